/*
 * Collects a payout account, holder name and amount, checks them against a balance fetched when
 * the screen opens, asks for a payment password, then posts a signed withdrawal request. onCreate
 * binds the views and starts getUserInfo, whose reply fills the account fields, the balance label
 * and accountAmount. The confirm button validates the input, opens a PasswordInputDialog and wires
 * its keypad through initEvent. When the password field reports completion, onInputFinished closes
 * the dialog and passes the current field values to withdrawCash. A successful reply opens
 * CashWithdrawalSuccessActivity, and a result code of 8 coming back closes this screen with the
 * same code.
 */
package com.seldenix.space3721.delivery.clerk.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.EditMoneyInputFilter;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.Keyboard;
import com.seldenix.space3721.delivery.clerk.view.PasswordInputDialog;
import com.seldenix.space3721.delivery.clerk.view.PayEditText;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * @Comment 提现
 */
public class CashWithdrawalActivity extends NormalActivity implements PayEditText.OnInputFinishedListener {

    @BindView(R.id.et_request_alipay_number)
    EditText etRequestAlipayNumber;
    @BindView(R.id.et_request_alipay_name)
    EditText etRequestAlipayName;
    @BindView(R.id.et_request_alipay_money)
    EditText etRequestAlipayMoney;
    /**
     * getUserInfo writes the balance here with a ¥ sign in front of the number, and the fill-all
     * button parses the amount back out of this text.
     */
    @BindView(R.id.tv_canWithAmount)
    TextView tvCanWithAmount;
    @BindView(R.id.btn_request_money_confirm)
    Button btnRequestMoneyConfirm;

    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;

    /**
     * 用户余额
     */
    private double accountAmount = 0.0;
    @BindView(R.id.btn_all_tixian)
    Button btnAllTixian;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView has to run before ButterKnife.bind, because binding looks each id up in
        // the inflated layout and fails on a missing view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_cash_withdrawal);
        ButterKnife.bind(this);
        setTitle(true, true, "提现");
        // Registering with AppManager lets backFinish and onKeyDown close this screen through
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
        // The request is asynchronous, and accountAmount stays 0.0 until it succeeds, so the
        // confirm check rejects any amount above zero until then.
        getUserInfo();
        btnRequestMoneyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and the first empty or invalid value shows a
                // warning and ends the click without opening the password dialog.
                String alipayNumber = etRequestAlipayNumber.getText().toString().trim();
                if (StringUtils.isEmpty(alipayNumber)) {
                    Toasty.warning(CashWithdrawalActivity.this, "请输入支付宝账号").show();
                    return;
                }
                String alipayName = etRequestAlipayName.getText().toString().trim();
                if (StringUtils.isEmpty(alipayName)) {
                    Toasty.warning(CashWithdrawalActivity.this, "请输入真实姓名").show();
                    return;
                }
                String requestAlipayMoney = etRequestAlipayMoney.getText().toString().trim();
                if (StringUtils.isEmpty(requestAlipayMoney)) {
                    Toasty.warning(CashWithdrawalActivity.this, "请输入提现金额").show();
                    return;
                }
                // The parsed value is tested, so text such as "0", "0.0" and "00" all count as
                // zero here.
                if (Double.parseDouble(requestAlipayMoney) == 0) {
                    Toasty.warning(CashWithdrawalActivity.this, "提现金额不能为0").show();
                    return;
                }

                // The phone number comes from the application-wide user data, not from the
                // getUserInfo reply, and an empty value blocks the withdrawal.
                String cellPhone = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getCellPhone();

                if (StringUtils.isEmpty(cellPhone)) {
                    Toasty.warning(CashWithdrawalActivity.this, "手机号码为空！").show();
                    return;
                }
                // The amount is compared with the balance from getUserInfo: with a balance of
                // 50.0, an input of 50.01 is rejected and 50 is accepted.
                if (Double.parseDouble(requestAlipayMoney) >
                        accountAmount) {
                    Toasty.warning(CashWithdrawalActivity.this, "提现金额不能大于账户余额！").show();
                    return;
                }
                //支付密码
                mPasswordInputDialogBuilder = new PasswordInputDialog.Builder(CashWithdrawalActivity.this);
                // A new builder and dialog are made on each valid tap, and the builder is kept in
                // a field because initEvent and the keypad callback reach the dialog's views
                // through it.
                passwordInputDialog = mPasswordInputDialogBuilder.create();
                passwordInputDialog.show();
                // The validated amount string is shown in the dialog, and the listeners are
                // attached after show so the dialog's views exist.
                initEvent(requestAlipayMoney);
            }
        });
        btnAllTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label holds the text set in getUserInfo; for a balance of 12.5 the part
                // after ¥ is "12.5", which is copied into the amount field.
                String tixianJineStr = tvCanWithAmount.getText().toString().trim();
                if (StringUtils.isEmpty(tixianJineStr)) {
                    return;
                }
                int start = tixianJineStr.indexOf("¥");
                // This needs the ¥ sign to be present and not the first character; if indexOf
                // returns -1, the tap does nothing.
                if (start > 0) {
                    String tixianJine = tixianJineStr.substring(start + 1, tixianJineStr.length());
                    // Only an empty remainder or the exact strings "0" and "0.00" are treated as a
                    // zero balance here.
                    if (StringUtils.isEmpty(tixianJine) || tixianJine.equals("0") || tixianJine.equals("0.00")) {
                        Toasty.normal(CashWithdrawalActivity.this, "提现金额为0").show();
                        return;
                    }
                    etRequestAlipayMoney.setText(tixianJine);
                }

            }
        });

        // The amount field's filter list is replaced by this single EditMoneyInputFilter, which
        // limits what can be typed into it.
        InputFilter[] filters = {new EditMoneyInputFilter()};
        etRequestAlipayMoney.setFilters(filters);

        // The right title button is turned into a service icon, and tapping it calls isCallPhones
        // with the number string.
        getIbBackRight().setImageResource(R.mipmap.icon_service_black);
        getIbBackRight().setBackground(null);
        getIbBackRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCallPhones("\n400-0000000");
            }
        });
    }

    /**
     * Created in the confirm click and cleared in onInputFinished, so it is non-null only while a
     * password dialog is open.
     */
    private PasswordInputDialog.Builder mPasswordInputDialogBuilder = null;
    private PasswordInputDialog passwordInputDialog = null;
    /**
     * Keypad labels by position: positions 0 to 8 carry 1 to 9, 9 and 11 are blank, and 10 carries
     * 0.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

    /**
     * 初始化事件
     */
    private void initEvent(String money) {
        // This activity is registered as the listener, so a completed password reaches
        // onInputFinished.
        mPasswordInputDialogBuilder.getPayEdittextPay().setOnInputFinishedListener(this);
        mPasswordInputDialogBuilder.getKeyboardViewPay().setKeyboardKeys(KEY);
        mPasswordInputDialogBuilder.getTv_show_number().setText(money);
        mPasswordInputDialogBuilder.getKeyboardViewPay().setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0 to 8 and 10 append their digit, e.g. position 10 appends "0".
                // Position 9 is ignored, and position 11 deletes the last character.
                if (position < 11 && position != 9) {
                    mPasswordInputDialogBuilder.getPayEdittextPay().add(value);
                } else if (position == 11) {
                    mPasswordInputDialogBuilder.getPayEdittextPay().remove();
                }
            }
        });
    }

    /**
     * The title back action closes the screen through AppManager, the same path the hardware back
     * key takes.
     */
    @Override
    public void backFinish() {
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

    /**
     * On the back key the screen is closed through AppManager, and the event is still passed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void withdrawCash(String aliUserName, String aliAccount, String withdrawAmount, String cellPhone, String payPassWord) {

        // A TreeMap keeps the keys in sorted order, so the parameters reach ApiSign.getSign and
        // the JSON body in a fixed order.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userCode", getUserCode());
        param.put("aliUserName", aliUserName);
        param.put("aliAccount", aliAccount);
        param.put("withdrawAmount", withdrawAmount);
        param.put("cellPhone", cellPhone);
        param.put("payPassWord", payPassWord);
        // The signature covers the six parameters only, because the "sign" entry is added after it
        // is computed.
        String sign = ApiSign.getSign(param, "YOUR_API_SIGN_KEY");
        param.put("sign", sign);
        String s = JSON.toJSONString(param);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        UrlUtils urlUtils = new UrlUtils();
        String api_withdrawCash = urlUtils.api_withdrawCash;
        // The request is tagged with its own URL.
        OkGo.<String>post(api_withdrawCash)
                .tag(api_withdrawCash)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The wait dialog opened in onStart is dismissed in both onSuccess and
                        // onError.
                        WaitDialog.dismiss();
                        String body = response.body();
                        ApiBean apiBean = JSON.parseObject(body, ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        // On "OK", the requested amount goes under the key "accountAmount", which
                        // CashWithdrawalSuccessActivity reads to show the sum.
                        if (status.equals("OK")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("accountAmount", withdrawAmount);
                            goToActivity(CashWithdrawalActivity.this, CashWithdrawalSuccessActivity.class, bundle, true, 8);
                        } else if (status.equals("ERROR")) {
                            if (StringUtils.isEmpty(message)) {
                                message = "后台异常，未返回任何数据，\n请联系相关人员！";
                            }
                            // An empty error message is replaced with a fixed text, so the dialog
                            // always has something to show.
                            MessageDialog.show(CashWithdrawalActivity.this, "", "\n" + message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(CashWithdrawalActivity.this, "", "\n网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(CashWithdrawalActivity.this, "加载中");
                    }
                });
    }

    //用户信息获取》》
    private void getUserInfo() {
        // Same signing and JSON body as withdrawCash, with userCode as the only signed parameter.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userCode", getUserCode());
        String sign = ApiSign.getSign(param, "YOUR_API_SIGN_KEY");
        param.put("sign", sign);
        String s = JSON.toJSONString(param);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        UrlUtils urlUtils = new UrlUtils();
        String api_getUserInfo = urlUtils.api_getUserInfo;
        OkGo.<String>post(api_getUserInfo)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        String body = response.body();
                        ApiBean apiBean = JSON.parseObject(body, ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        if (status.equals("OK")) {
                            // On "OK", the message field carries the user data as nested JSON, and
                            // on "ERROR" it carries the error text.
                            UserInfoBean userInfoBean = JSONObject.parseObject(message, UserInfoBean.class);
                            if (userInfoBean != null) {
                                String alipayAccount = userInfoBean.getAlipayAccount();
                                // The amount is concatenated into a string so the same value can
                                // be shown in the label and parsed into accountAmount.
                                String accountAmount = userInfoBean.getAccountAmount() + "";
                                String alipayTrueName = userInfoBean.getAlipayTrueName();
                                if (!StringUtils.isEmpty(alipayAccount)) {
                                    etRequestAlipayNumber.setText(alipayAccount);
                                }
                                if (!StringUtils.isEmpty(accountAmount)) {
                                    tvCanWithAmount.setText("可提现金额¥" + accountAmount);
                                    // This field is the balance the confirm button compares
                                    // against, so it changes only when this reply succeeds.
                                    CashWithdrawalActivity.this.accountAmount = Double.parseDouble(accountAmount);
                                }

                                if (!StringUtils.isEmpty(alipayTrueName)) {
                                    etRequestAlipayName.setText(alipayTrueName);
                                }
                            }
                        } else if (status.equals("ERROR")) {
                            if (StringUtils.isEmpty(message)) {
                                message = "后台异常，未返回任何数据，\n请联系相关人员！";
                            }
                            MessageDialog.show(CashWithdrawalActivity.this, "提示", "" + message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(CashWithdrawalActivity.this, "提示", "网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(CashWithdrawalActivity.this, "加载中");
                    }
                });
    }

    /**
     * Called by the password field when input is complete. The dialog and builder are dropped
     * first, so the next confirm tap builds fresh ones.
     */
    @Override
    public void onInputFinished(String password) {
        if (passwordInputDialog != null) {
            passwordInputDialog.dismiss();
            passwordInputDialog = null;
        }
        if (mPasswordInputDialogBuilder != null) {
            mPasswordInputDialogBuilder = null;
        }
        // The fields are read again at this moment, so changes made after the confirm checks are
        // what get sent.
        String aliAccount = etRequestAlipayNumber.getText().toString().trim();
        String aliUserName = etRequestAlipayName.getText().toString().trim();
        String withdrawAmount = etRequestAlipayMoney.getText().toString().trim();
        String cellPhone = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getCellPhone();
        withdrawCash(aliUserName, aliAccount, withdrawAmount, cellPhone, password);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 8 is set by CashWithdrawalSuccessActivity on exit; it is passed on to this
        // screen's caller before this screen finishes.
        if (resultCode == 8) {
            setResult(8);
            //结束当前页面
            finish();
        }
    }

}
