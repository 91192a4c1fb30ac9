/*
 * Holds the entered characters in a StringBuilder. add appends, remove drops the last character
 * and deleteAllPw clears everything, and each one redraws. onDraw paints six square boxes in a row
 * with one dot per stored character. The listener is called from add at the moment the length
 * reaches six.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Six boxes for a pay password typed on the app's own Keyboard; each entered digit shows as a
 * dot. When the sixth digit is in, the listener gets the whole password.
 */
public class PayEditText extends View {

    private static final int LENGTH = 6;

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        onInputFinishedListener = listener;
    }

    /**
     * The limit is checked before appending, so it holds the length at six only when each call
     * passes a single digit.
     */
    public void add(String value) {
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(value);
        invalidate();
        // Fires only on the add that makes the length exactly six. Later adds return early, so the
        // listener fires again only after remove or deleteAllPw shortens the password.
        if (password.length() == LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    public void remove() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    public void deleteAllPw() {
        password.setLength(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Each box's side is the smaller of a sixth of the width and the full height. For a 600x80
        // view, the side is 80, the row spans 480, and left is 60.
        float box = Math.min((float) getWidth() / LENGTH, getHeight());
        float left = (getWidth() - box * LENGTH) / 2f;
        float top = (getHeight() - box) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(left, top, left + box * LENGTH, top + box, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(left + box * i, top, left + box * (i + 1), top + box, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        for (int i = 0; i < password.length(); i++) {
            // The dot for character i is centered in box i with a radius of 5 dp.
            canvas.drawCircle(left + box * i + box / 2f, top + box / 2f, 5 * density, paint);
        }
    }
}
