/*
 * Shows a user's account entries from the withdraw list endpoint in a paged, pull-to-refresh list
 * with month headers, and shows an empty panel when there are no rows. initView wires up the list,
 * adapter and listeners. The first load, pull to refresh and load more each call getAccountInfo,
 * which posts a signed JSON request; half a second after a reply it merges the rows into
 * accountDetailBeanAllList. The fields offset and loadType are shared between the request side and
 * the delayed callback: loadType tells which path sent the request and offset counts the pages
 * received, so together they decide the next start row and how rows are merged.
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
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.AccountDetailAdapter;
import com.seldenix.space3721.delivery.clerk.base.BaseLazyFragment;
import com.seldenix.space3721.delivery.clerk.bean.AccountDetailBean;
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

public class AccountDetailFragment extends BaseLazyFragment implements OnRefreshListener {
	/**
	 * Set in bindLayout and released in onDestroyView; after that the bound views are null, which
	 * is why the callbacks check getView first.
	 */
	Unbinder unbinder;
	@BindView(R.id.ivRefresh)
	ImageView ivRefresh;
	@BindView(R.id.swipe_target)
	SwipeMenuRecyclerView swipeTarget;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.ivSpeed)
	ImageView ivSpeed;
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
	 * Backing list shared with the adapter by reference; it is cleared and refilled in place,
	 * never replaced, so the adapter keeps seeing the same list.
	 */
	private ArrayList<AccountDetailBean> accountDetailBeanAllList = new ArrayList<>();
	private AccountDetailAdapter accountDetailAdapter = null;
	/**
	 * Page size; also the threshold that decides whether more pages may exist.
	 */
	private int limit = 10;
	/**
	 * Number of pages received so far, not a row index; the start row is offset * limit + 1, so
	 * with limit 10 the third page starts at row 21.
	 */
	private int offset = 0;
	/**
	 * 1 for the first load, 2 for load more, 3 for pull to refresh; set just before each request
	 * and read when the reply is handled.
	 */
	private int loadType = 1;
	/**
	 * Maps a month key to the list position of its first row; taken from the adapter and handed
	 * back to it after each merge.
	 */
	private ArrayMap<String, Integer> lettes = new ArrayMap<>();

	public static AccountDetailFragment newInstance() {
		return new AccountDetailFragment();
	}

	@Override
	public View bindLayout(LayoutInflater inflater) {
		mRootView = inflater.inflate(R.layout.module_fragment_account_detail, null);
		// Fills the @BindView fields; the returned Unbinder is kept for onDestroyView.
		unbinder = ButterKnife.bind(this, mRootView);
		return mRootView;
	}

	@Override
	public void initView() {
		final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), manager.getOrientation(), true);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_device_list_0dp));
		swipeTarget.addItemDecoration(dividerItemDecoration);// 添加分割线。
		swipeTarget.useDefaultLoadMore("没有更多记录了～");// 使用默认的加载更多的View。
		// Marks the list as having rows and more to come, so reaching the end fires the load-more
		// listener before any page has arrived.
		swipeTarget.loadMoreFinish(false, true);
		swipeTarget.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				//加载更多
				loadType = 2;
				// With offset 1 after the first page and limit 10, this asks for rows from 11.
				getAccountInfo(limit, offset * limit + 1);
			}
		});
		swipeTarget.setLayoutManager(manager);// 布局管理器。
		accountDetailAdapter = new AccountDetailAdapter(getActivity(), accountDetailBeanAllList);
		swipeTarget.setAdapter(accountDetailAdapter);
		swipeToLoadLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		// Lazy loading may call initData again; the flag makes the first page load only once.
		if (!isLoadData) {
			isLoadData = true;
			// offset is 0 here, so the first request starts at row 1.
			getAccountInfo(limit, offset * limit + 1);
		}
	}

	@Override
	public void onRefresh() {
		loadType = 3;
		// Refresh requests from row 1 again. The page count starts again only when that page
		// arrives, so a failed refresh keeps the count of the rows still shown.
		getAccountInfo(limit, 1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	private void getAccountInfo(int limit, int offset) {
		Map<String, Object> map = new HashMap<>();
		// The user code comes from the host, so the host must be an AccountDetailActivity; any
		// other host makes this cast fail.
		map.put("userCode", ((AccountDetailActivity) getActivity()).getUserCode());
		map.put("limit", limit);
		map.put("offset", offset);
		// When the map is passed here it holds only userCode, limit and offset, so the sign entry
		// is added afterwards; any new parameter has to be put before this line.
		map.put("sign", ApiSign.getSignObject(map, "API_SIGN_SECRET"));
		String json = JSON.toJSONString(map);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		UrlUtils urlUtils = new UrlUtils();

		OkGo.<String>post(urlUtils.api_getWithdrawList).upRequestBody(body).execute(new StringCallback() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				// Only the first load shows the loading text; refresh and load more have their own
				// spinners.
				if (loadType == 1) {
					tvDataLoading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(final Response<String> response) {
				// The reply is handled 500 ms later, so the view may be gone by the time it runs.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The views are unbound once the screen is gone.
						if (getView() == null) {
							return;
						}
						tvDataLoading.setVisibility(View.GONE);
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
						String status = apiBean.getStatus();
						// Statuses other than OK and ERROR change no data and fall through to
						// noDataShow.
						if (status.equals("OK")) {
							String rows = apiBean.getRows();
							// An empty rows string or "[]" counts as no rows.
							if (!StringUtils.isEmpty(rows) && !rows.equals("[]")) {
								List<AccountDetailBean> list = JSON.parseObject(rows, new TypeReference<List<AccountDetailBean>>() {
								});
								if (list != null && list.size() > 0) {
									// Load more adds one page to the count, while the first load
									// and a refresh set it to 1; for example, offset 2 becomes 3
									// after load more but 1 after a refresh.
									AccountDetailFragment.this.offset = (loadType == 2 ? AccountDetailFragment.this.offset : 0) + 1;
									if (loadType == 1 || loadType == 3) {
										//首次加载或下拉刷新
										rlEmptShow.setVisibility(View.GONE);
										swipeTarget.setVisibility(View.VISIBLE);
										if (accountDetailBeanAllList != null && accountDetailBeanAllList.size() > 0) {
											accountDetailBeanAllList.clear();
										}
										// The month positions are found again for the new list.
										accountDetailAdapter.getLeters().clear();
										accountDetailBeanAllList.addAll(list);
									} else if (loadType == 2) {
										//加载更多
										accountDetailBeanAllList.addAll(list);
									}

									// 记录每个月份第一次出现的位置
									lettes = accountDetailAdapter.getLeters();
									// The whole list is rescanned, and because keys already
									// present are kept, each month keeps its first position; for
									// months A, A, B the map gets A at 0 and B at 2.
									for (int i=0; i<accountDetailBeanAllList.size() ;i++) {
										String month = accountDetailBeanAllList.get(i).getMonth();
										if (!StringUtils.isEmpty(month)) {
											if (!lettes.containsKey(month)) {
												lettes.put(month, i);
											}
										}
									}
									accountDetailAdapter.addLetters(lettes);
									accountDetailAdapter.notifyDataSetChanged();
									// A full page means more rows may follow, so load more stays
									// enabled; a shorter page ends it and shows the no-more text.
									if (list.size() >= limit) {
										swipeTarget.loadMoreFinish(false, true);// 是否提示没有更多数据。
									} else {
										swipeTarget.loadMoreFinish(false, false);// 是否提示没有更多数据。
									}
								}
							} else {
								// An empty first load or refresh empties the list, which
								// noDataShow then turns into the empty panel; an empty load-more
								// page keeps the rows already shown.
								if (loadType == 1 || loadType == 3) {
									accountDetailBeanAllList.clear();
									accountDetailAdapter.notifyDataSetChanged();
									swipeTarget.loadMoreFinish(false, false);// 是否提示没有更多数据。
								} else if (loadType == 2) {
									//加载更多， 加载到最后一页了。
									swipeTarget.loadMoreFinish(false, false);// 是否提示没有更多数据。
								}
							}
						} else if (status.equals("ERROR")) {
							// The concatenation shows a null message as the text "null" instead of
							// passing null.
							Toasty.normal(getActivity(), "" + apiBean.getMessage()).show();
							// A refused page is asked for again on the next scroll to the end.
							if (loadType == 2) {
								swipeTarget.loadMoreFinish(false, true);
							}
						}
						// Runs for every status, so the empty panel follows the list size after
						// each reply.
						noDataShow();
					}
				}, 500);
			}

			@Override
			public void onError(final Response<String> response) {
				if (getView() == null) {
					return;
				}
				// Stops both spinners and the loading text so the user can swipe again after a
				// network failure; a failed page is asked for again on the next scroll to the end.
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);
				tvDataLoading.setVisibility(View.GONE);
				if (loadType == 2) {
					swipeTarget.loadMoreFinish(false, true);
				}
				//网络有问题，加载数据失败
				WaitDialog.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void noDataShow() {
		// Switches between the refresh layout and the empty panel by list size; in the empty case
		// the operate button is hidden.
		if (accountDetailBeanAllList != null && accountDetailBeanAllList.size() == 0) {
			swipeToLoadLayout.setVisibility(View.INVISIBLE);
			rlEmptShow.setVisibility(View.VISIBLE);
			ivEmpty.setImageResource(R.mipmap.icon_no_data);
			tvTips.setText("没有收支明细哦～");
			btnOperate.setVisibility(View.GONE);
		} else {
			swipeToLoadLayout.setVisibility(View.VISIBLE);
			rlEmptShow.setVisibility(View.GONE);
		}
	}
}
