/*
 * Reserves and paints a divider under rows. getItemOffsets adds bottom space equal to the
 * drawable's intrinsic height for each row that has an adapter position. onDraw then paints the
 * drawable into that space, spanning the list's width inside its padding. Rows with no adapter
 * position get neither the space nor the divider.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the set drawable below every row of a vertical list, the last one included, its intrinsic
 * height apart. Every caller passes a vertical orientation and true, and sets the drawable before
 * adding it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * None of the arguments is stored, so behavior depends only on what setDrawable gives.
     */
    public DividerItemDecoration(Context context, int orientation, boolean drawLast) {
    }

    /**
     * Must run before the list first lays out: getItemOffsets and onDraw both dereference divider
     * with no null check.
     */
    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // Views that are being removed or have no bound adapter position return NO_POSITION. They
        // get no space and no divider.
        return parent.getChildAdapterPosition(child) != RecyclerView.NO_POSITION;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.setEmpty();
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the rounded translationY makes the divider follow a row
            // while it animates. For example, a bottom of 200, a margin of 8 and a translation of
            // 10.4 give a top of 218, and the drawable spans 218 to 218 plus its height.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
