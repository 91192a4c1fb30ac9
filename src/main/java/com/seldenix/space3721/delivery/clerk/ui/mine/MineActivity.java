/*
 * Builds the delivery clerk's personal screen: a ListView whose header row shows balance, today's
 * credited and pending income and an avatar, and whose rows list delivery orders through
 * MineOrderInfoAdapter. onCreate binds views, seeds the list with one placeholder row, then after
 * 300 ms sends two signed JSON POSTs keyed by the user code kept in the application's imdata:
 * getUserInfo for the account figures and getOrderInfo for orders. Pull-to-refresh repeats both
 * requests, and results from the personal-center and withdrawal screens repeat the account
 * request. Each request is tagged with its URL so onDestroy can cancel it.
 */
package com.seldenix.space3721.delivery.clerk.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.MineOrderInfoAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.MineBean;
import com.seldenix.space3721.delivery.clerk.bean.MineOrderInfoBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.PostRequest;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.ui.account.AccountDetailActivity;
import com.seldenix.space3721.delivery.clerk.ui.order.AllOrderActivity;
import com.seldenix.space3721.delivery.clerk.ui.order.OrderDetailActivity;
import com.seldenix.space3721.delivery.clerk.ui.personnalcenter.PersonalCenterActivity;
import com.seldenix.space3721.delivery.clerk.ui.setting.SettingActivity;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.CircleImageView;
import com.seldenix.space3721.delivery.clerk.view.MineRefreshHeaderView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class MineActivity extends NormalActivity implements OnRefreshListener, View.OnClickListener, MineOrderInfoAdapter.IMineOrderClick, MineRefreshHeaderView.IMineEventCallBack {

    private TextView tv_all_order;

    /**
     * Backing list shared by reference with mineOrderInfoAdapter; it is only cleared and refilled
     * in place, never reassigned, so notifyDataSetChanged sees every change.
     */
    private ArrayList<MineOrderInfoBean> deliveryOrderBeanAllArrayList = new ArrayList<>();

    /**
     * Filled from MineActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;


    /**
     * Glide options for the avatar: the default icon shows while loading and on failure, and the
     * load is given high priority.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.default_icon_new)
            .error(R.mipmap.default_icon_new)
            .priority(Priority.HIGH);

    /**
     * Header-row views; they come from the layout inflated in initWidget, looked up there by hand
     * rather than through ButterKnife.
     */
    CircleImageView civPersonalCenterHead;

    TextView tvMeBalance, tvMeWithdraw, tvMeTadayIncome, tvMeOutstandingIncome;

    LinearLayout linMeAccountDetails;

    LinearLayout ll_me_withdraw;

    /**
     * limit is the page size and offset a page index; requests send offset * limit + 1, so with
     * offset 0 and limit 10 the server gets offset 1. Neither value changes in this class, so
     * every request asks for the same first page.
     */
    private int limit = 10, offset = 0;
    private int loadType = 1;
    private MineOrderInfoAdapter mineOrderInfoAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTitleLayoutType(2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_me);
        // Must run before initWidget, which reads swipeToLoadLayout and swipeTarget; without it
        // those fields are null.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initWidget();

        // Seed row flagged with setZhanwei(1), present before any orders arrive. A non-empty
        // order response replaces it; an empty or "[]" response leaves a seed row alone.
        MineOrderInfoBean mineOrderInfoBean = new MineOrderInfoBean();
        mineOrderInfoBean.setZhanwei(1);
        deliveryOrderBeanAllArrayList.add(mineOrderInfoBean);
        // The adapter gets this activity as its IMineOrderClick, so row taps arrive in
        // mineOrderClick.
        mineOrderInfoAdapter = new MineOrderInfoAdapter(MineActivity.this, deliveryOrderBeanAllArrayList, this);
        swipeTarget.setAdapter(mineOrderInfoAdapter);
        // The refresh header reports the start and end of a pull through eventPre and eventFinish.
        MineRefreshHeaderView mineRefreshHeaderView = findViewById(R.id.swipe_refresh_header);
        mineRefreshHeaderView.setCallBack(this);

        // The first load waits 300 ms; if the stored user code is empty, both requests are skipped
        // and the placeholder row and blank header stay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String userCode = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getUserCode();
                if (!StringUtils.isEmpty(userCode)) {
                    getUserInfo(userCode);
                    // With the initial fields this is getOrderInfo(2, 10, 1); 2 is sent as the
                    // "type" parameter.
                    getOrderInfo(2, limit, offset * limit + 1);
                }
            }
        }, 300);

    }

    private void initWidget() {
        // The toolbar is made transparent, with white back icon, title and right-hand text.
        getToolbar().setBackgroundColor(Color.TRANSPARENT);
        setTitle(true, false, "我的");
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only refresh is wired; load-more stays off, so no paging starts from the bottom.
        swipeToLoadLayout.setLoadingMore(false);
        getIbBackLeft().setImageResource(R.mipmap.bg_back_white);
        getTvTitle().setTextColor(Color.WHITE);
        getTvTitleLeft().setVisibility(View.INVISIBLE);
        getTvtitleRight().setVisibility(View.VISIBLE);
        getTvtitleRight().setText("设置");
        getTvtitleRight().setTextColor(Color.WHITE);
        // Added as a ListView header, so it scrolls with the orders and occupies list position 0
        // ahead of the adapter's rows.
        View view = getLayoutInflater().inflate(R.layout.module_item_mine_top, null);
        swipeTarget.addHeaderView(view);
        civPersonalCenterHead = view.findViewById(R.id.civ_personal_center_head);

        tvMeBalance = view.findViewById(R.id.tv_me_balance);
        tvMeWithdraw = view.findViewById(R.id.tv_me_withdraw);
        tvMeTadayIncome = view.findViewById(R.id.tv_me_taday_income);
        tvMeOutstandingIncome = view.findViewById(R.id.tv_me_outstanding_income);

        linMeAccountDetails = view.findViewById(R.id.lin_me_account_details);
        ll_me_withdraw = view.findViewById(R.id.ll_me_withdraw);

        tv_all_order = view.findViewById(R.id.tv_all_order);

        // All five clickable views share onClick, which dispatches on the view id.
        getTvtitleRight().setOnClickListener(this);
        civPersonalCenterHead.setOnClickListener(this);
        linMeAccountDetails.setOnClickListener(this);
        tv_all_order.setOnClickListener(this);

        ll_me_withdraw.setOnClickListener(this);

        AppManager.getAppManager().addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tags were set from these same UrlUtils fields when the requests were built, so
        // cancelTag matches the requests still pending.
        UrlUtils urlUtils = new UrlUtils();
        OkGo.getInstance().cancelTag(urlUtils.api_sopHousingOrder_getDeliveryOrder);
        OkGo.getInstance().cancelTag(urlUtils.api_getMyAccountInfo);
    }


    @Override
    public void backFinish() {
        // Finishes through AppManager, which also tracks this activity after addActivity.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through AppManager and the event still goes on to super, which handles
        // back as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRefresh() {
        String userCode = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getUserCode();
        if (!StringUtils.isEmpty(userCode)) {
            getUserInfo(userCode);
            getOrderInfo(2, limit, offset * limit + 1);
        }
    }


    /**
     * 请求个人信息
     */
    private void getUserInfo(String userCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userCode", userCode);
        // getSign runs before "sign" is put, so the signature covers only userCode.
        params.put("sign", ApiSign.getSign(params, "YOUR_SIGN_KEY"));
        String json = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        UrlUtils urlUtils = new UrlUtils();
        // The URL doubles as the tag that onDestroy cancels by.
        PostRequest<String> postRequest = OkGo.<String>post(urlUtils.api_getMyAccountInfo)
                .tag(urlUtils.api_getMyAccountInfo);
        postRequest.upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The refresh indicator is stopped before anything is parsed, so any
                        // response ends it.
                        swipeToLoadLayout.setRefreshing(false);
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();
                        // Only status "OK" updates the header; any other status leaves it
                        // unchanged with no message.
                        if (status.equals("OK")) {
                            String message = apiBean.getMessage();
                            MineBean meBean = JSON.parseObject(message, MineBean.class);
                            if (meBean != null) {
                                DeliveryClerkApp deliveryClerkApp = (DeliveryClerkApp) getApplicationContext();
                                // This saved MineBean is what the withdraw click checks; until one
                                // request succeeds, withdrawal shows an error toast instead.
                                deliveryClerkApp.imdata.saveMineInfoBean(meBean);
                                double accountAmount = meBean.getAccountAmount();
                                tvMeBalance.setText(MoneyUtils.formatDouble(accountAmount));
                                String userImage = meBean.getUserImage();
                                // Only a non-empty image URL replaces the avatar and is copied
                                // into the stored UserInfoBean; an empty one keeps the current
                                // picture.
                                if (!StringUtils.isEmpty(userImage)) {
                                    Glide.with(getApplicationContext()).load(userImage).apply(options).into(civPersonalCenterHead);
                                    UserInfoBean userInfoBean = deliveryClerkApp.imdata.getUserInfoBean();
                                    if (userInfoBean != null) {
                                        userInfoBean.setUserImage(userImage);
                                        deliveryClerkApp.imdata.saveUserInfoBean(userInfoBean);
                                    }
                                }


                                double todayInAmount = meBean.getTodayInAmount();
                                // Both income figures get a leading "+", followed by MoneyUtils'
                                // formatting of the amount.
                                tvMeTadayIncome.setText("+" + MoneyUtils.formatDouble(todayInAmount));
                                double todayNotInAmount = meBean.getTodayNotInAmount();
                                tvMeOutstandingIncome.setText("+" + MoneyUtils.formatDouble(todayNotInAmount));

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Starting the indicator here makes launch and activity-result loads show
                        // the spinner, not just pulls.
                        swipeToLoadLayout.setRefreshing(true);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_title_right:
                goToActivity(MineActivity.this, SettingActivity.class);
                break;
            case R.id.civ_personal_center_head:
                //个人信息
                goToActivity(MineActivity.this, PersonalCenterActivity.class, true, 1);
                break;
            case R.id.lin_me_account_details:
                //账户明细
                goToActivity(MineActivity.this, AccountDetailActivity.class);
                break;
            case R.id.ll_me_withdraw:
                // Withdrawal opens only after getUserInfo has saved a MineBean; request code 8.
                MineBean mineInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getMineInfoBean();
                if (mineInfoBean != null) {
                    goToActivity(MineActivity.this, CashWithdrawalActivity.class, true, 8);
                } else {
                    Toasty.normal(MineActivity.this, "账户信息异常").show();
                }
                break;
            case R.id.tv_all_order:
                //全部订单
                goToActivity(MineActivity.this, AllOrderActivity.class);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: a result of 1 or 8 reloads the header figures,
        // while orders are not reloaded.
        if (resultCode == 1) {
            String userCode = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getUserCode();
            if (!StringUtils.isEmpty(userCode)) {
                getUserInfo(userCode);
            }
        } else if (resultCode == 8) {
            String userCode = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getUserCode();
            if (!StringUtils.isEmpty(userCode)) {
                getUserInfo(userCode);
            }
        }
    }


    /**
     * 请求配送员订单
     */
    private void getOrderInfo(int orderState, int limit, int offset) {
        // A Map of Object lets type, limit and offset serialize as JSON numbers, which is why
        // getSignObject is used; the limit and offset parameters shadow the fields of the same
        // names.
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", getUserCode());
        params.put("type", orderState);
        params.put("limit", limit);
        params.put("offset", offset);
        // The sign covers userCode, type, limit and offset, all put before it.
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));
        String json = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        UrlUtils urlUtils = new UrlUtils();
        String api = urlUtils.api_sopHousingOrder_getDeliveryOrder;
        PostRequest<String> postRequest = OkGo.<String>post(api)
                .tag(api);
        postRequest.upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();
                        if (status.equals("OK")) {
                            String rows = apiBean.getRows();
                            // An empty body or a literal "[]" leaves only a seed row, whose tip
                            // tells that there are no orders.
                            if (!StringUtils.isEmpty(rows) && !rows.equals("[]")) {
                                List<MineOrderInfoBean> deliveryOrderBeans = JSON.parseObject(rows, new TypeReference<List<MineOrderInfoBean>>() {
                                });
                                // A non-empty list replaces every row, the seed row included.
                                if (deliveryOrderBeans != null && deliveryOrderBeans.size() > 0) {
                                    swipeTarget.setVisibility(View.VISIBLE);
                                    if (deliveryOrderBeanAllArrayList != null && deliveryOrderBeanAllArrayList.size() > 0) {
                                        deliveryOrderBeanAllArrayList.clear();
                                    }
                                    deliveryOrderBeanAllArrayList.addAll(deliveryOrderBeans);
                                    mineOrderInfoAdapter.notifyDataSetChanged();
                                } else {
                                    // A list that parses to null or empty clears everything
                                    // without adding a seed row, so only the header shows.
                                    deliveryOrderBeanAllArrayList.clear();
                                    mineOrderInfoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                deliveryOrderBeanAllArrayList.clear();
                                MineOrderInfoBean mineOrderInfoBean = new MineOrderInfoBean();
                                mineOrderInfoBean.setZhanwei(1);
                                deliveryOrderBeanAllArrayList.add(mineOrderInfoBean);
                                mineOrderInfoAdapter.notifyDataSetChanged();
                            }
                        } else if (status.equals("ERROR")) {
                            // Shows the server's message for "ERROR"; other statuses change
                            // nothing.
                            Toasty.normal(MineActivity.this, "" + apiBean.getMessage()).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network failure only a toast appears; the current rows stay as they
                        // were.
                        Toasty.normal(MineActivity.this, "网络不佳").show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }
                });
    }

    @Override
    public void mineOrderClick(int orderId, int orderState, boolean isPlaceholder) {
        // Only taps on a real order's row open the detail screen; placeholder rows are ignored
        // here.
        if (!isPlaceholder) {
            Bundle bundle = new Bundle();
            bundle.putInt("OrderId", orderId);
            bundle.putInt("OrderState", orderState);
            goToActivity(MineActivity.this, OrderDetailActivity.class, bundle);
        }
    }


    @Override
    public void eventPre() {
        // The toolbar is hidden while the header is pulled and shown again when the gesture ends.
        getToolbar().setVisibility(View.INVISIBLE);
    }

    @Override
    public void eventFinish() {
        getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Empty overrides; this screen takes no action for them.
     */
    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public void backFinishMenu() {

    }

}
