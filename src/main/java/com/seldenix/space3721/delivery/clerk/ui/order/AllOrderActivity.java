/*
 * Shows the delivery clerk's orders as a paged list, with pull-to-refresh and loading at the end
 * of the scroll, and opens a detail screen when a row is clicked. Every load goes through
 * getAllOrderInfo. It posts a signed JSON request, and its callback merges the returned rows into
 * mineOrderInfoBeanAllList, the list the adapter shares. It then calls noDataShow to switch
 * between the list and the empty-state panel. The fields loadType and offset must be set before
 * each request, because the callback reads them to decide whether to replace or append rows and
 * where the next page starts.
 */
package com.seldenix.space3721.delivery.clerk.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.AllOrderInfoAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.MineOrderInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.PostRequest;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.DividerItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import es.dmoral.toasty.Toasty;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * 全部订单
 */
public class AllOrderActivity extends NormalActivity implements OnRefreshListener, AllOrderInfoAdapter.IAllOrderClick {
    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null until that call has
     * run.
     */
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

    @BindView(R.id.btn_operate)
    Button btnOperate;

    @BindView(R.id.rl_empt_show)
    RelativeLayout rlEmptShow;

    /**
     * The adapter gets this list by reference. It is only cleared and refilled, never reassigned,
     * so the adapter always sees the current rows.
     */
    private ArrayList<MineOrderInfoBean> mineOrderInfoBeanAllList = new ArrayList<>();

    private AllOrderInfoAdapter allOrderInfoAdapter = null;

    /**
     * limit is the page size. offset counts the pages loaded so far, and the next page starts at
     * row offset*limit+1. With limit 10 and offset 2, the next request asks from row 21.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * Tells the shared callback what started the request: 1 is the first load (with a wait
     * dialog), 2 is scrolling to the end, and 3 is pull-to-refresh.
     */
    private int loadType = 1;

    Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_all_order_info);
        ButterKnife.bind(this);

        setTitle(true, false, "全部订单");
        // Registered here so that backFinish and the back key can finish this screen through
        // AppManager.
        AppManager.getAppManager().addActivity(this);  //管理activity

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, linearLayoutManager.getOrientation(), true);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_device_list_10dp));
        swipeTarget.addItemDecoration(divider);  //添加 ItemDecoration

        swipeTarget.useDefaultLoadMore("没有更多订单了～");
        swipeTarget.loadMoreFinish(false, true);

        swipeTarget.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Append mode has to be set before the request, so that the callback adds rows
                // after those shown and advances the page counter rather than restarting it.
                loadType = 2;
                getAllOrderInfo(limit, offset*limit+1);

            }
        });
        swipeTarget.setLayoutManager(linearLayoutManager);
        allOrderInfoAdapter = new AllOrderInfoAdapter(this, mineOrderInfoBeanAllList, this);
        swipeTarget.setAdapter(allOrderInfoAdapter);
        // Loading at the end stays off until the first page arrives. The callback turns it back on
        // when a full page comes in.
        swipeTarget.loadMoreFinish(false, false);

        swipeToLoadLayout.setOnRefreshListener(this);

        // On the first load offset is still 0, so this asks from row 1 with the default loadType
        // 1.
        getAllOrderInfo(limit, offset*limit+1);
    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * These NormalActivity toolbar hooks have nothing to do on this screen.
     */
    @Override
    public void backFinishMenu() {

    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //按下的如果是BACK
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
            // Back finishes the screen through AppManager, and the event still goes on to the
            // default handling below.
            AppManager.getAppManager().finishActivity(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        loadType = 3;
        // The refresh asks from row 1. The page counter starts again only when its non-empty
        // response comes, so a failed refresh keeps the counter of the rows still shown.
        getAllOrderInfo(limit, 1);
    }

    @Override
    public void allOrderClick(int orderId, int orderState)
    {
        // The clicked row's id and state go to the detail screen under the keys OrderId and
        // OrderState, and the screen is started with request code 6.
        Bundle bundle = new Bundle();
        bundle.putInt("OrderId", orderId);

        bundle.putInt("OrderState", orderState);

        Intent intent  = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 6);
    }

    /**
     * 分页获取所有订单信息
     */
    private void getAllOrderInfo(int limit, int offset) {
        // The parameters limit and offset shadow the fields. The callback updates the page counter
        // through AllOrderActivity.this.offset.
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", getUserCode());
        params.put("type", 1);
        params.put("limit", limit);
        params.put("offset", offset);
        // The signature is computed from the map as it stands at this point, so sign goes in after
        // every other key.
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));

        String jsonBody = JSON.toJSONString(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        PostRequest<String> stringPostRequest = OkGo.<String>post(new UrlUtils().api_sopHousingOrder_getDeliveryOrder).upRequestBody(requestBody);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Only the first load shows a dialog, because refresh and load-more show their own
                // indicators.
                if(loadType == 1)
                {
                    WaitDialog.show(AllOrderActivity.this, "加载中");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Both indicators are stopped on every response, since the callback cannot tell
                // which one is running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

                WaitDialog.dismiss();

                // A status other than OK or ERROR changes no rows, and only noDataShow runs.
                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                String apiStatus = apiBean.getStatus();
                if(apiStatus.equals("OK")) {
                    String rowsJsonStr = apiBean.getRows();

                    // rows arrives as a JSON string. An empty string or "[]" is treated as no
                    // rows.
                    if(!StringUtils.isEmpty(rowsJsonStr) && !rowsJsonStr.equals("[]")) {
                        List<MineOrderInfoBean> list = JSON.parseObject(rowsJsonStr, new TypeReference<List<MineOrderInfoBean>>() {
                        });

                        if(list !=null && list.size()>0)
                        {
                            // Append adds one to the page counter, while a first load or refresh
                            // restarts it at 1. After the first page offset is 1, so load-more
                            // asks from row 11 and, on success, sets offset to 2.
                            AllOrderActivity.this.offset = (loadType == 2 ? AllOrderActivity.this.offset : 0) + 1;
                            if(loadType == 1 || loadType == 3) {
                                rlEmptShow.setVisibility(View.GONE);
                                swipeTarget.setVisibility(View.VISIBLE);

                                // Old rows are cleared first, so a refresh replaces the shown rows
                                // instead of adding to them.
                                if (mineOrderInfoBeanAllList != null && mineOrderInfoBeanAllList.size() > 0) {
                                    mineOrderInfoBeanAllList.clear();
                                }

                                mineOrderInfoBeanAllList.addAll(list);
                            }
                            else if(loadType == 2) {
                                mineOrderInfoBeanAllList.addAll(list);
                            }

                            allOrderInfoAdapter.notifyDataSetChanged();

                            // A page of 10 or more rows means more may follow, so loading at the
                            // end stays on. A page of 7 rows ends it.
                            if (list.size() >= 10) {
                                swipeTarget.loadMoreFinish(false, true);
                            } else {
                                swipeTarget.loadMoreFinish(false, false);
                            }
                        }
                        else
                        {

                            // Rows text that parses to nothing clears the shown list, whatever the
                            // loadType.
                            mineOrderInfoBeanAllList.clear();
                            allOrderInfoAdapter.notifyDataSetChanged();
                        }
                    }
                    else{
                        // With no rows, a first load or refresh empties the list. Load-more keeps
                        // the rows already shown and only ends further loading.
                        if(loadType == 1 || loadType == 3) {
                            mineOrderInfoBeanAllList.clear();
                            allOrderInfoAdapter.notifyDataSetChanged();
                            swipeTarget.loadMoreFinish(false, false);
                        }
                        else if(loadType == 2)
                        {
                            swipeTarget.loadMoreFinish(false, false);
                        }
                    }

                }
                else if(apiStatus.equals("ERROR")) {
                    // The server's message is shown and the list is left as it was.
                    Toasty.normal(AllOrderActivity.this, "" + apiBean.getMessage()).show();
                    // A refused page is asked for again on the next scroll to the end.
                    if (loadType == 2) {
                        swipeTarget.loadMoreFinish(false, true);
                    }
                }

                // Runs after every parsed response, including ERROR, so that the empty panel
                // matches the list.
                noDataShow();
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request leaves the list and the page counter unchanged.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                WaitDialog.dismiss();
                // A failed page is asked for again on the next scroll to the end.
                if (loadType == 2) {
                    swipeTarget.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }


        });
    }

    /**
     * 列表无数据时显示的提示
     */
    private void  noDataShow()
    {
        // An empty list hides the whole swipe layout and shows the panel with the no-order image
        // and tip. The operate button stays hidden there.
        if(mineOrderInfoBeanAllList != null && mineOrderInfoBeanAllList.size() == 0)
        {
            swipeToLoadLayout.setVisibility(View.INVISIBLE);
            rlEmptShow.setVisibility(View.VISIBLE);

            ivEmpty.setImageResource(R.mipmap.no_order);
            tvTips.setText("您还没有订单，赶紧去接单吧～");
            btnOperate.setVisibility(View.GONE);
        }
        else
        {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            rlEmptShow.setVisibility(View.GONE);
        }
    }
}
