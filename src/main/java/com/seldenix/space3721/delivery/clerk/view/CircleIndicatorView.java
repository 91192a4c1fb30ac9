/*
 * Shows one dot per ViewPager page. setUpWithViewPager reads the page count and the current page,
 * then registers this view as the pager's page-change listener. After that, onPageSelected moves
 * the highlight and triggers a redraw. onDraw centers the row of dots, each 4 dp in radius with 12
 * dp gaps, and paints the selected one orange and the rest gray.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled.
 */
public class CircleIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selected;

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 12 * density;
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        // The pager must already have its adapter. The count is read only here, so a later change
        // in the number of pages is not shown until this method is called again.
        count = viewPager.getAdapter().getCount();
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 1 with 3 pages, the width is 3*8 + 2*12 = 48, so the first dot's center sits
        // at (getWidth() - 48)/2 + 4. With no pages, the loop draws nothing.
        float width = count * radius * 2 + (count - 1) * spacing;
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? 0xFFFF8A00 : 0xFFCCCCCC);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + spacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
