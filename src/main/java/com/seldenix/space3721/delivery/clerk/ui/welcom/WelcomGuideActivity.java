/*
 * Shows a swipe guide with a circle indicator and an entry button that leads to the main screen.
 * Opening the screen marks the guide as shown in the app data, before the user reaches the end.
 * The page listener makes the entry button visible only at position 2, and a click on it replaces
 * this screen with MainActivity.
 */
package com.seldenix.space3721.delivery.clerk.ui.welcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.ViewPagerAdapter;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.view.CircleIndicatorView;

/**
 * 引导界面
 */
public class WelcomGuideActivity extends NormalActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	@BindView(R.id.tv_login_into)
	TextView tvLoginInto;
	@BindView(R.id.indicator_view2)
	CircleIndicatorView indicatorView2;
	@BindView(R.id.prl_info)
	RelativeLayout prlInfo;
	private ViewPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate, so the value is in place while the base class's onCreate
		// runs.
		setTitleLayoutType(2);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_activity_welcom_guide);
		ButterKnife.bind(this);
		getToolbar().setVisibility(View.GONE);
		((DeliveryClerkApp) getApplicationContext()).imdata.setGuideShown(true);
		initView();
	}

	@Override
	public void btnSave() {

	}

	@Override
	public void btnCancle() {

	}

	@Override
	public void backFinish() {

	}

	@Override
	public void backFinishMenu() {

	}

	private void initView() {
		mViewPager = findViewById(R.id.viewpager);
		mPagerAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);
		CircleIndicatorView indicator = findViewById(R.id.indicator_view2);
		// The indicator follows the pager's pages through this link, with no extra work in the
		// page callbacks.
		indicator.setUpWithViewPager(mViewPager);
		tvLoginInto.setOnClickListener(this);
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0 and 1 use INVISIBLE rather than GONE, so the button keeps its space and the
		// layout does not shift. Positions above 2 leave the button as it was.
		if (position == 0) {
			//设置隐藏
			if(tvLoginInto.getVisibility()==View.VISIBLE){
				tvLoginInto.setVisibility(View.INVISIBLE);
			}

		} else if (position == 1) {
			if(tvLoginInto.getVisibility()==View.VISIBLE){
				tvLoginInto.setVisibility(View.INVISIBLE);
			}
		} else if (position == 2) {
			//设置显示
			if (tvLoginInto.getVisibility()==View.INVISIBLE){
			tvLoginInto.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onClick(View view) {
		// Only the entry button has this listener, so every click leads to MainActivity and closes
		// the guide.
		startActivity(new Intent(WelcomGuideActivity.this, MainActivity.class));
		finish();
	}
}
