/*
 * Shows an account details screen with two tabs, income and expense details and withdrawal
 * records, each backed by its own fragment. onCreate inflates the layout, binds the views and sets
 * the title, then initWidget builds a title list and a fragment list in the same order, wraps them
 * in a SimpleFragmentPagerAdapter on the ViewPager and ties the tab layout to that pager. The
 * activity registers itself with AppManager when created and passes itself to AppManager's
 * finishActivity on back press and on backFinish.
 */
package com.seldenix.space3721.delivery.clerk.ui.account;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.SimpleFragmentPagerAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.fragment.AccountDetailFragment;
import com.seldenix.space3721.delivery.clerk.fragment.AccountDetailLeftFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends NormalActivity {

    @BindView(R.id.tl_2)
    SlidingTabLayout tl2;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Tab titles, kept in the same order as fragmentList so each title is added alongside the
     * fragment for the same tab.
     */
    private List<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_account_detail);
        // Binding must follow setContentView so tl2 and vp resolve against the inflated layout;
        // initWidget dereferences both right after.
        ButterKnife.bind(this);
        setTitle(true, false, "账户明细");

        initWidget();

        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
    }

    private void initWidget() {
        // Fake bold thickens the title text through its paint rather than switching to a bold
        // typeface.
        getTvTitle().getPaint().setFakeBoldText(true);
        mTitles.add("收支明细");
        mTitles.add("提现记录");
        // The income and expense fragment goes first and the withdrawal fragment second, matching
        // the title order added just above.
        AccountDetailLeftFragment fragment3721 = AccountDetailLeftFragment.newInstance();
        AccountDetailFragment fragmentWithdraw = AccountDetailFragment.newInstance();

        fragmentList.add(fragment3721);
        fragmentList.add(fragmentWithdraw);

        // Both lists were just filled with two entries each, so these checks pass here; they only
        // matter if the filling above changes.
        if (mTitles != null && mTitles.size() > 0) {
            if (fragmentList != null && fragmentList.size() > 0) {
                //将名称加载tab里面取
                SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
                vp.setAdapter(adapter);
                // The tab layout is linked only after the pager has its adapter, so the tabs can
                // be built from that adapter's pages and titles.
                tl2.setViewPager(vp);
                // With snapping on, clicking a tab switches the page without the scroll animation.
                tl2.setSnapOnTabClick(true);
            }
        }
        // Both callbacks are empty; page switching on tab click comes from the ViewPager link set
        // up above, not from this listener.
        tl2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity as usual, and the activity registered with
        // AppManager in onCreate is then also passed to its finishActivity.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }
}
