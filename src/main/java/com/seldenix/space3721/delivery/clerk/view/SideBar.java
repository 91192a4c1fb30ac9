/*
 * Draws a vertical index bar. onDraw splits the height into 28 equal cells and draws each label
 * centered in its own cell. onTouchEvent maps the finger's Y position to a cell, highlights it and
 * tells the listener only when the cell changes. Lifting the finger or a cancel clears the
 * highlight and calls onNoChooseLetter.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seldenix.space3721.delivery.clerk.interfaces.OnChooseLetterChangedListener;

/**
 * Letter index bar beside the community list: "搜", "#" and A to Z from top to bottom. Touching
 * or dragging over it reports the letter under the finger; lifting the finger ends the choice.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"搜", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChooseLetterChangedListener listener;
    /**
     * -1 means no cell is chosen. The gray backdrop in onDraw appears only while a cell is chosen.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnChooseLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chosen >= 0) {
            canvas.drawColor(0x22000000);
        }
        float cell = (float) getHeight() / LETTERS.length;
        // The text takes the smaller of 80% of a cell and 12 sp, so short bars shrink the labels
        // instead of overlapping them.
        paint.setTextSize(Math.min(cell * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFFFF8A00 : 0xFF666666);
            float baseline = cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            invalidate();
            if (listener != null) {
                listener.onNoChooseLetter();
            }
            return true;
        }
        // For a height of 560, each cell is 20 px. A touch at y = 45 gives 45/560*28 = 2.25, which
        // becomes index 2, "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps drags that go past the ends. For example, y = -30 gives -1.5, which truncates to
        // -1 and clamps to 0, "搜".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Reporting only on a change keeps a drag within one cell from calling the listener again.
        if (index != chosen) {
            chosen = index;
            invalidate();
            if (listener != null) {
                listener.onChooseLetter(LETTERS[index]);
            }
        }
        // Returning true on every event keeps the gesture's later move and up events coming to
        // this view.
        return true;
    }
}
