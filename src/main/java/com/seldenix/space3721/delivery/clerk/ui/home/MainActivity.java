/*
 * Home screen shell. It builds three order-list fragments, one per order state, in a ViewPager
 * with a sliding tab strip, and keeps the title bar in step with the saved UserInfoBean. The
 * community picker result and the receipt-state dialog each save the chosen value in app.imdata,
 * then make every fragment refetch through regetData. The left title button opens MineActivity and
 * the right one opens the state dialog. A screen on/off receiver is registered in onCreate and
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.seldenix.space3721.delivery.clerk.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.SimpleFragmentPagerAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.base.SkiActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.fragment.DeliveryOrderFragment;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.ui.area.AreaSelectActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.MineActivity;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * Home screen: one DeliveryOrderFragment tab per order state (1 new, 2 accepted, 4 picked up),
 * the clerk's community in the title, "我的" on the left and the working/resting switch on the right.
 */
public class MainActivity extends NormalActivity {

    /**
     * Index-matched to TITLES: tab i lists orders of ORDER_STATES[i], so both arrays must keep the
     * same length and order.
     */
    private static final int[] ORDER_STATES = {1, 2, 4};
    private static final String[] TITLES = {"新订单", "待取货", "配送中"};

    /**
     * Kept so that the network callback and onActivityResult can reach each tab. It is filled
     * once, in onCreate.
     */
    private List<DeliveryOrderFragment> fragmentList = new ArrayList<>();
    private SkiActivity.ScreenOnOffRecevicer screenOnOffRecevicer = new SkiActivity.ScreenOnOffRecevicer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_main);
        AppManager.getAppManager().addActivity(this);
        getTvTitleLeft().setText("我的");

        // A fragment learns its state only from the orderState argument; for example, the second
        // tab gets 2.
        for (int i = 0; i < ORDER_STATES.length; i++) {
            DeliveryOrderFragment fragment = new DeliveryOrderFragment();
            Bundle args = new Bundle();
            args.putInt("orderState", ORDER_STATES[i]);
            fragment.setArguments(args);
            fragmentList.add(fragment);
        }
        ViewPager viewPager = findViewById(R.id.vp_main);
        // A limit equal to the tab count keeps every tab's fragment alive while paging, so
        // regetData reaches all three.
        viewPager.setOffscreenPageLimit(ORDER_STATES.length);
        // The adapter gets a new list typed as List<Fragment>, in the same order as TITLES.
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(fragmentList), Arrays.asList(TITLES)));
        ((SlidingTabLayout) findViewById(R.id.tl_main)).setViewPager(viewPager);

        //锁屏时保持唤醒
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered here and unregistered in onDestroy. Removing either call alone leaves the
        // pair unbalanced.
        registerReceiver(screenOnOffRecevicer, filter);

        //配送小区：未设置时先去选择，点标题可更换
        getTvTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title reopens the community picker. Its result is handled in
                // onActivityResult when resultCode is 4.
                goToActivity(MainActivity.this, AreaSelectActivity.class, true, 4);
            }
        });
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        // Only a saved user with an empty storeId is sent to pick a community first. With no saved
        // user, nothing happens.
        if (userInfoBean != null && StringUtils.isEmpty(userInfoBean.getStoreId())) {
            goToActivity(this, AreaSelectActivity.class, true, 4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so values saved elsewhere show in the title.
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        if (userInfoBean != null) {
            setTitle(false, false, userInfoBean.getStoreName());
            // receiptType 1 shows 营业中, and any other value shows 休息中.
            getTvtitleRight().setText(userInfoBean.getReceiptType() == 1 ? "营业中" : "休息中");
        }
    }

    /**
     * 选择接单状态：营业中(1) / 休息中(0)
     */
    public void showTackingOrderMenu() {
        MessageDialog.show(this, "接单状态", "\n请选择营业中或休息中", "营业中")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        setReceiptType(1);
                        return false;
                    }
                })
                .setCancelButton("休息中")
                .setCancelButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        setReceiptType(0);
                        return false;
                    }
                });
    }

    /**
     * Sends userCode and receiptType, signed with ApiSign. The sign is computed before it is put
     * into the map, so it covers only these two fields.
     */
    private void setReceiptType(final int receiptType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userCode", getUserCode());
        params.put("receiptType", receiptType);
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));
        // The body is the whole map as JSON, sign included.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        String url = new UrlUtils().api_setUserInfo;
        OkGo.<String>post(url)
                .tag(url)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes the wait dialog shown in onStart. onError closes it too, so it
                        // never stays open.
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        // Only a status of OK changes local state. Otherwise the server's message
                        // is shown and the saved type is left alone.
                        if (apiBean.getStatus().equals("OK")) {
                            DeliveryClerkApp app = (DeliveryClerkApp) getApplicationContext();
                            UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
                            // The saved bean changes only after the server accepts, so the title
                            // and the stored type follow the server.
                            userInfoBean.setReceiptType(receiptType);
                            app.imdata.saveUserInfoBean(userInfoBean);
                            getTvtitleRight().setText(receiptType == 1 ? "营业中" : "休息中");
                            // Every tab refetches with the new type; for example, choosing 休息中
                            // makes all three call regetData(0).
                            for (DeliveryOrderFragment fragment : fragmentList) {
                                fragment.regetData(receiptType);
                            }
                        } else {
                            MessageDialog.show(MainActivity.this, "接单状态", apiBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(MainActivity.this, "接单状态", "网络不佳");
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(MainActivity.this, "请求中");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //订单详情的结果(6)交给各个订单列表
        super.onActivityResult(requestCode, resultCode, data);
        //配送小区设置成功(4)：保存并刷新订单
        if (resultCode == 4 && data != null) {
            DeliveryClerkApp app = (DeliveryClerkApp) getApplicationContext();
            UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
            // The extra names "stroeId" and "stroeName" must match the keys the picker puts into
            // its result intent.
            userInfoBean.setStoreId(data.getStringExtra("stroeId"));
            userInfoBean.setStoreName(data.getStringExtra("stroeName"));
            app.imdata.saveUserInfoBean(userInfoBean);
            setTitle(false, false, userInfoBean.getStoreName());
            // Only the community changed, so each tab refetches with the receiptType already
            // saved.
            for (DeliveryOrderFragment fragment : fragmentList) {
                fragment.regetData(userInfoBean.getReceiptType());
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOnOffRecevicer);
        super.onDestroy();
    }

    @Override
    public void btnCancle() {
        // The left title button, labelled 我的 in onCreate, opens MineActivity.
        goToActivity(this, MineActivity.class);
    }

    @Override
    public void btnSave() {
        // The right title button opens the receipt-state dialog.
        showTackingOrderMenu();
    }

    /**
     * Left empty, so this base-class hook does nothing on this screen.
     */
    @Override
    public void backFinish() {

    }

    /**
     * Left empty, so this base-class hook does nothing on this screen.
     */
    @Override
    public void backFinishMenu() {

    }
}
