/*
 * Shows one tab of a delivery clerk's orders as a paged list, picked by the orderState argument,
 * and lets the clerk take an order or mark it delivered. Every fetch goes through
 * getDeliveryjOrderData, which posts a signed JSON query. The loadType field, set just before each
 * call, tells the shared callback whether to replace or append rows, and the offset field counts
 * the pages already shown. The clerk's receiptType, from the app's stored user info, decides
 * whether anything is fetched and, through noOrderInfo, whether the list, a no-orders notice or a
 * resting notice is shown. Taking or delivering an order posts to a second endpoint and then drops
 * that row from the list.
 */
package com.seldenix.space3721.delivery.clerk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.DeliveryOrderAdapter;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.BaseLazyFragment;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.DeliveryOrderBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.order.OrderDetailActivity;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.DividerItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class DeliveryOrderFragment extends BaseLazyFragment implements OnRefreshListener, DeliveryOrderAdapter.IDeliveryOrderItemClick, View.OnClickListener {
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.swipe_target)
    SwipeMenuRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rl_empt_show)
    RelativeLayout rlEmptShow;
    @BindView(R.id.tv_data_loading)
    TextView tvDataLoading;
    @BindView(R.id.btn_operate)
    Button btnOperate;

    /**
     * Set in bindLayout and released in onDestroyView. Unbinding nulls every bound view field,
     * which is why each network callback checks getView() before touching a view.
     */
    Unbinder unbinder;

    /**
     * Leaves orderState at its default of 1; a caller that wants another tab must put an
     * orderState argument on the fragment before it is attached.
     */
    public static DeliveryOrderFragment newInstance() {
        return new DeliveryOrderFragment();
    }

    /**
     * Rows currently shown, in the order the server sent them. The adapter is built over this list
     * in initView, and each change made here is followed by notifyDataSetChanged.
     */
    private ArrayList<DeliveryOrderBean> deliveryOrderBeanAllArrayList = new ArrayList<>();
    private DeliveryOrderAdapter deliveryOrderAdapter = null;

    /**
     * State this tab lists and sends to the server, 1 unless the arguments carry orderState; it
     * also picks the app-level refresh flag read in initData.
     */
    private int orderState = 1;

    private int limit = 10;
    /**
     * Number of pages loaded so far, not a row index. The request position is offset * limit + 1,
     * so with limit 10 successive pages start at rows 1, 11 and 21.
     */
    private int offset = 0;

    // 1:首次加载 ; 2:加载更多 ; 3:下拉刷新
    private int loadType = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so the value is in place before initView builds the adapter with it.
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("orderState")) {
                orderState = args.getInt("orderState");
            }
        }
    }

    @Override
    public View bindLayout(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.module_item_home_delivery_order, null);
        unbinder = ButterKnife.bind(this, mRootView);
        // The loading text stays up until an answer or noOrderInfo hides it.
        tvDataLoading.setVisibility(View.VISIBLE);
        return mRootView;
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());//LinearLayoutManager线性布局的管理器
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation(), true);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_device_list_any_dp));
        swipeTarget.addItemDecoration(dividerItemDecoration);
        swipeTarget.useDefaultLoadMore("更多订单发布中～");
        // The second argument of loadMoreFinish says whether more pages remain; starting with true
        // lets a scroll to the end fire the listener below.
        swipeTarget.loadMoreFinish(false, true);
        swipeTarget.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //获取更多数据
                loadType = 2;
                // Uses the page count as of the last successful page: after one page offset is 1,
                // so this asks for rows from 11, and the callback then raises the count to 2.
                getDeliveryjOrderData(orderState, limit, offset * limit + 1);
            }
        });

        swipeTarget.setLayoutManager(linearLayoutManager);
        swipeTarget.loadMoreFinish(false, true);
        swipeToLoadLayout.setOnRefreshListener(this);

        // Passing this fragment routes item taps back to deliveryOrderClick and
        // deliveryOrderDtailed.
        deliveryOrderAdapter = new DeliveryOrderAdapter(getActivity(), orderState, deliveryOrderBeanAllArrayList, this);
        swipeTarget.setAdapter(deliveryOrderAdapter);
        btnOperate.setOnClickListener(this);
    }

    /**
     * Fetches only while the clerk is open for orders (receiptType 1). The first call loads page 1
     * and sets isLoadData; later calls refetch only when this tab's app-level flag is 1, which
     * sopHousingOrder sets for tab 2 after a successful take. With no user info stored, nothing
     * happens.
     */
    @Override
    protected void initData() {
        DeliveryClerkApp app = (DeliveryClerkApp) getActivity().getApplicationContext();
        // The app's refresh flag for this tab; this.orderState is the tab's own state sent to
        // the server.
        int refreshFlag = app.imdata.getHomeDeliveryOrderState(this.orderState);
        UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
        if (userInfoBean != null) {
            int receiptType = userInfoBean.getReceiptType();
            //0:休息中 ; 1:营业中
            if (receiptType == 1) {
                // Type 1 makes the answer replace the rows and makes onStart show the loading
                // text; the flag-driven refetch below uses it too.
                loadType = 1;
                //是否需要获取数据
                if (!isLoadData) {
                    isLoadData = true;
                    offset = 0;
                    //获取数据
                    getDeliveryjOrderData(this.orderState, limit, offset * limit + 1);
                } else {
                    if (refreshFlag == 1) {
                        // Page 1 again; with loadType 1 its answer replaces the list's rows and
                        // starts the page counter again.
                        // Clearing the flag to 0 makes this refetch happen once per time the flag
                        // is set.
                        app.imdata.setHomeDeliveryOrderState(this.orderState, 0);
                        //获取数据
                        getDeliveryjOrderData(this.orderState, limit, 1);
                    }
                }
            } else {
                // A resting clerk gets no fetch, only the resting notice.
                noOrderInfo();
            }
        }
    }

    /**
     * Pull-to-refresh follows receiptType each time the screen returns: off while resting or when
     * no user info is stored (getReceiptType then gives 0), on while open.
     */
    @Override
    public void onResume() {
        super.onResume();
        int receiptType = getReceiptType();
        if (receiptType == 0) {
            swipeToLoadLayout.setRefreshEnabled(false);
        } else if (receiptType == 1) {
            swipeToLoadLayout.setRefreshEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        rlEmptShow.setVisibility(View.GONE);
        // Goes back to the first page. Type 3 means the response replaces the list instead of
        // appending, and starts the page counter again; a failed refresh keeps the counter of the
        // rows still shown.
        loadType = 3;
        getDeliveryjOrderData(orderState, limit, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests still in flight may answer after this point; their callbacks return early once
     * getView() is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Posts one page query. The orderState, limit and offset parameters shadow the fields, so
     * offset here is the row position sent to the server, not the page count. The answer is
     * handled by the loadType field's value when it arrives, not when the request was made.
     */
    private void getDeliveryjOrderData(final int orderState, int limit, int offset) {
        Map<String, Object> paraMap = new HashMap();
        paraMap.put("userCode", ((MainActivity) getActivity()).getUserCode());
        paraMap.put("orderState", orderState);
        paraMap.put("limit", limit);
        paraMap.put("offset", offset);
        // The sign is computed from the map as filled so far and then added to it, so a parameter
        // put after this line would not be in the map it was given.
        paraMap.put("sign", ApiSign.getSignObject(paraMap, "YOUR_SIGN_SALT"));
        String json = JSON.toJSONString(paraMap);
        UrlUtils urlUtils = new UrlUtils();
        OkGo.<String>post(urlUtils.api_queryOrderListByDelivery)                                  // 请求方式和请求url
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The views are unbound once the screen is gone.
                        if (getView() == null) {
                            return;
                        }
                        // Both spinners stop whatever loadType was, before the body is parsed.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String apiStatus = apiBean.getStatus();
                        // Any status other than OK leaves the rows as they are; only a load-more
                        // gets its footer set back to allow another try.
                        if (apiStatus.equals("OK")) {
                            String resultObject = apiBean.getRows();
                            // No rows: a first load or refresh empties the list and marks the end,
                            // while a load-more only marks the end and keeps its rows. The page
                            // count is not changed.
                            if (StringUtils.isEmpty(resultObject) || resultObject.equals("[]")) {
                                if (loadType == 1 || loadType == 3) {
                                    deliveryOrderBeanAllArrayList.clear();
                                    deliveryOrderAdapter.addData(deliveryOrderBeanAllArrayList);
                                    swipeTarget.loadMoreFinish(false, false);
                                } else if (loadType == 2) {
                                    swipeTarget.loadMoreFinish(false, false);
                                }
                            } else {
                                List<DeliveryOrderBean> deliveryOrderBeanArrayList = JSON.parseObject(resultObject, new TypeReference<List<DeliveryOrderBean>>() {
                                });
                                if (deliveryOrderBeanArrayList != null && deliveryOrderBeanArrayList.size() > 0) {
                                    // A load-more adds one to the current page count, and a first
                                    // load or refresh starts it again at 1. For example, offset 2
                                    // with loadType 2 gives 3, so the next request starts at row
                                    // 31; loadType 3 gives 1, so it starts at 11.
                                    DeliveryOrderFragment.this.offset = (loadType == 2 ? DeliveryOrderFragment.this.offset : 0) + 1;
                                    if (loadType == 1 || loadType == 3) {
                                        rlEmptShow.setVisibility(View.GONE);
                                        swipeTarget.setVisibility(View.VISIBLE);
                                        // Clearing before addAll makes the answer replace the rows
                                        // instead of adding to them.
                                        if (deliveryOrderBeanAllArrayList != null && deliveryOrderBeanAllArrayList.size() > 0) {
                                            deliveryOrderBeanAllArrayList.clear();
                                        }
                                        deliveryOrderBeanAllArrayList.addAll(deliveryOrderBeanArrayList);
                                    } else if (loadType == 2) {
                                        for (DeliveryOrderBean deliveryOrderBean : deliveryOrderBeanArrayList) {
                                            deliveryOrderBeanAllArrayList.add(deliveryOrderBean);
                                        }
                                    }
                                    deliveryOrderAdapter.notifyDataSetChanged();
                                    //每页默认10条
                                    if (deliveryOrderBeanArrayList.size() >= 10) {
                                        swipeTarget.loadMoreFinish(false, true);
                                    } else {
                                        swipeTarget.loadMoreFinish(false, false);
                                    }
                                } else {
                                    deliveryOrderBeanAllArrayList.clear();
                                    deliveryOrderAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (loadType == 2) {
                            // A refused page is asked for again on the next scroll to the end.
                            swipeTarget.loadMoreFinish(false, true);
                        }
                        // Runs after every answer that reached the views, so the notice panel
                        // matches the list as it now stands.
                        noOrderInfo();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (getView() == null) {
                            return;
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // The rows are kept as they were; only the indicators are reset.
                        tvDataLoading.setVisibility(View.GONE);
                        // A failed page is asked for again on the next scroll to the end.
                        if (loadType == 2) {
                            swipeTarget.loadMoreFinish(false, true);
                        }
                        noOrderInfo();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                        // Only a first load shows the loading text, since refresh and load-more
                        // have their own spinners.
                        if (loadType == 1) {
                            tvDataLoading.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Chooses between the list and the notice panel from receiptType and the row count. Resting
     * shows the sleeping image, its tip and the button that calls showTackingOrderMenu; open shows
     * the list when it has rows and the no-orders notice when it is empty. The loading text is
     * hidden in both cases.
     */
    private void noOrderInfo() {
        DeliveryClerkApp app = (DeliveryClerkApp) getActivity().getApplicationContext();
        UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
        int receiptType = userInfoBean.getReceiptType();
        //0:休息中 ； 1：营业中
        if (receiptType == 0) {
            tvTips.setText("您当前是休息中，无法接单～");
            btnOperate.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.sleeping);
            swipeTarget.setVisibility(View.GONE);
            rlEmptShow.setVisibility(View.VISIBLE);
        } else {
            //有订单显示订单信息
            if (deliveryOrderBeanAllArrayList != null && deliveryOrderBeanAllArrayList.size() == 0) {
                swipeTarget.setVisibility(View.GONE);
                rlEmptShow.setVisibility(View.VISIBLE);
            } else {
                swipeTarget.setVisibility(View.VISIBLE);
                rlEmptShow.setVisibility(View.GONE);
            }
            tvTips.setText("暂时没有订单信息\n请耐心等待～");
            btnOperate.setVisibility(View.GONE);
            ivEmpty.setImageResource(R.mipmap.no_order_info);
        }

        tvDataLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts an action on one order: orderState 2 takes it and 6 reports it delivered, the same two
     * states deliveryOrderClick accepts. After any server answer, OK or not, the row with that id
     * is removed; only a network error leaves the list as it was.
     */
    private void sopHousingOrder(final int orderId, final int orderState) {
        Map<String, Object> paraMap = new HashMap();
        paraMap.put("userCode", ((MainActivity) getActivity()).getUserCode());
        paraMap.put("orderId", orderId);
        paraMap.put("orderState", orderState);
        paraMap.put("sign", ApiSign.getSignObject(paraMap, "YOUR_SIGN_SALT"));
        String json = JSON.toJSONString(paraMap);
        UrlUtils urlUtils = new UrlUtils();
        OkGo.<String>post(urlUtils.api_sopHousingOrder_getOrder)                                  // 请求方式和请求url
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (getView() == null) {
                            return;
                        }
                        DeliveryClerkApp app = (DeliveryClerkApp) getActivity().getApplicationContext();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String apiStatus = apiBean.getStatus();
                        if (apiStatus.equals("OK")) {
                            // Raising the flag for tab 2 makes that tab's next initData reload
                            // page 1, so the taken order shows up there.
                            if (orderState == 2) {
                                app.imdata.setHomeDeliveryOrderState(2, 1);
                                TipDialog.show((AppCompatActivity) getActivity(), "接单成功！", TipDialog.TYPE.SUCCESS);
                            } else if (orderState == 6) {
                                TipDialog.show((AppCompatActivity) getActivity(), "送达成功！", TipDialog.TYPE.SUCCESS);
                            }
                        } else {
                            if (orderState == 2) {
                                WaitDialog.dismiss();
                                MessageDialog.show((AppCompatActivity) getActivity(), "接单提示", "" + apiBean.getMessage());
                            } else if (orderState == 6) {
                                WaitDialog.dismiss();
                                MessageDialog.show((AppCompatActivity) getActivity(), "送达提示", "" + apiBean.getMessage());
                            }
                        }

                        //从列表中移除已处理的订单
                        if ((deliveryOrderBeanAllArrayList != null && deliveryOrderBeanAllArrayList.size() > 0)) {
                            // Removes only the first row with that id; break ends the loop there,
                            // since remove shifts the later indices.
                            for (int i = 0; i < deliveryOrderBeanAllArrayList.size(); i++) {
                                if (deliveryOrderBeanAllArrayList.get(i).getId() == orderId) {
                                    deliveryOrderBeanAllArrayList.remove(i);
                                    break;
                                }
                            }
                            deliveryOrderAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (getView() == null) {
                            return;
                        }
                        WaitDialog.dismiss();
                        TipDialog.show((AppCompatActivity) getActivity(), "网络不佳", TipDialog.TYPE.ERROR);
                        tvDataLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait text follows the action; any other state shows no wait dialog.
                        if (orderState == 2) {
                            WaitDialog.show((AppCompatActivity) getActivity(), "接单中");
                        } else if (orderState == 6) {
                            WaitDialog.show((AppCompatActivity) getActivity(), "送达请求中");
                        }
                    }
                });
    }

    /**
     * Asks for confirmation before acting. Only states 2 and 6 get a dialog, other states are
     * ignored, and the confirm button passes the same id and state on to sopHousingOrder.
     */
    @Override
    public void deliveryOrderClick(final int orderId, final int state) {
        if (state == 2) {
            MessageDialog.show((AppCompatActivity) getActivity(), "", "\n请仔细查看订单信息，接单后请务必按照平台规定完成配送。")
                    .setOkButton("确认接单")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            sopHousingOrder(orderId, state);
                            return false;
                        }
                    })
                    .setCancelButton("取消");
        } else if (state == 6) {
            MessageDialog.show((AppCompatActivity) getActivity(), "", "\n请确认货物已经送达用户手中。")
                    .setOkButton("确认送达")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            sopHousingOrder(orderId, state);
                            return false;
                        }
                    })
                    .setCancelButton("取消");
        }
    }

    /**
     * Opens the order's details with request code 6; onActivityResult acts on a result code of 6
     * that carries both extras.
     */
    @Override
    public void deliveryOrderDtailed(final int orderId, int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("OrderId", orderId);
        bundle.putInt("OrderState", state);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_operate:
                ((MainActivity) getActivity()).showTackingOrderMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Drops all rows and restarts paging, then shows the notice that matches the stored
     * receiptType. With refreshCode 1 it fetches page 1 as a first load and enables
     * pull-to-refresh; with 0 it only disables pull-to-refresh, and other values do neither.
     */
    public void regetData(int refreshCode) {
        loadType = 1;
        offset = 0;
        //清数据的缓存
        if (deliveryOrderBeanAllArrayList != null && deliveryOrderBeanAllArrayList.size() > 0) {
            deliveryOrderBeanAllArrayList.clear();
            deliveryOrderAdapter.notifyDataSetChanged();
        }
        noOrderInfo();

        if (refreshCode == 1) {
            getDeliveryjOrderData(orderState, limit, offset * limit + 1);
            swipeToLoadLayout.setRefreshEnabled(true);
        } else if (refreshCode == 0) {
            swipeToLoadLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode. OrderState must be present but is not
        // read, and the row with the returned OrderId is removed the same way as after
        // sopHousingOrder.
        if (resultCode == 6) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (extras.containsKey("OrderId") && extras.containsKey("OrderState")) {
                    final int orderId = extras.getInt("OrderId");
                    //从列表中移除已处理的订单
                    if ((deliveryOrderBeanAllArrayList != null && deliveryOrderBeanAllArrayList.size() > 0)) {
                        for (int i = 0; i < deliveryOrderBeanAllArrayList.size(); i++) {
                            if (deliveryOrderBeanAllArrayList.get(i).getId() == orderId) {
                                deliveryOrderBeanAllArrayList.remove(i);
                                break;
                            }
                        }
                        deliveryOrderAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Missing user info counts as 0, the resting value, so onResume then turns pull-to-refresh
     * off.
     */
    private int getReceiptType() {
        DeliveryClerkApp deliveryClerkApp = (DeliveryClerkApp) getActivity().getApplicationContext();
        UserInfoBean userInfoBean = deliveryClerkApp.imdata.getUserInfoBean();
        if (userInfoBean != null) {
            return userInfoBean.getReceiptType();
        }
        return 0;
    }
}
