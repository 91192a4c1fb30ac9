// Stand-in for SwipeMenuRecyclerView of the SwipeRecyclerView library (the old
// com.yanzhenjie.recyclerview.swipe line, built on the support library and not served for
// androidx): hands on to the served androidx line's com.yanzhenjie.recyclerview.SwipeRecyclerView
// (loadMoreFinish, setLoadMoreListener and the LoadMoreListener type are inherited) and adds
// useDefaultLoadMore(String), the default load-more footer showing the given text when no more
// data follows.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultLoadMoreView;

public class SwipeMenuRecyclerView extends SwipeRecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useDefaultLoadMore(final String noMoreText) {
        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(getContext()) {
            @Override
            public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
                super.onLoadFinish(dataEmpty, hasMore);
                if (!hasMore) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setText(noMoreText);
                        }
                    }
                }
            }
        };
        addFooterView(loadMoreView);
        setLoadMoreView(loadMoreView);
    }
}
