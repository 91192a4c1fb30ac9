/*
 * Shows a paged list of income detail rows for one user, fetched by a signed JSON POST and grouped
 * by the month of each row. initView sets up the list, its divider, the scroll-to-end load-more
 * hook and pull-to-refresh; initData starts the first request once, and all three paths go through
 * getAccountInfo. The requests share the loadType and offset fields: loadType tells the reply
 * handler whether to replace or append rows, and offset counts the pages already shown. After each
 * reply with rows the month-to-first-position map is rebuilt, and noDataShow then shows either the
 * list or the empty panel.
 */
package com.seldenix.space3721.delivery.clerk.fragment;

import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.AccountDetailLeftAdapter;
import com.seldenix.space3721.delivery.clerk.base.BaseLazyFragment;
import com.seldenix.space3721.delivery.clerk.bean.AccountDetailLeftBean;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.ui.account.AccountDetailActivity;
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

public class AccountDetailLeftFragment extends BaseLazyFragment implements OnRefreshListener{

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
     * Rows shown in the list; the adapter is built on this same list object, so it is changed in
     * place and never replaced.
     */
    private ArrayList<AccountDetailLeftBean> accountDetailBeanAllList = new ArrayList<AccountDetailLeftBean>();
    private AccountDetailLeftAdapter accountDetailAdapter = null;
    private int limit =10;//一次调用数据的长度
    /**
     * Counts pages already loaded, not rows: a request starts at offset*limit+1, so after one page
     * of 10 the next request starts at 11.
     */
    private int offset = 0;//初始的偏置
    /**
     * Set before each request but read only when its reply arrives, in onStart and in the reply
     * handlers.
     */
    private int loadType = 1; // 1代表首次加载,2代表加载更多,3代表刷新操作
    Unbinder unbinder;
    /**
     * Maps each month to the list position of its first row; after each reply with rows it is
     * replaced by the adapter's own map.
     */
    private ArrayMap<String, Integer> lettes = new ArrayMap<String, Integer>();
    private LinearLayoutManager mLayoutManager = null;

    public AccountDetailLeftFragment() {

    }

    /**
     * 创建Fragment使用此方法
     *
     * @return 该Fragment对象
     */
    public static AccountDetailLeftFragment newInstance() {
        return new AccountDetailLeftFragment();
    }

    @Override
    public View bindLayout(LayoutInflater inflater) {
        // Inflated without a parent; the ButterKnife binding has to follow, since it looks the
        // views up in mRootView, and it is released in onDestroyView.
        mRootView = inflater.inflate(R.layout.module_fragment_account_detail, null);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), mLayoutManager.getOrientation(), true);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_device_list_0dp));
        swipeTarget.addItemDecoration(decoration); // 添加分割线。

        //使用默认的加载更多
        swipeTarget.useDefaultLoadMore("没有更多明细了～");
        // Marks load more as not empty and with more to come, so the first scroll to the end can
        // fire before any reply has arrived.
        swipeTarget.loadMoreFinish(false, true);
        
        //加载更多
        swipeTarget.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 2;
                // Asks for the page after those counted in offset; for example, offset 2 with
                // limit 10 starts at 21.
                getAccountInfo(limit, offset*limit+1);
            }
        });
        // 设置布局管理器。
        swipeTarget.setLayoutManager(mLayoutManager);

        accountDetailAdapter = new AccountDetailLeftAdapter(getActivity(),accountDetailBeanAllList,lettes);
        swipeTarget.setAdapter(accountDetailAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // isLoadData comes from the base class and keeps the first request to a single run even if
        // initData is called again.
        if (!isLoadData) {
            isLoadData = true; //初次load数据
            getAccountInfo(limit, offset*limit+1);
        }
    }

    @Override
    public void onRefresh() {
        loadType = 3;
        // A refresh restarts paging, so the request starts at 1; the reply replaces the list
        // instead of appending. The page counter starts again only when that reply has rows, so
        // a failed refresh keeps the counter of the rows still shown.
        getAccountInfo(limit, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     *  获取用户账户信息-收益明细
     * @param limit 每次获取的条数
     * @param offset 起始位置
     */
    private void getAccountInfo(int limit,int offset){
        Map<String, Object> params = new HashMap<String, Object>();
        // The host activity must be an AccountDetailActivity, or this cast throws
        // ClassCastException.
        params.put("userCode", ((AccountDetailActivity)getActivity()).getUserCode());
        params.put("userType", 1);
        params.put("limit", limit);
        params.put("offset", offset);
        // The sign is computed before the "sign" key is put, so it covers only the four fields
        // above.
        params.put("sign",ApiSign.getSignObject(params,"YOUR_SIGN_KEY"));

        String json = JSON.toJSONString(params);//object转json串
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        OkGo.<String>post(new UrlUtils().api_getIncomeList)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The reply is handled 500 ms later; by then the fragment's views may
                        // already be unbound, hence the check below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The views are unbound once the screen is gone.
                                if (getView() == null) {
                                    return;
                                }
                                tvDataLoading.setVisibility(View.GONE);
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                                String status = apiBean.getStatus();//返回：OK或ERROR
                                if(status.equals("OK")){
                                    String rows = apiBean.getRows();
                                    if(!StringUtils.isEmpty(rows) && !rows.equals("[]")){
                                        List<AccountDetailLeftBean> data = JSON.parseObject(rows,new TypeReference<List<AccountDetailLeftBean>>(){});
                                        if(data != null && data.size()>0 ){
                                            // Load more adds one page; first load and refresh set
                                            // the counter to 1. For example, after the first load
                                            // offset is 1, and a load more that returns rows makes
                                            // it 2.
                                            AccountDetailLeftFragment.this.offset = (loadType == 2 ? AccountDetailLeftFragment.this.offset : 0) + 1;
                                            if(loadType == 1 || loadType == 3){
                                                rlEmptShow.setVisibility(View.GONE);
                                                swipeTarget.setVisibility(View.VISIBLE);
                                                // The list is cleared in place so the adapter, which
                                                // holds the same list, sees the new rows.
                                                if(accountDetailBeanAllList != null && accountDetailBeanAllList.size()>0){
                                                    accountDetailBeanAllList.clear();
                                                }
                                                // The month positions are found again for the new list.
                                                accountDetailAdapter.getLeters().clear();
                                                accountDetailBeanAllList.addAll(data);
                                            }else if(loadType == 2){
                                                accountDetailBeanAllList.addAll(data);
                                            }

                                            //记录每个月份第一条数据的位置
                                            lettes = accountDetailAdapter.getLeters();

                                            // The whole list is scanned and containsKey keeps only
                                            // the first index per month, so on load more existing
                                            // months keep their earlier positions and only new
                                            // months are added; months A, A, B give A→0 and B→2.
                                            for (int i = 0; i < accountDetailBeanAllList.size(); i++) {
                                                AccountDetailLeftBean bean = accountDetailBeanAllList.get(i);
                                                String month = bean.getMonth();
                                                if(!StringUtils.isEmpty(month) && !lettes.containsKey(month)){
                                                    lettes.put(month,i);
                                                }
                                            }

                                            // The adapter receives the rebuilt map before the
                                            // redraw, so month positions match the current rows.
                                            accountDetailAdapter.addLetters(lettes);
                                            accountDetailAdapter.notifyDataSetChanged();

                                            //不足10条的一定是最后一页数据了。
                                            if(data.size() >= 10){
                                                swipeTarget.loadMoreFinish(false, true);//还有更多数据，可继续加载
                                            }else{
                                                swipeTarget.loadMoreFinish(false, false);//没有更多数据，不再触发加载
                                            }
                                        }
                                    }else if(loadType == 1 || loadType == 3){
                                        accountDetailBeanAllList.clear();
                                        accountDetailAdapter.notifyDataSetChanged();
                                        swipeTarget.loadMoreFinish(false, false);//没有更多数据，不再触发加载

                                    }else if (loadType == 2){
                                        swipeTarget.loadMoreFinish(false, false);//没有更多数据，不再触发加载
                                    }
                                }else if (status.equals("ERROR")){
                                    Toasty.normal(getActivity(), "" + apiBean.getMessage()).show();
                                    // A refused page is asked for again on the next scroll to the end.
                                    if (loadType == 2) {
                                        swipeTarget.loadMoreFinish(false, true);
                                    }
                                }

                                //空界面显示
                                noDataShow();
                            }
                        }, 500);//延迟显示

                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (getView() == null) {
                            return;
                        }
                        // On error the list and the page counter are left as they were, so the
                        // same page is requested on the next scroll to the end.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        tvDataLoading.setVisibility(View.GONE);
                        // For load more, hasMore stays true so the same start position is tried
                        // again on the next scroll to the end.
                        if (loadType == 2) {
                            swipeTarget.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if(loadType == 1){ //只有首次加载显示，其它手势动作不显示
                            tvDataLoading.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /**
     * 空界面显示
     */
    private void noDataShow(){
        // An empty list hides the swipe layout and shows the empty panel with its icon and tip,
        // without the action button; any rows bring the list back.
        if(accountDetailBeanAllList != null && accountDetailBeanAllList.size() == 0){
            swipeToLoadLayout.setVisibility(View.INVISIBLE);
            rlEmptShow.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.icon_no_data);
            tvTips.setText("没有收支明细哦～");
            btnOperate.setVisibility(View.GONE);
        }else{
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            rlEmptShow.setVisibility(View.GONE);
        }
    }
}
