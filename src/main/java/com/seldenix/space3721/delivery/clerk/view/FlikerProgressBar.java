/*
 * Draws a pill-shaped progress bar. setProgress stores the value and redraws. onDraw paints the
 * full light track, then a darker pill from the left edge to progress percent of the width, then
 * the whole-number percent centered in the bar.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar: fills from the left up to the progress (0 to 100) and shows the percent
 * in the middle.
 */
public class FlikerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFFFE0B2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // For a width of 300 and a progress of 40, the fill ends at 120. Nothing clamps progress,
        // so a value outside 0 to 100 draws outside that range.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(0xFFF57C00);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFF222222);
        // ascent is negative and descent positive, so subtracting their mean from the vertical
        // center puts the text's middle on the bar's middle.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        // The cast truncates, so a progress of 99.9 shows "99%".
        canvas.drawText((int) progress + "%", getWidth() / 2f, baseline, paint);
    }
}
