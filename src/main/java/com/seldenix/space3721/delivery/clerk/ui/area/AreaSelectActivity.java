/*
 * Lets a delivery clerk pick the store to serve. It settles on a city, downloads that city's store
 * list, shows it grouped by the pinyin initial of each name with a letter side bar and a search
 * box, and posts the chosen store to the server. The city comes from the location saved in the
 * application object, from a GPS fix that LocationService broadcasts to GpsBroadCaseReceiver and
 * getCityInfo turns into a city, or from CitySelectActivity through onActivityResult.
 * mContantAllList keeps the full download, while mContantList and lettes are the sorted display
 * list and its letter index, both handed to MyAdapter at creation. A tapped row goes through
 * areaItemClick to setUserInfo, which on success returns the store with result code 4 and closes
 * the screen.
 */
package com.seldenix.space3721.delivery.clerk.ui.area;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.MyAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.base.XPermissionActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.Contant;
import com.seldenix.space3721.delivery.clerk.bean.LocationInfoBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.interfaces.OnChooseLetterChangedListener;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.PostRequest;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.service.LocationService;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.HanziToPinyin;
import com.seldenix.space3721.delivery.clerk.util.PermissionUtils;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.DividerItemDecoration;
import com.seldenix.space3721.delivery.clerk.view.SideBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * 类名：选择配送小区
 */
public class AreaSelectActivity extends NormalActivity implements MyAdapter.IAreaItemOnClick {
    @BindView(R.id.rv)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;//显示当前字母标题
    @BindView(R.id.sideBar)
    SideBar sideBar;//字母标题
    @BindView(R.id.et_search)
    EditText etSearch;//搜索框
    /**
     * Stays 0 until a city is known from the saved location, the city picker or an accepted GPS
     * suggestion.
     */
    private int cityId = 0;
    /**
     * Starts empty, so both title views show no city text until one of the city paths sets it.
     */
    private String cityName = "";
    /**
     * Kept sorted by first letter, and the same list object is given to the adapter. The search
     * filter and each download rebuild it.
     */
    private List<Contant> mContantList = new ArrayList<Contant>();//当前显示的数据
    /**
     * Never shown directly. It is the source the search filter copies from, and a new city clears
     * it before reloading.
     */
    private List<Contant> mContantAllList = new ArrayList<Contant>();//当前城市所有小区数据
    // 记录第一个字母在mContantList中的位置
    private ArrayMap<String, Integer> lettes = new ArrayMap<>();
    private MyAdapter myAdapter = null;
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Stays null unless the location path ran. onDestroy checks this before unregistering.
     */
    private GpsBroadCaseReceiver gpsBroadCaseReceiver = null;//广播接收
    /**
     * The receiver's IntentFilter registers only this action, and onReceive checks it again before
     * reading extras.
     */
    public final String gpgInfoAction = "zhkj.3721.gps.info_delivery_clerk.action";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_area_select);
        ButterKnife.bind(this);
        setTitle(true, false, "配送小区设置");
        // The left title is hidden but still gets the same city text. The visible right title is
        // the one that opens the city picker.
        getTvTitleLeft().setVisibility(View.INVISIBLE);
        getTvTitleLeft().setCompoundDrawablePadding(10);
        getTvTitleLeft().setText(cityName);

        getTvtitleRight().setCompoundDrawablePadding(10);
        getTvtitleRight().setVisibility(View.VISIBLE);
        getTvtitleRight().setText(cityName);
        // Registers with AppManager so that backFinish, onKeyDown and the success path can close
        // this screen through it.
        AppManager.getAppManager().addActivity(this);
        // A saved location with a non-empty city name loads stores at once. A missing location or
        // an empty name falls back to GPS, asking for permission first if it isn't granted.
        LocationInfoBean locationInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getLocationInfoBean();
        if (null != locationInfoBean) {
            int cityId = locationInfoBean.getCityId();//在application获取
            String cityName1 = locationInfoBean.getCityName();
            if (!StringUtils.isEmpty(cityName1)) {
                getTvTitleLeft().setText(cityName1);
                getTvtitleRight().setText(cityName1);
                this.cityId = cityId;
                getAllAreaData(cityId);
            } else {
                //进行GPS定位
                if (PermissionUtils.hasSelfPermissions(AreaSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    startServiceAndBrodcastRecevier();
                } else {
                    requestGps();
                }
            }
        } else {//申请定位权限
            if (PermissionUtils.hasSelfPermissions(AreaSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startServiceAndBrodcastRecevier();
            } else {
                requestGps();
            }
        }
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
        // natural size first. Without this the arrow would not appear.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_home_sanjiao);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        getTvtitleRight().setCompoundDrawables(null, null, drawable1, null);
        getTvTitleLeft().setCompoundDrawables(null, null, drawable1, null);
        // While a finger moves over the side bar, the big hint shows the current letter and the
        // list jumps to it. Lifting the finger hides the hint.
        sideBar.setOnTouchingLetterChangedListener(new OnChooseLetterChangedListener() {
            @Override
            public void onChooseLetter(String s) {
                if (!tvSideBarHint.isShown())
                    tvSideBarHint.setVisibility(View.VISIBLE);
                tvSideBarHint.setText(s);
                selectRecyclerView(s);
            }

            @Override
            public void onNoChooseLetter() {
                tvSideBarHint.setVisibility(View.GONE);
            }
        });
        mLayoutManager = new LinearLayoutManager(AreaSelectActivity.this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, mLayoutManager.getOrientation(), true);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_device_list_0dp));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the same mContantList and lettes objects that the download and the
        // filter later fill in place.
        myAdapter = new MyAdapter(mContantList, this, lettes,this);
        recyclerView.setAdapter(myAdapter);

        getTvtitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 3. onActivityResult handles the picker's answer by result code
                // 3.
                goToActivity(AreaSelectActivity.this, CitySelectActivity.class, true, 3);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the visible list on every keystroke from the full download. Before the
                // first download mContantAllList is empty, so typing changes nothing.
                if (null != s) {
                    if (null != mContantAllList && mContantAllList.size() > 0) {
                        if (null != myAdapter.getmContantList() && myAdapter.getmContantList().size() > 0) {
                            // Old rows and the letter index are cleared through the adapter's
                            // getters, and the adapter is notified before the list is refilled.
                            myAdapter.getmContantList().clear();
                        }
                        if (null != myAdapter.getLettes() && myAdapter.getLettes().size() > 0) {
                            myAdapter.getLettes().clear();
                        }
                        myAdapter.notifyDataSetChanged();
                        // Stores with a null or blank name never appear in filtered results.
                        for (Contant contant : mContantAllList) {
                            String name = contant.getStoreName();
                            if (!StringUtils.isBlank(name)) {
                                // A case-sensitive substring test. Empty text matches every named
                                // store, so deleting the query brings back the whole non-blank
                                // list.
                                if (name.contains(s.toString())) {//包含所输入的，就放到显示界面
                                    //汉字转成拼音的多音字就不考虑啦，如“丁”
                                    HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
                                    // Only the first character of the trimmed name is looked up.
                                    // Only the first letter of the first token's target is kept
                                    // and upper-cased as the group letter.
                                    ArrayList<HanziToPinyin.Token> source = hanziToPinyin.get(name.trim().substring(0, 1));
                                    HanziToPinyin.Token token = source.get(0);
                                    String result = token.target.substring(0, 1);
                                    contant.setFirstChar(result.toUpperCase());

                                    mContantList.add(contant);
                                }
                            }
                        }
                        if (null != mContantList && mContantList.size() > 0) {
                            //首字母排序
                            Collections.sort(mContantList, new Comparator<Contant>() {
                                @Override
                                public int compare(Contant o1, Contant o2) {
                                    return (o1.getFirstChar().compareTo(o2.getFirstChar()));
                                }
                            });


                            // Example: sorted letters A, A, B, D get headIndex 0 to 3, and lettes
                            // becomes A→0, B→2, D→3, because only the first occurrence of each
                            // letter is stored.
                            for (int i = 0; i < mContantList.size(); i++) {
                                mContantList.get(i).setHeadIndex(i);
                                // 记录每个首字母第一次出现的位置
                                if (!lettes.containsKey(mContantList.get(i).getFirstChar())) {
                                    lettes.put(mContantList.get(i).getFirstChar(), i);
                                }

                            }
                        }
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 启动GPS定位服务和注册广播接收定位结果返回
     */
    private void startServiceAndBrodcastRecevier() {
        // The service is started before the receiver is registered. The wait dialog stays up until
        // the receiver gets a result or a failure broadcast.
        Intent i = new Intent(this, LocationService.class);
        startService(i);
        gpsBroadCaseReceiver = new GpsBroadCaseReceiver();
        IntentFilter filter = new IntentFilter();//注册广播
        filter.addAction(gpgInfoAction);
        registerReceiver(gpsBroadCaseReceiver, filter);
        WaitDialog.show(AreaSelectActivity.this, "定位中");
    }

    /**
     * GPS定位权限
     */
    private void requestGps() {
        // onGranted starts locating. onDenied offers the manual city picker or closes the screen.
        // onNeverAsk does nothing, which leaves the screen with no city and no list.
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new XPermissionActivity.PermissionHandler() {
            @Override
            public void onGranted() {
                startServiceAndBrodcastRecevier();
            }

            @Override
            public void onDenied() {
                MessageDialog.show(AreaSelectActivity.this, "GPS定位提示", "您拒绝授权GPS权限，\n无法定位，请手动选择城市！").setOkButton("手动选择").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        goToActivity(AreaSelectActivity.this, CitySelectActivity.class, true, 3);
                        return false;
                    }
                }).setCancelButton("取消").setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                });
            }

            @Override
            public void onNeverAsk() {
            }
        });
    }

    /*********************************************************************************************
     * Net服务器数据
     ********************************************************************************************/
    /*
    获得区域下所有配送小区数据
     */
    private void getAllAreaData(int cityId) {
        // The sign is computed while the map holds only cityId, so it covers cityId alone. The
        // same map, now with sign added, is sent as the JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        String sign = ApiSign.getSignObject(params, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        UrlUtils urlUtils = new UrlUtils();
        String url = urlUtils.api_getHousingListByCityId;
        String param = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        PostRequest postRequest = OkGo.<String>post(url);
        // The request is tagged with its URL, so requests to this endpoint share one tag.
        postRequest.tag(url);
        postRequest.upRequestBody(body);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                //UI线程，更新本地UI
                Handler handler = new Handler();
                // The response is handled 500 ms later through a Handler on the callback thread's
                // looper. The loading dialog stays visible until then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();//状态码
                        String message = apiBean.getMessage();//错误信息
                        // Only OK and ERROR are handled. Any other status just dismisses the
                        // dialog and shows nothing.
                        switch (status) {
                            case "OK":
                                // On OK the message field carries the JSON array of stores, not a
                                // readable message.
                                String json = apiBean.getMessage();//响应成功后返回的数据
                                // 复杂JSON串的转换
                                //TypeReference<ArrayList<Contant>> 专门针对ArrayList<Contant>这种情况，如果外围不是是List的话，就可以直接使用Contant.class
                                List<Contant> contantList = JSONObject.parseObject(json, new TypeReference<ArrayList<Contant>>() {
                                });
                                if (null != contantList && contantList.size() > 0) {
                                    // The stores are appended, not replaced. onActivityResult
                                    // therefore clears both lists before it reloads.
                                    mContantList.addAll(contantList);
                                    mContantAllList.addAll(contantList);
                                    // The side bar is shown only when at least one store arrives.
                                    // An empty city keeps it in its layout state.
                                    sideBar.setVisibility(View.VISIBLE);
                                }

                                // Every loaded store gets its index letter here, before sorting,
                                // because both the sort and lettes depend on it. A store without a
                                // name goes under "#".
                                for (Contant contant : mContantList) {
                                    String name = StringUtils.defaultIfBlank(contant.getStoreName(), "#");
                                    //汉字转成拼音的多音字就不考虑啦，如“丁”
                                    HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
                                    ArrayList<HanziToPinyin.Token> source = hanziToPinyin.get(name.trim().substring(0, 1));
                                    HanziToPinyin.Token token = source.get(0);
                                    String result = token.target.substring(0, 1);
                                    contant.setFirstChar(result.toUpperCase());
                                }
                                if (null != mContantList && mContantList.size() > 0) {
                                    //首字母排序
                                    Collections.sort(mContantList, new Comparator<Contant>() {
                                        @Override
                                        public int compare(Contant o1, Contant o2) {
                                            return (o1.getFirstChar().compareTo(o2.getFirstChar()));
                                        }
                                    });


                                    // Same indexing as in the search filter. For example, letters
                                    // C, C, H give headIndex 0, 1, 2 and lettes C→0, H→2.
                                    for (int i = 0; i < mContantList.size(); i++) {
                                        mContantList.get(i).setHeadIndex(i);
                                        // 记录每个首字母第一次出现的位置
                                        if (!lettes.containsKey(mContantList.get(i).getFirstChar())) {
                                            lettes.put(mContantList.get(i).getFirstChar(), i);
                                        }

                                    }
                                    // The adapter is notified only when rows exist. An empty
                                    // result leaves the view as it was.
                                    if (mContantList.size() > 0) {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            case "ERROR":
                                // The server's message is shown unchanged under a fixed title.
                                MessageDialog.show(AreaSelectActivity.this, "获取物业列表", message);
                                break;
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(final Response<String> response) {
                //UI线程，更新本地UI
                WaitDialog.dismiss();
                // Any network failure dismisses the loading dialog and shows a generic retry
                // message. No state is changed.
                MessageDialog.show(AreaSelectActivity.this,"提示","网络不佳,请重试！");

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Shows the loading dialog that the delayed handler in onSuccess or onError
                // dismisses.
                WaitDialog.show(AreaSelectActivity.this, "加载中");
            }
        });
    }

    /**
     * 根据手指滑动字母定位
     *
     * @param s
     */
    private void selectRecyclerView(String s) {
        // The search entry and "#" always jump to the top. A letter with no entry in lettes, such
        // as C when only A, B and D exist, leaves the list where it is.
        if (s.equals("搜") || s.equals("#")) {
            recyclerView.scrollToPosition(0);
        } else {
            if (lettes.containsKey(s)) {
                recyclerView.scrollToPosition(lettes.get(s));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GPS receiver is registered only on the location path.
        if (gpsBroadCaseReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, hence the null check.
            unregisterReceiver(gpsBroadCaseReceiver);
        }
    }

    /**
     * 返回关闭Activity
     */
    @Override
    public void backFinish() {
        // Closes through AppManager, which this activity joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 切换城市回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Switches on resultCode, not requestCode. Only 3, the city picker's answer, is acted on.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 3:
                //清空
                if (null != myAdapter.getmContantList() && myAdapter.getmContantList().size() > 0) {
                    // Everything is emptied before reloading, because getAllAreaData appends to
                    // both lists and would otherwise mix in stores from two cities.
                    myAdapter.getmContantList().clear();
                }
                if (null != myAdapter.getLettes() && myAdapter.getLettes().size() > 0) {
                    myAdapter.getLettes().clear();
                }
                if (mContantAllList.size() > 0) {
                    mContantAllList.clear();
                }
                myAdapter.notifyDataSetChanged();


                //设置
                Bundle bundle = data.getExtras();
                if (null != bundle && bundle.containsKey("cityName") && bundle.containsKey("cityCode")) {
                    String cityName1 = bundle.getString("cityName");
                    // The picker's cityCode is used as the cityId for the store download.
                    int cityCode1 = bundle.getInt("cityCode");
                    cityName = cityName1;
                    cityId = cityCode1;
                    getAllAreaData(cityCode1);
                    getTvtitleRight().setText(cityName1);
                    getTvTitleLeft().setText(cityName1);
                }
                break;
        }

    }

    //*********************************************
    //*****************插入服务器*********************
    //*********************************************
    private void setUserInfo(final Contant contant) {
        // With no logged-in user, an empty userCode is still sent.
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        String userCode = "";
        if (null != userInfoBean) {
            userCode = userInfoBean.getUserCode();
        }


        //创建请求参数
        Map<String, String> params = new HashMap<>();
        params.put("userCode", userCode);//用户编码
        // storeId is turned into a string because this map holds only strings, which
        // ApiSign.getSign takes.
        params.put("storeId", contant.getStoreId() + "");//小区ID
        String sign = ApiSign.getSign(params, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        UrlUtils urlUtils = new UrlUtils();
        String url = urlUtils.api_setUserInfo;
        String param = JSON.toJSONString(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        PostRequest postRequest = OkGo.<String>post(url);
        postRequest.tag(url);
        // The same signed map is attached both as request params and as the JSON body.
        postRequest.params(params);
        postRequest.upRequestBody(body);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                //UI线程，更新本地UI
                Handler handler = new Handler();
                // Handled 500 ms later on the callback thread's looper, as in getAllAreaData.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();//获得状态码
                        //成功时对话框消失后返回结果并关闭
                        if (status.equals("OK")) {
                            TipDialog.show(AreaSelectActivity.this, "设置成功", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    Bundle bundle = new Bundle();
                                    // Both values go in as strings. A null store name would become
                                    // the text "null" through the concatenation.
                                    bundle.putString("stroeId", contant.getStoreId() + "");
                                    bundle.putString("stroeName", contant.getStoreName() + "");
                                    Intent intent = new Intent();
                                    intent.putExtras(bundle);
                                    // Result code 4 tells the caller that a store was set. The
                                    // screen then closes through AppManager.
                                    setResult(4, intent);//设置成功
                                    AppManager.getAppManager().finishActivity(AreaSelectActivity.this);
                                }
                            });

                        } else if (status.equals("ERROR")) {
                            TipDialog.show(AreaSelectActivity.this, "设置失败", TipDialog.TYPE.ERROR);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(final Response<String> response) {
                //UI线程，更新本地UI
                WaitDialog.dismiss();
                MessageDialog.show(AreaSelectActivity.this, "设置配送小区", "网络连接超时");

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                WaitDialog.show(AreaSelectActivity.this, "设置中");
            }
        });

    }

    /**************************************************
     ***********子Item点击事件**************************
     **************************************************/
    @Override
    public void areaItemClick(final int position){
        // A valid position must fall in 0 to size−1 of the adapter's current list. Anything else
        // only shows a toast.
        List<Contant> contantList = myAdapter.getmContantList();
        if (null != contantList && contantList.size() > 0 && position > -1 && position < contantList.size()) {
            setUserInfo(contantList.get(position));
        }else{
            Toasty.normal(AreaSelectActivity.this,"position索引异常").show();
        }
    }

    //**************************
    //****GPS广播接收*************
    //**************************
    public class GpsBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A fix needs all four extras la, lo, city and adCode, though adCode is never read.
            // Otherwise the gps_failed extra is checked.
            if (intent != null) {
                if (intent.getAction().equals(gpgInfoAction)) {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle && bundle.containsKey("la") && bundle.containsKey("lo") && bundle.containsKey("city") && bundle.containsKey("adCode")) {
                        WaitDialog.dismiss();
                        String city = bundle.getString("city");
                        double longitude = bundle.getDouble("lo");
                        double latitude = bundle.getDouble("la");
                        // Both coordinates must be above zero. For example, lo = 0 or a negative
                        // latitude skips the lookup, with the wait dialog already dismissed.
                        if (!StringUtils.isEmpty(city) && longitude > 0 && latitude > 0) {
                            getCityInfo(longitude, latitude);
                        }
                    } else if (null != bundle && bundle.containsKey("gps_failed")) {
                        WaitDialog.dismiss();
                        int failed = bundle.getInt("gps_failed", 0);
                        if (failed == 1) {
                            MessageDialog.show(AreaSelectActivity.this, "", "\nGPS定位失败!").setOkButton("重新定位").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // A retry only restarts the service. The receiver registered
                                    // on the first start stays registered and gets the new result.
                                    Intent i = new Intent(context, LocationService.class);
                                    context.startService(i);
                                    WaitDialog.show(AreaSelectActivity.this, "定位中...");
                                    return false;
                                }
                            }).setCancelButton("手动选择").setCancelButton(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    goToActivity(AreaSelectActivity.this, CitySelectActivity.class, true, 3);
                                    return false;
                                }
                            });
                        }
                    }

                }
            }

        }
    }

    //通过经纬度获得对应的城市
    private void getCityInfo(final double longitude, final double latitude) {
        //创建请求参数
        Map<String, String> params = new HashMap<>();
        // Coordinates are sent as decimal strings built by concatenation. The sign covers only
        // these two values.
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        String sign = ApiSign.getSign(params, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        UrlUtils urlUtils = new UrlUtils();
        String url = urlUtils.api_getAddressByLngAndLat;
        String param = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        PostRequest postRequest = OkGo.<String>post(url);
        postRequest.tag(url);
        postRequest.upRequestBody(body);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                //UI线程，更新本地UI
                WaitDialog.dismiss();
                // Unlike the other two requests, this response is handled at once, without the 500
                // ms delay.
                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                String status = apiBean.getStatus();
                String message = apiBean.getMessage();
                switch (status) {
                    case "OK":
                        String json = apiBean.getMessage();
                        if (!StringUtils.isEmpty(json)) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            // The server message must parse to an object holding both cityName and
                            // cityId. The name must also be non-empty before anything is saved or
                            // offered.
                            if (null != jsonObject && jsonObject.containsKey("cityName") && jsonObject.containsKey("cityId")) {
                                String cityName = jsonObject.getString("cityName");//名称
                                final int cityIds = jsonObject.getIntValue("cityId");//城市ID
                                if (!StringUtils.isEmpty(cityName)) {
                                    // The location is saved to the application before the user
                                    // answers. The next onCreate will load this city directly even
                                    // if the user picks another one now.
                                    DeliveryClerkApp deliveryClerkApp = (DeliveryClerkApp) getApplicationContext();
                                    LocationInfoBean locationInfoBean = new LocationInfoBean();
                                    locationInfoBean.setCityName(cityName);
                                    locationInfoBean.setLatitude(latitude);
                                    locationInfoBean.setLongitude(longitude);
                                    locationInfoBean.setCityId(cityIds);
                                    deliveryClerkApp.imdata.setLocationInfoBean(locationInfoBean);

                                    //dialog提示
                                    MessageDialog.show(AreaSelectActivity.this, "", "\nGPS定位到【" + cityName + "】\n是否要切换？").setOkButton("切换").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Accepting sets cityId, loads stores for it and
                                            // updates both titles. The cityName field is left as
                                            // it was.
                                            cityId = cityIds;
                                            getAllAreaData(cityId);
                                            getTvtitleRight().setText(cityName);
                                            getTvTitleLeft().setText(cityName);
                                            return false;
                                        }
                                    }).setCancelButton("手动选择").setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Same picker request as the title click and the
                                            // permission-denied dialog, so onActivityResult
                                            // handles all three alike.
                                            goToActivity(AreaSelectActivity.this, CitySelectActivity.class, true, 3);
                                            return false;
                                        }
                                    });
                                }
                            }

                        }

                        break;
                    case "ERROR":
                        MessageDialog.show(AreaSelectActivity.this, "提示", message);
                        break;
                }
            }

            @Override
            public void onError(final Response<String> response) {
                //UI线程，更新本地UI
                WaitDialog.dismiss();
                MessageDialog.show(AreaSelectActivity.this, "", "网络连接超时");

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                WaitDialog.show(AreaSelectActivity.this, "加载中...");
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through AppManager, and the event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Together with btnCancle and backFinishMenu, these NormalActivity hooks are left empty
     * because this screen has no such buttons.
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
