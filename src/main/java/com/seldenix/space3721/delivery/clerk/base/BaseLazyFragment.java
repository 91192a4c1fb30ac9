package com.seldenix.space3721.delivery.clerk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment that loads when shown: onCreateView returns bindLayout then runs initView, and
 * initData runs each time the fragment becomes visible (a ViewPager page being selected, or the
 * first resume of a visible fragment after its view is made).
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected View mRootView;
    /** Left to the subclasses: set once their first load has started. */
    protected boolean isLoadData;
    private boolean initPending;

    public abstract View bindLayout(LayoutInflater inflater);

    public abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = bindLayout(inflater);
        initView();
        initPending = true;
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initPending && getUserVisibleHint()) {
            initPending = false;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null && isResumed()) {
            initPending = false;
            initData();
        }
    }
}
