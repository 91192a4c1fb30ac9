// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which no registry
// serves: pull to refresh. Children are found by the ids swipe_refresh_header and swipe_target
// (declared in the app's res/values/ids.xml). The header sits above the target; dragging the
// target down (when it cannot scroll up) moves both, and a release past the header's height, or
// setRefreshing(true), starts refreshing: the header stays shown, gets its SwipeTrigger /
// SwipeRefreshTrigger calls and OnRefreshListener.onRefresh() runs. setRefreshing(false) hides it.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.seldenix.space3721.delivery.clerk.R;

/**
 * Each change moves the header and target only by a new layout at the current offset, so release,
 * reset and setRefreshing jump at once, where the library scrolls them into place with an
 * animation. The touch handlers and setRefreshing set refreshing and dragOffset, and onLayout
 * reads them.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private final int touchSlop;
    private View header;
    private View target;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int dragOffset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * No load-more footer here: the app's lists load more by themselves and only ever pass false,
     * so there is nothing to stop.
     */
    public void setLoadingMore(boolean loadingMore) {
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        if (refreshing) {
            if (header instanceof SwipeTrigger) {
                ((SwipeTrigger) header).onPrepare();
            }
            startRefresh();
        } else {
            this.refreshing = false;
            dragOffset = 0;
            if (header instanceof SwipeTrigger) {
                ((SwipeTrigger) header).onReset();
            }
            requestLayout();
        }
    }

    private void startRefresh() {
        refreshing = true;
        dragOffset = 0;
        requestLayout();
        if (header instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) header).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + (refreshing ? header.getMeasuredHeight() : dragOffset);
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
    }

    private boolean canPull() {
        return refreshEnabled && !refreshing && !target.canScrollVertically(-1);
    }

    /** Starts a drag once the finger has gone down further than the touch slop. */
    private void checkDragStart(float y) {
        if (!dragging && y - downY > touchSlop && canPull()) {
            dragging = true;
            downY = y;
            if (header instanceof SwipeTrigger) {
                ((SwipeTrigger) header).onPrepare();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (dragging) {
                    // Half the finger's travel, so the pull feels resisted.
                    dragOffset = (int) Math.max(0, (ev.getY() - downY) / 2);
                    if (header instanceof SwipeTrigger) {
                        ((SwipeTrigger) header).onMove(dragOffset);
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && dragOffset >= header.getMeasuredHeight()) {
                        startRefresh();
                    } else {
                        dragOffset = 0;
                        if (header instanceof SwipeTrigger) {
                            ((SwipeTrigger) header).onReset();
                        }
                        requestLayout();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
