/*
 * Shows the details of one order whose id arrives in the launching Intent, and lets the user
 * accept it or mark it delivered. onCreate builds a ListView with an inflated header and footer,
 * reads "OrderId" and calls getOrderInfoDetailed, which posts a signed JSON request and fills the
 * header, the item rows and the footer from the reply. The footer's four-step progress and the
 * action button depend on both orderSourceType and orderState. Tapping the button opens a confirm
 * dialog and calls sopHousingOrder with target state 2 or 6; once the server answers, that sets
 * isOperateSucces and reloads the detail. Leaving through backFinish or the back key then returns
 * result code 6 with the latest state and the id.
 */
package com.seldenix.space3721.delivery.clerk.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.adapter.OrderInfoDetailGoodAdapter;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.OrderDetailGoodInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity that serves as the adapter's item-click callback and as the click listener for the
 * phone icon and the action button, so onClick dispatches both by view id.
 */
public class OrderDetailActivity extends NormalActivity implements OrderInfoDetailGoodAdapter.IOrderDetailClick, View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreate; it holds the header, one row per order item from the
     * adapter, and the footer.
     */
    @BindView(R.id.lv_order_info)
    ListView lvOrderInfo;
    /**
     * Action button whose text and visibility are set by the state branches in
     * getOrderInfoDetailed; onClick decides what it does from the loaded bean's state, not from
     * its text.
     */
    @BindView(R.id.btn_operate)
    Button btnOperate;
    /**
     * The header and footer widgets below are looked up by id in onCreate and are only written
     * after a successful detail load; before that they show whatever the layouts define.
     */
    private TextView tvTime;
    private TextView tv_store_name;
    private TextView tv_store_addr;
    private TextView tv_addressDetail;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_order_detail_order_no;
    private TextView tv_order_detail_payment_time;
    /**
     * Header view for the order's transfer amount, written without a currency sign, unlike the
     * footer amounts.
     */
    private TextView tvtransferAmount;
    /**
     * Four progress boxes in the footer, one per step; a state branch checks the boxes up to the
     * step the order has reached.
     */
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private ImageButton iv_phone;
    /**
     * Text of each progress step: the first takes orderDate, the second acceptDate, the third
     * gainDate and the fourth realSendDate, after the trimming that depends on the source type.
     */
    private TextView tv_xiadan;
    private TextView tv_jiedan;
    private TextView tv_quhuo;
    private TextView tv_songda;
    /**
     * Labels of the four steps; reached steps get the dark color 0xff343434 and unreached ones
     * Color.LTGRAY.
     */
    private TextView tv_xiadan_d;
    private TextView tv_jiedan_d;
    private TextView tv_quhuo_d;
    private TextView tv_songda_d;
    /**
     * Footer amounts: base fee, reward, income and punishment, each formatted through
     * MoneyUtils.formatDouble.
     */
    private TextView tv_peisongfei;
    private TextView tv_jiangli;
    private TextView tv_shouru;
    private TextView tv_chufajine;
    /**
     * Rows holding the reward and punishment amounts; each is hidden unless its amount is greater
     * than zero.
     */
    private TableRow tr_jiangli;
    private TableRow tr_chufa;
    /**
     * Row around tv_order_detail_payment_time; it is shown or hidden together with that text on
     * every load for source types 1, 2 and 3.
     */
    private LinearLayout ll_payment_time;
    /**
     * Six connector views between the progress steps; the branches only ever set them to
     * R.color.line_color_deep, in pairs, so two for step two, four for step three and six for all
     * steps.
     */
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private View viewLine4;
    private View viewLine5;
    private View viewLine6;

    /**
     * Created in onCreate over orderItemListBeanAllList, which the detail load later changes in
     * place.
     */
    private OrderInfoDetailGoodAdapter orderInfoDetailGoodAdapter = null;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced; a new list here would leave the adapter showing the old one.
     */
    private ArrayList<OrderDetailGoodInfoBean.OrderItemListBean> orderItemListBeanAllList = new ArrayList<>();
    /**
     * Set only from the Intent in onCreate and returned to the caller by the back paths; the id
     * sent by sopHousingOrder comes from the loaded bean instead.
     */
    private int orderId = 0;
    /**
     * Last state read from the server, written on every successful load and returned as
     * "OrderState" by the back paths.
     */
    private int orderState = 0;

    /**
     * Becomes true once sopHousingOrder receives any server answer; it decides whether the back
     * paths set result code 6 before finishing.
     */
    private boolean isOperateSucces = false;

    /**
     * Builds the list with its header and footer, finds all widgets, installs a one-item adapter,
     * then starts the detail load when the Intent carries "OrderId". The load must come after the
     * widget lookups, because its callback writes into those fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(true, false, "订单详情");

        setContentView(R.layout.module_activity_order_detail);
        // Binding must follow setContentView; before it, lvOrderInfo and btnOperate are null and
        // the calls just below would throw.
        ButterKnife.bind(this);
        // Registers the screen with AppManager, which the back paths also use to finish it.
        AppManager.getAppManager().addActivity(this);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; the ListView becomes their parent when they are added as
        // header and footer.
        View headView = inflater.inflate(R.layout.module_item_order_detail_good_top, null);
        View footView = inflater.inflate(R.layout.module_item_order_detail_good_bottom, null);

        // Header and footer are added before setAdapter, which older ListView versions require.
        lvOrderInfo.addHeaderView(headView);
        lvOrderInfo.addFooterView(footView);


        // Header widgets are searched in headView and footer widgets in footView, since neither is
        // part of the activity's content view when findViewById runs.
        tvtransferAmount = headView.findViewById(R.id.tv_transferAmount);
        tvTime = headView.findViewById(R.id.tv_time);
        tv_store_name = headView.findViewById(R.id.tv_store_name);
        tv_store_addr = headView.findViewById(R.id.tv_store_addr);
        tv_addressDetail = headView.findViewById(R.id.tv_addressDetail);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_phone = headView.findViewById(R.id.tv_phone);
        iv_phone = headView.findViewById(R.id.iv_phone);
        // The remaining lookups all search footView: order number, payment time, progress steps,
        // connector lines, amounts and their rows.
        tv_order_detail_order_no = footView.findViewById(R.id.tv_order_detail_order_no);
        tv_order_detail_payment_time = footView.findViewById(R.id.tv_order_detail_payment_time);

        tv_xiadan = footView.findViewById(R.id.tv_xiadan);
        tv_jiedan = footView.findViewById(R.id.tv_jiedan);
        tv_quhuo = footView.findViewById(R.id.tv_quhuo);
        tv_songda = footView.findViewById(R.id.tv_songda);
        tv_xiadan_d = footView.findViewById(R.id.tv_xiadan_d);
        tv_jiedan_d = footView.findViewById(R.id.tv_jiedan_d);
        tv_quhuo_d = footView.findViewById(R.id.tv_quhuo_d);
        tv_songda_d = footView.findViewById(R.id.tv_songda_d);

        cb_1 = footView.findViewById(R.id.cb_1);
        cb_2 = footView.findViewById(R.id.cb_2);
        cb_3 = footView.findViewById(R.id.cb_3);
        cb_4 = footView.findViewById(R.id.cb_4);

        viewLine1 = footView.findViewById(R.id.view_line1);
        viewLine2 = footView.findViewById(R.id.view_line2);
        viewLine3 = footView.findViewById(R.id.view_line3);
        viewLine4 = footView.findViewById(R.id.view_line4);
        viewLine5 = footView.findViewById(R.id.view_line5);
        viewLine6 = footView.findViewById(R.id.view_line6);

        tv_peisongfei = footView.findViewById(R.id.tv_peisongfei);
        tv_jiangli = footView.findViewById(R.id.tv_jiangli);
        tv_shouru = footView.findViewById(R.id.tv_shouru);
        tv_chufajine = footView.findViewById(R.id.tv_chufajine);
        tr_jiangli = footView.findViewById(R.id.tr_jiangli);
        tr_chufa = footView.findViewById(R.id.tr_chufa);
        ll_payment_time = footView.findViewById(R.id.ll_payment_time);

        // The list starts with one bean flagged through setSetZhanwei(1), so the adapter has a row
        // before any data arrives. A load whose item list is null or empty leaves this bean in
        // place.
        OrderDetailGoodInfoBean.OrderItemListBean orderItemListBean = new OrderDetailGoodInfoBean.OrderItemListBean();
        orderItemListBean.setSetZhanwei(1);
        orderItemListBeanAllList.add(orderItemListBean);
        // The activity is passed as the adapter's IOrderDetailClick, whose OrderDetailClick below
        // has an empty body.
        orderInfoDetailGoodAdapter = new OrderInfoDetailGoodAdapter(this, orderItemListBeanAllList, this);
        lvOrderInfo.setAdapter(orderInfoDetailGoodAdapter);

        //获取Intent附带的参数
        Bundle bundle = getIntent().getExtras();
        // Without extras or without "OrderId", no request is sent, orderDetailedInfoBean stays
        // null and the action button only shows the "order info empty" warning.
        if (bundle != null) {
            if (bundle.containsKey("OrderId")) {
                // getInt returns 0 when the extra holds no int; the field keeps that value and the
                // load is still made with it.
                orderId = bundle.getInt("OrderId");
                getOrderInfoDetailed(orderId);
            }
        }

        // Listeners are set after the lookups; iv_phone comes from the header, so the lookup at
        // the top must not be moved below this line.
        iv_phone.setOnClickListener(this);
        btnOperate.setOnClickListener(this);
    }

    /**
     * Detail from the latest successful load; onClick reads its state and id to choose the action,
     * and it stays null until a load succeeds.
     */
    private OrderDetailGoodInfoBean orderDetailedInfoBean = null;

    /**
     * Posts the signed order id to the detail endpoint and, when the reply's status is "OK" and
     * its message holds an object, fills every header and footer widget and the item list. The
     * same method serves the first load and the reload after an action, so each branch writes its
     * widgets explicitly rather than relying on the layout's defaults.
     */
    private void getOrderInfoDetailed(int orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);

        // The sign is computed over the map before "sign" is added, so it covers only "orderId";
        // adding other keys after this line would leave them unsigned.
        Object signObject = ApiSign.getSignObject(map, "YOUR_SIGN_KEY");
        map.put("sign", signObject);
        // The whole map, sign included, goes out as one JSON body with content type
        // application/json.
        String totalData = JSON.toJSONString(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), totalData);
        UrlUtils urlUtils = new UrlUtils();
        String api = urlUtils.api_queryOrderDetailByOrderId;
        // The request is tagged with its URL, so all pending detail loads share one tag.
        OkGo.<String>post(api)//
                .tag(api)//
                .upRequestBody(body)//
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait dialog opens here and is closed at the top of onSuccess or
                        // replaced by the error tip in onError.
                        WaitDialog.show(OrderDetailActivity.this, "获取中");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        // Dismissed before parsing, so the dialog closes whichever status the body
                        // carries.
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();
                        // Only "OK" and "ERROR" lead anywhere; any other status leaves the screen
                        // unchanged with no message.
                        if (status.equals("OK")) {
                            String message = apiBean.getMessage();
                            // The message field carries the detail as a JSON string; an empty
                            // value or the literal "[]" is treated as no detail and leaves every
                            // widget as it was.
                            if (!StringUtils.isEmpty(message) && !message.equals("[]")) {
                                orderDetailedInfoBean = JSON.parseObject(message, new TypeReference<OrderDetailGoodInfoBean>() {
                                });

                                // Every widget update below sits inside this check, so a message
                                // that parses to null changes nothing.
                                if (orderDetailedInfoBean != null) {
                                    List<OrderDetailGoodInfoBean.OrderItemListBean> orderItemList = orderDetailedInfoBean.getOrderItemList();
                                    // The rows are replaced only for a non-empty item list;
                                    // otherwise the previous rows, or the placeholder bean, stay
                                    // on screen.
                                    if (orderItemList != null && orderItemList.size() > 0) {
                                        if (orderItemListBeanAllList != null && orderItemListBeanAllList.size() > 0) {
                                            orderItemListBeanAllList.clear();
                                        }
                                        orderInfoDetailGoodAdapter.notifyDataSetChanged();
                                        orderItemListBeanAllList.addAll(orderItemList);
                                        orderInfoDetailGoodAdapter.notifyDataSetChanged();
                                    }
                                    // The header amount is written on every successful load, with
                                    // no currency prefix.
                                    tvtransferAmount.setText("" + MoneyUtils.formatDouble(orderDetailedInfoBean.getTransferAmount()));

                                    String wantYearDate = orderDetailedInfoBean.getWantYearDate();
                                    String wantDate = orderDetailedInfoBean.getWantDate();
                                    // Today's date from getSysTimeyymmdd is compared as a string
                                    // with wantYearDate, so both must use the same format for the
                                    // today case to match.
                                    String sysTimeyymmdd = getSysTimeyymmdd();

                                    // Source type 1 builds the header time from wantYearDate and
                                    // wantDate, types 2 and 3 use dateWeek, and any other value
                                    // leaves tvTime unchanged.
                                    int orderSourceType = orderDetailedInfoBean.getOrderSourceType();
                                    if (orderSourceType == 1) {
                                        if (!StringUtils.isEmpty(wantYearDate)) {
                                            // When the wanted date is today, only the time part
                                            // wantDate is shown.
                                            if (sysTimeyymmdd.equals(wantYearDate)) {
                                                if (!StringUtils.isEmpty(wantDate)) {
                                                    tvTime.setText(wantDate);
                                                } else {
                                                    tvTime.setText("");
                                                }
                                            } else {
                                                // For another day the part after the first dash is
                                                // kept. A value shaped "yyyy-MM-dd" has its first
                                                // dash at 4, leaves "MM-dd", and becomes "MM月dd日"
                                                // after "日" is appended and the remaining dash is
                                                // replaced.
                                                int i = wantYearDate.indexOf("-");
                                                if (i > 0) {
                                                    String s = wantYearDate.substring(i + 1, wantYearDate.length());
                                                    String dateStr = (s + "日").replace("-", "月");

                                                    // The date and wantDate go on two lines;
                                                    // defaultString turns a null wantDate into an empty
                                                    // second line.
                                                    tvTime.setText(dateStr + "\n" + StringUtils.defaultString(wantDate));
                                                } else {
                                                    // With no dash after the first character, the date
                                                    // is shown unchanged, followed by wantDate on a
                                                    // second line when there is one.
                                                    if (!StringUtils.isEmpty(wantDate)) {
                                                        tvTime.setText(wantYearDate + "\n" + wantDate);
                                                    } else {
                                                        tvTime.setText(wantYearDate);
                                                    }
                                                }
                                            }
                                        } else {
                                            // A missing wantYearDate falls back to wantDate alone,
                                            // or to empty text.
                                            if (!StringUtils.isEmpty(wantDate)) {
                                                tvTime.setText(wantDate);
                                            } else {
                                                tvTime.setText("");
                                            }
                                        }
                                    } else if (orderSourceType == 2 || orderSourceType == 3) {
                                        // Source types 2 and 3 show the server's dateWeek text as
                                        // it comes, or empty text.
                                        String dateWeek = orderDetailedInfoBean.getDateWeek();
                                        if (!StringUtils.isEmpty(dateWeek)) {
                                            tvTime.setText(dateWeek);
                                        } else {
                                            tvTime.setText("");
                                        }
                                    }

                                    // Each text field below is written on every load, and an empty
                                    // or null value clears the view, so a reload never keeps a
                                    // stale value.
                                    String storeName = orderDetailedInfoBean.getStoreName();
                                    if (!StringUtils.isEmpty(storeName)) {
                                        tv_store_name.setText(storeName);
                                    } else {
                                        tv_store_name.setText("");
                                    }

                                    String storeAddress = orderDetailedInfoBean.getStoreAddress();
                                    if (!StringUtils.isEmpty(storeAddress)) {
                                        tv_store_addr.setText(storeAddress);
                                    } else {
                                        tv_store_addr.setText("");
                                    }

                                    String addressDetail = orderDetailedInfoBean.getAddressDetail();
                                    if (!StringUtils.isEmpty(addressDetail)) {
                                        tv_addressDetail.setText(addressDetail);
                                    } else {
                                        tv_addressDetail.setText("");
                                    }

                                    String contactName = orderDetailedInfoBean.getContactName();
                                    if (!StringUtils.isEmpty(contactName)) {
                                        tv_name.setText(contactName);
                                    } else {
                                        tv_name.setText("");
                                    }

                                    String contactCellPhone = orderDetailedInfoBean.getContactCellPhone();
                                    if (!StringUtils.isEmpty(contactCellPhone)) {
                                        tv_phone.setText(contactCellPhone);
                                    } else {
                                        tv_phone.setText("");
                                    }

                                    String orderCode = orderDetailedInfoBean.getOrderCode();
                                    if (!StringUtils.isEmpty(orderCode)) {
                                        tv_order_detail_order_no.setText(orderCode);
                                    } else {
                                        tv_order_detail_order_no.setText("");
                                    }

                                    // One index variable is shared by all the trimming blocks;
                                    // each block sets it before reading it.
                                    int i;
                                    String orderDate = orderDetailedInfoBean.getOrderDate();
                                    String acceptDate = orderDetailedInfoBean.getAcceptDate();
                                    String gainDate = orderDetailedInfoBean.getGainDate();
                                    String realSendDate = orderDetailedInfoBean.getRealSendDate();

                                    // Read for the payment-time row of source type 1.
                                    String paymentTime = orderDetailedInfoBean.getRealSendDate();


                                    // Source type 1 keeps the text from the first space up to, but
                                    // not including, the last colon. A value shaped "yyyy-MM-dd
                                    // HH:mm:ss" gives indexOf(" ") 10 and lastIndexOf(":") 16, so
                                    // substring(10, 16) is " HH:mm", with its leading space kept.
                                    if (orderSourceType == 1) {
                                        if (!StringUtils.isEmpty(orderDate)) {
                                            i = orderDate.indexOf(" ");
                                            int i1 = orderDate.lastIndexOf(":");
                                            // If either the space or the colon is missing or at
                                            // position 0, the step shows empty text rather than
                                            // the raw value.
                                            if (i > 0 && i1 > 0) {
                                                orderDate = orderDate.substring(i, i1);
                                            } else {
                                                orderDate = "";
                                            }
                                        }
                                        if (!StringUtils.isEmpty(acceptDate)) {
                                            i = acceptDate.indexOf(" ");
                                            int i1 = acceptDate.lastIndexOf(":");
                                            if (i > 0 && i1 > 0) {
                                                acceptDate = acceptDate.substring(i, i1);
                                            } else {
                                                acceptDate = "";
                                            }
                                        }
                                        if (!StringUtils.isEmpty(gainDate)) {
                                            i = gainDate.indexOf(" ");
                                            int i1 = gainDate.lastIndexOf(":");
                                            if (i > 0 && i1 > 0) {
                                                gainDate = gainDate.substring(i, i1);
                                            } else {
                                                gainDate = "";
                                            }
                                        }
                                        if (!StringUtils.isEmpty(realSendDate)) {
                                            i = realSendDate.indexOf(" ");
                                            int i1 = realSendDate.lastIndexOf(":");
                                            if (i > 0 && i1 > 0) {
                                                realSendDate = realSendDate.substring(i, i1);
                                            } else {
                                                realSendDate = "";
                                            }
                                        }

                                        // Source type 1 shows the full, untrimmed delivery time
                                        // here. When it is empty, the whole row is hidden, and a
                                        // reload that brings the time shows it again.
                                        if (!StringUtils.isEmpty(paymentTime)) {
                                            tv_order_detail_payment_time.setText(paymentTime);
                                            ll_payment_time.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_order_detail_payment_time.setText("");
                                            ll_payment_time.setVisibility(View.GONE);
                                        }


                                    } else if (orderSourceType == 2 || orderSourceType == 3) {
                                        // Types 2 and 3 keep the day and the time. For "yyyy-MM-dd
                                        // HH:mm:ss" the last dash is at 7 and the last colon at
                                        // 16, so substring(8, 16) is "dd HH:mm"; its first two
                                        // characters, "日" and its last five give "dd日HH:mm".
                                        if (!StringUtils.isEmpty(orderDate)) {
                                            i = orderDate.lastIndexOf("-");
                                            int i1 = orderDate.lastIndexOf(":");
                                            // Only the dash position is checked here; the colon
                                            // index and the fixed lengths 2 and 5 are used as the
                                            // format above implies.
                                            if (i > 0) {
                                                String substring = orderDate.substring(i + 1, i1);
                                                // The same trimming is repeated for acceptDate,
                                                // gainDate and realSendDate in the blocks that
                                                // follow.
                                                substring = substring.substring(0, 2) + "日" + substring.substring(substring.length() - 5, substring.length());
                                                orderDate = substring;
                                            } else {
                                                orderDate = "";
                                            }
                                        }
                                        if (!StringUtils.isEmpty(acceptDate)) {
                                            i = acceptDate.lastIndexOf("-");
                                            int i1 = acceptDate.lastIndexOf(":");
                                            if (i > 0) {
                                                String substring = acceptDate.substring(i + 1, i1);
                                                substring = substring.substring(0, 2) + "日" + substring.substring(substring.length() - 5, substring.length());
                                                acceptDate = substring;
                                            } else {
                                                acceptDate = "";
                                            }
                                        }
                                        if (!StringUtils.isEmpty(gainDate)) {
                                            i = gainDate.lastIndexOf("-");
                                            int i1 = gainDate.lastIndexOf(":");
                                            if (i > 0) {
                                                String substring = gainDate.substring(i + 1, i1);
                                                substring = substring.substring(0, 2) + "日" + substring.substring(substring.length() - 5, substring.length());
                                                gainDate = substring;
                                            } else {
                                                gainDate = "";
                                            }
                                        }
                                        if (!StringUtils.isEmpty(realSendDate)) {
                                            i = realSendDate.lastIndexOf("-");
                                            int i1 = realSendDate.lastIndexOf(":");
                                            if (i > 0) {
                                                String substring = realSendDate.substring(i + 1, i1);
                                                substring = substring.substring(0, 2) + "日" + substring.substring(substring.length() - 5, substring.length());
                                                realSendDate = substring;
                                            } else {
                                                realSendDate = "";
                                            }
                                        }

                                        // Types 2 and 3 fill the payment-time row from
                                        // actualDateWeek and hide the row when it is empty, as
                                        // source type 1 does with its own value.
                                        String actualDateWeek = orderDetailedInfoBean.getActualDateWeek();
                                        if (!StringUtils.isEmpty(actualDateWeek)) {
                                            tv_order_detail_payment_time.setText(actualDateWeek);
                                            ll_payment_time.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_order_detail_payment_time.setText("");
                                            ll_payment_time.setVisibility(View.GONE);
                                        }
                                    }

                                    // The base fee is always shown, with a "¥" prefix.
                                    double baseTransferAmount = orderDetailedInfoBean.getBaseTransferAmount();
                                    tv_peisongfei.setText("¥" + MoneyUtils.formatDouble(baseTransferAmount));

                                    double rewardTransferAmount = orderDetailedInfoBean.getRewardTransferAmount();
                                    // The reward row appears only for a positive amount. Zero or a
                                    // negative amount hides it until a reload brings a positive one.
                                    if (rewardTransferAmount > 0) {
                                        tv_jiangli.setText("¥" + MoneyUtils.formatDouble(rewardTransferAmount));
                                        tr_jiangli.setVisibility(View.VISIBLE);
                                    } else {
                                        tr_jiangli.setVisibility(View.GONE);
                                    }

                                    // A positive punishment is shown with a "-¥" prefix; zero or
                                    // less hides its row, as with the reward.
                                    double punishmentTransferAmount = orderDetailedInfoBean.getPunishmentTransferAmount();
                                    if (punishmentTransferAmount > 0) {
                                        tv_chufajine.setText("-¥" + MoneyUtils.formatDouble(punishmentTransferAmount));
                                        tr_chufa.setVisibility(View.VISIBLE);
                                    } else {
                                        tr_chufa.setVisibility(View.GONE);
                                    }

                                    // The income row repeats the header's transfer amount, here
                                    // with the "¥" prefix.
                                    double transferAmount = orderDetailedInfoBean.getTransferAmount();
                                    tv_shouru.setText("¥" + MoneyUtils.formatDouble(transferAmount));

                                    // The state is kept in the field so the back paths can report
                                    // it, and the branches below read the field.
                                    OrderDetailActivity.this.orderState = orderDetailedInfoBean.getOrderState();

                                    // Each state branch below sets the four step texts, boxes and
                                    // label colors and the button together. For source type 1,
                                    // states 3, 11 and 12, and any state not listed, leave the
                                    // whole progress block and the button as they were.
                                    if (orderSourceType == 1) {
                                        // State 0 clears all four steps, unchecks every box, greys
                                        // every label and hides the button.
                                        if (OrderDetailActivity.this.orderState == 0) {
                                            tv_xiadan.setText("");
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(false);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(Color.LTGRAY);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 1) {
                                            // State 1 marks only the first step with the order
                                            // time and shows the button as "接单"; onClick answers
                                            // this state by requesting target state 2.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.VISIBLE);
                                            btnOperate.setText("接单");
                                        } else if (OrderDetailActivity.this.orderState == 2) {
                                            // State 2 marks the first two steps and hides the
                                            // button.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            // Two connector views are darkened for two reached
                                            // steps; four for three steps and all six for four
                                            // steps follow the same pattern.
                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 3) {
                                            // 该状态不更新进度
                                        } else if (OrderDetailActivity.this.orderState == 4) {
                                            // State 4 marks the first three steps and shows the
                                            // button as "送达"; onClick answers this state by
                                            // requesting target state 6.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(false);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.VISIBLE);
                                            btnOperate.setText("送达");
                                        } else if (OrderDetailActivity.this.orderState == 5) {
                                            // State 5 shows only the first step reached and hides
                                            // the button; states 7, 14 and 15 below repeat the
                                            // same settings.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 6) {
                                            // State 6 marks all four steps with their times,
                                            // darkens all six connectors and hides the button;
                                            // states 8, 9, 10 and 13 repeat exactly these
                                            // settings.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 7) {
                                            // State 7: first step only, button hidden, the same as
                                            // state 5.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 8) {
                                            // State 8: all four steps reached, the same as state
                                            // 6.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 9) {
                                            // State 9: all four steps reached, the same as state
                                            // 6.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 10) {
                                            // State 10: all four steps reached, the same as state
                                            // 6.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 11 || OrderDetailActivity.this.orderState == 12) {
                                            // 该状态不更新进度
                                        } else if (OrderDetailActivity.this.orderState == 13) {
                                            // State 13: all four steps reached, the same as state
                                            // 6.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 14) {
                                            // State 14: first step only, button hidden, the same
                                            // as state 5.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 15) {
                                            // State 15: first step only, button hidden, the same
                                            // as state 5.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        }
                                    } else if (orderSourceType == 2 || orderSourceType == 3) {
                                        // Source types 2 and 3 mirror the branches above, but
                                        // several of them leave the first step alone. Here state 0
                                        // clears steps two to four and greys all labels, yet keeps
                                        // the first step's text and box as they were.
                                        if (OrderDetailActivity.this.orderState == 0) {
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(Color.LTGRAY);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 1) {
                                            // State 1 sets and checks the first step but leaves
                                            // its label color unchanged, then shows the button as
                                            // "接单".
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            // Only the labels of steps two to four are greyed
                                            // here; the first label keeps its previous color.
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.VISIBLE);
                                            btnOperate.setText("接单");
                                        } else if (OrderDetailActivity.this.orderState == 2) {
                                            // State 2 marks two steps and darkens the second
                                            // label; the first label's color is not touched.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 3) {
                                            // 该状态不更新进度
                                        } else if (OrderDetailActivity.this.orderState == 4) {
                                            // State 4 marks three steps and shows the button as
                                            // "送达", again leaving the first label's color as it
                                            // was.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(false);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.VISIBLE);
                                            btnOperate.setText("送达");
                                        } else if (OrderDetailActivity.this.orderState == 5) {
                                            // State 5 clears steps two to four and hides the
                                            // button, leaving the first step's text, box and label
                                            // unchanged.
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 6) {
                                            // State 6 sets all four texts and labels and all six
                                            // connectors, but checks only boxes two to four; the
                                            // first box keeps its previous state.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            // Only boxes two to four are checked here; cb_1 is
                                            // left as it was.
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 7) {
                                            // State 7 sets every field of the progress block, as
                                            // the source type 1 branch does.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 8) {
                                            // State 8: all four steps, all boxes, all six
                                            // connectors, button hidden.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 9) {
                                            // State 9: the same settings as state 8.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 10) {
                                            // State 10: the same settings as state 8.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 11 || OrderDetailActivity.this.orderState == 12) {
                                            // 该状态不更新进度
                                        } else if (OrderDetailActivity.this.orderState == 13) {
                                            // State 13: the same settings as state 8; states 3,
                                            // 11, 12 and unlisted states again change nothing.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText(acceptDate);
                                            tv_quhuo.setText(gainDate);
                                            tv_songda.setText(realSendDate);

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(true);
                                            cb_3.setChecked(true);
                                            cb_4.setChecked(true);

                                            viewLine1.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine2.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine3.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine4.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine5.setBackgroundColor(getResources().getColor(R.color.line_color_deep));
                                            viewLine6.setBackgroundColor(getResources().getColor(R.color.line_color_deep));

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(0xff343434);
                                            tv_quhuo_d.setTextColor(0xff343434);
                                            tv_songda_d.setTextColor(0xff343434);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 14) {
                                            // State 14: first step only, button hidden, every
                                            // field set.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        } else if (OrderDetailActivity.this.orderState == 15) {
                                            // State 15: the same settings as state 14.
                                            tv_xiadan.setText(orderDate);
                                            tv_jiedan.setText("");
                                            tv_quhuo.setText("");
                                            tv_songda.setText("");

                                            cb_1.setChecked(true);
                                            cb_2.setChecked(false);
                                            cb_3.setChecked(false);
                                            cb_4.setChecked(false);

                                            tv_xiadan_d.setTextColor(0xff343434);
                                            tv_jiedan_d.setTextColor(Color.LTGRAY);
                                            tv_quhuo_d.setTextColor(Color.LTGRAY);
                                            tv_songda_d.setTextColor(Color.LTGRAY);

                                            btnOperate.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else if (status.equals("ERROR")) {
                            // An "ERROR" status shows the server message in a dialog; the widgets
                            // keep their previous values.
                            MessageDialog.show(OrderDetailActivity.this, "订单提示", "" + apiBean.getMessage());
                        }
                    }

                    // On a network failure the screen keeps its previous values and
                    // orderDetailedInfoBean keeps its last successful result.
                    @Override
                    public void onError(Response<String> response) {
                        // The error tip takes the place of the wait dialog shown in onStart.
                        TipDialog.show(OrderDetailActivity.this, "网络不佳", TipDialog.TYPE.ERROR);
                    }

                    // Adds nothing to the base behavior.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Finishes the screen through AppManager; once an action has received a server answer, it
     * first sets result code 6 with "OrderState" and "OrderId" so the caller can update its entry.
     */
    @Override
    public void backFinish() {
        if (isOperateSucces) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("OrderState", orderState);
            bundle.putInt("OrderId", orderId);
            it.putExtras(bundle);
            // orderState is the value from the latest load, which after an action is the state
            // fetched by the reload, if that reload has finished.
            setResult(6, it);
            AppManager.getAppManager().finishActivity(OrderDetailActivity.this);
        } else {
            AppManager.getAppManager().finishActivity(OrderDetailActivity.this);
        }
    }

    /**
     * Hook with an empty body on this screen.
     */
    @Override
    public void backFinishMenu() {

    }

    /**
     * Adapter item callback with an empty body, so item clicks reported through IOrderDetailClick
     * have no effect here.
     */
    @Override
    public void OrderDetailClick(String phoneNum) {

    }


    /**
     * Handles the hardware back key the same way as backFinish, putting the result before
     * finishing when an action has been answered.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回，返回上一级页面
            if (isOperateSucces) {
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("OrderState", orderState);
                bundle.putInt("OrderId", orderId);
                it.putExtras(bundle);
                setResult(6, it);
                AppManager.getAppManager().finishActivity(OrderDetailActivity.this);
            } else {
                AppManager.getAppManager().finishActivity(OrderDetailActivity.this);
            }
        }

        // Every key event, back included, is also passed to the superclass after the handling
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches on the clicked view's id: the header phone icon and the action button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                // The number is read back from the header text, so before a load, or when the
                // contact phone is empty, it is empty and only a warning toast is shown.
                String phone = tv_phone.getText().toString().trim();
                if (!StringUtils.isEmpty(phone)) {
                    isCallPhones(phone);
                } else {
                    Toasty.warning(this, "电话号码为空！").show();
                }
                break;
            case R.id.btn_operate:
                // The action needs a loaded detail; without one, only a toast appears.
                if (orderDetailedInfoBean != null) {
                    // This local state and id come from the last loaded bean and hide the fields
                    // of the same names; a state other than 1 or 4 makes the click do nothing.
                    int orderState = orderDetailedInfoBean.getOrderState();
                    final int orderId = orderDetailedInfoBean.getId();
                    // State 1 asks for confirmation and then requests target state 2.
                    if (orderState == 1) {
                        MessageDialog.show(OrderDetailActivity.this, "", "\n请仔细查看订单信息，接单后请务必按照平台规定完成配送。").setOkButton("确认接单").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The request runs only from the dialog's OK button; cancel sends
                                // nothing.
                                sopHousingOrder(orderId, 2);
                                return false;
                            }
                        }).setCancelButton("取消");
                    } else if (orderState == 4) {
                        // State 4 asks for delivery confirmation and then requests target state 6.
                        MessageDialog.show(OrderDetailActivity.this, "", "\n请确认货物已经送达用户手中。").setOkButton("确认送达").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                sopHousingOrder(orderId, 6);
                                return false;
                            }
                        }).setCancelButton("取消");
                    }

                } else {
                    // Reached when no detail load has succeeded yet, such as when the Intent
                    // carried no id or the load failed.
                    Toasty.warning(this, "订单信息为空!").show();
                }
                break;
        }
    }

    /**
     * Asks the server to move the order to orderState, which callers pass as 2 or 6. After the
     * server answers, the outcome is shown, isOperateSucces is set and the detail is reloaded, so
     * the button and progress come from the server's new state rather than from the target.
     */
    private void sopHousingOrder(final int orderId, final int orderState) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The body carries the user code, the order id and the target state.
        map.put("userCode", getUserCode());
        map.put("orderId", orderId);
        map.put("orderState", orderState);

        // Signed the same way as the detail request: over the map before "sign" is added.
        Object signObject = ApiSign.getSignObject(map, "YOUR_SIGN_KEY");
        map.put("sign", signObject);
        String totalData = JSON.toJSONString(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), totalData);
        UrlUtils urlUtils = new UrlUtils();
        // Unlike the detail request, this one is sent without a tag.
        OkGo.<String>post(urlUtils.api_sopHousingOrder_getOrder)//
                .upRequestBody(body)//
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // The wait text depends on the target; a target other than 2 or 6 shows no
                        // wait dialog.
                        super.onStart(request);
                        // orderState 为目标状态：2 接单，6 送达
                        if (orderState == 2) {
                            WaitDialog.show(OrderDetailActivity.this, "接单请求中");
                        } else if (orderState == 6) {
                            WaitDialog.show(OrderDetailActivity.this, "送达请求中");
                        }


                    }

                    @Override
                    public void onSuccess(final Response<String> response) {

                        // Handling is delayed by 500 ms; the Handler is created with no looper
                        // argument, so it posts to the looper of the thread running onSuccess.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                                // On "OK" a success tip takes the place of the wait dialog, so no
                                // explicit dismiss is needed on this path.
                                if (apiBean.getStatus().equals("OK")) {
                                    if (orderState == 2) {
                                        TipDialog.show(OrderDetailActivity.this, "接单成功！", TipDialog.TYPE.SUCCESS);
                                    } else if (orderState == 6) {
                                        TipDialog.show(OrderDetailActivity.this, "送达成功！", TipDialog.TYPE.SUCCESS);
                                    }
                                } else {
                                    // On any other status the wait dialog is closed first and the
                                    // server message is shown in its place.
                                    if (orderState == 2) {
                                        WaitDialog.dismiss();
                                        MessageDialog.show(OrderDetailActivity.this, "接单提示", "" + apiBean.getMessage());
                                    } else if (orderState == 6) {
                                        WaitDialog.dismiss();
                                        MessageDialog.show(OrderDetailActivity.this, "送达提示", "" + apiBean.getMessage());
                                    }
                                }

                                // Set after either outcome, so once the server has answered, the
                                // back paths always return result code 6.
                                isOperateSucces = true;
                                // The reload uses the bean's id passed in here; its own wait
                                // dialog replaces whichever dialog is showing.
                                getOrderInfoDetailed(orderId);

                            }
                        }, 500);


                    }

                    // On a network failure the flag stays unchanged and no reload happens, so the
                    // screen keeps the state it showed before.
                    @Override
                    public void onError(Response<String> response) {
                        TipDialog.show(OrderDetailActivity.this, "网络不佳", TipDialog.TYPE.ERROR);

                    }

                    // Adds nothing to the base behavior.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Hook with an empty body on this screen.
     */
    @Override
    public void btnCancle() {

    }

    /**
     * Hook with an empty body on this screen.
     */
    @Override
    public void btnSave() {

    }
}
