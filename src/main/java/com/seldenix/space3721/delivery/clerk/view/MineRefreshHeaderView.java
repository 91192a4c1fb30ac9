package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.seldenix.space3721.delivery.clerk.R;

/**
 * Refresh header of the Mine screen (child swipe_refresh_header of its SwipeToLoadLayout). Its
 * icons come from the layout; its tip text follows the pull (下拉刷新, 释放刷新 once pulled past
 * its height, 正在刷新… while refreshing, 下拉刷新 again at rest). It tells the screen when a pull
 * starts and when the header is back at rest.
 */
public class MineRefreshHeaderView extends LinearLayout implements SwipeTrigger, SwipeRefreshTrigger {

    public interface IMineEventCallBack {
        void eventPre();

        void eventFinish();
    }

    private IMineEventCallBack callBack;
    private TextView tvTip;

    public MineRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(IMineEventCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTip = findViewById(R.id.tv_refresh_tip);
    }

    private void setTip(String tip) {
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }

    @Override
    public void onPrepare() {
        setTip("下拉刷新");
        if (callBack != null) {
            callBack.eventPre();
        }
    }

    @Override
    public void onMove(int yScrolled) {
        setTip(yScrolled >= getHeight() ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void onRefresh() {
        setTip("正在刷新…");
    }

    /**
     * Reached after every pull, refreshed or let go early, so the screen gets its toolbar back.
     */
    @Override
    public void onReset() {
        setTip("下拉刷新");
        if (callBack != null) {
            callBack.eventFinish();
        }
    }
}
