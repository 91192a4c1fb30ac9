/*
 * Lists the cities returned by the open-city API and reports the tapped one back to the caller.
 * onCreate sets up the RecyclerView with a divider and calls getCityData, whose request shows a
 * wait dialog on start. Half a second after success, it parses the list into cityBeanArrayList and
 * attaches a CityAdapter that calls cityItemClick with this activity as its listener.
 * cityItemClick reads from that same list, returns the city name and id through setResult, and
 * also writes them into the app-wide LocationInfoBean before finishing.
 */
package com.seldenix.space3721.delivery.clerk.ui.area;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.CityAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.CityBean;
import com.seldenix.space3721.delivery.clerk.bean.LocationInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.DividerItemDecoration;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class CitySelectActivity extends NormalActivity implements CityAdapter.IOnItemCityClick {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Empty until a successful response replaces it with the parsed list; cityItemClick checks it
     * before indexing.
     */
    private ArrayList<CityBean> cityBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(true, false, "选择城市");
        setContentView(R.layout.module_activity_city_select);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The divider follows the layout manager's orientation and draws the given drawable
        // between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation(), true);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_device_list_1dp));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        getCityData();
    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishActivity runs first, and super.onKeyDown still receives the back key and
            // applies its default handling.
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取城市列表数据
     */
    private void getCityData() {
        UrlUtils utils = new UrlUtils();
        // A fresh UrlUtils supplies the endpoint, which also serves as the request's tag.
        final String api_getOpendCityList = utils.api_getOpendCityList;

        OkGo.<String>get(api_getOpendCityList)
                .tag(api_getOpendCityList)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {

                        // The 500 ms delay keeps the wait dialog visible for at least that long
                        // after the response arrives; parsing and adapter setup happen inside the
                        // delayed runnable.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WaitDialog.dismiss();
                                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                                final String status = apiBean.getStatus();
                                final String message = apiBean.getMessage();
                                // Only OK and ERROR are handled; any other status just dismisses
                                // the dialog and leaves the list and adapter unchanged.
                                if (status.equals("OK")) {
                                    // On OK the message field itself holds the city array as a
                                    // JSON string, so a message of [{…},{…}] yields two CityBean
                                    // entries.
                                    cityBeanArrayList = JSONObject.parseObject(apiBean.getMessage(), new TypeReference<ArrayList<CityBean>>() {
                                    });
                                    // A new adapter wraps the freshly parsed list, so
                                    // cityItemClick indexes the same list the rows were drawn
                                    // from.
                                    CityAdapter cityAdapter = new CityAdapter(cityBeanArrayList, CitySelectActivity.this, CitySelectActivity.this);
                                    recyclerView.setAdapter(cityAdapter);

                                } else if (status.equals("ERROR")) {
                                    // The server's message is shown with an empty dialog title.
                                    MessageDialog.show(CitySelectActivity.this, "", message);
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        // Any network failure shows the same generic retry prompt, whatever the
                        // cause.
                        MessageDialog.show(CitySelectActivity.this, "提示", "网络不佳,请重试！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The dialog shown here is dismissed either in onError or in the delayed
                        // success runnable.
                        WaitDialog.show(CitySelectActivity.this, "加载城市列表中");
                    }
                });
    }

    /**
     * 城市条目点击回调
     */
    @Override
    public void cityItemClick(int pos) {
        // Rejects a null or empty list and any pos outside 0 to size-1; with three cities, pos 3
        // or -1 shows a toast, and no result is set and the activity stays open.
        if (cityBeanArrayList == null || cityBeanArrayList.size() <= 0 || pos <= -1 || pos >= cityBeanArrayList.size()) {
            Toasty.normal(CitySelectActivity.this, "position索引异常").show();
            return;
        }
        CityBean cityBean = cityBeanArrayList.get(pos);

        Bundle bundle = new Bundle();
        bundle.putString("cityName", cityBean.getCityName());
        bundle.putInt("cityCode", cityBean.getCityId());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller receives result code 3 with cityName and cityCode extras and must check for
        // that code to read them.
        setResult(3, intent);

        // 同步数据给上一页面
        DeliveryClerkApp applicationContext = (DeliveryClerkApp) getApplicationContext();
        // imdata on the application object holds the shared location; a new bean is created when
        // none is stored yet.
        LocationInfoBean locationInfoBean = applicationContext.imdata.getLocationInfoBean();
        if (locationInfoBean == null) locationInfoBean = new LocationInfoBean();

        locationInfoBean.setCityName(cityBean.getCityName());
        // Latitude and longitude are reset to 0, so earlier coordinates no longer sit beside the
        // new city name and id.
        locationInfoBean.setLatitude(0);
        locationInfoBean.setLongitude(0);
        locationInfoBean.setCityId(cityBean.getCityId());

        applicationContext.imdata.setLocationInfoBean(locationInfoBean);
        // Finishing comes last so the result and the shared location are already in place when the
        // activity closes.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }
}
