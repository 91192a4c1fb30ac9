/*
 * Shows the result after a withdrawal. It reads the amount from the "accountAmount" extra that
 * CashWithdrawalActivity passes and falls back to "0.0" when the extra is missing. The title back
 * action, the hardware back key and btnSave all set result code 8 before closing.
 * CashWithdrawalActivity passes that code to its own caller and finishes.
 */
package com.seldenix.space3721.delivery.clerk.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.tools.StringUtils;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;

/**
 * @Comment 提现成功
 */
public class CashWithdrawalSuccessActivity extends NormalActivity {
    @BindView(R.id.tv_show_money)
    TextView tvShowMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_cash_widthdrawal_success);
        ButterKnife.bind(this);
        setTitle(true, false, "提现成功");
        getTvTitleLeft().setText("完成");
        // Both title labels get the same text, but only the right one stays visible after the
        // changes below.
        getTvtitleRight().setText("完成");
        AppManager.getAppManager().addActivity(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("accountAmount")) {
            money = extras.getString("accountAmount");
        }
        // The message is set only when StringUtils.isCamera(money) returns false; otherwise the
        // text from the layout stays.
        if (!StringUtils.isCamera(money)) {
            tvShowMoney.setText("成功转出" + money + "元至支付宝账号");
        }
        getTvTitleLeft().setVisibility(View.INVISIBLE);
        getTvtitleRight().setVisibility(View.VISIBLE);
    }

    /**
     * This field initializer runs before onCreate, so "0.0" is in place when the extras lack the
     * key.
     */
    private String money = "0.0";

    @Override
    public void backFinish() {
        setResult(8);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(8);
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void btnSave() {
        setResult(8);
        finish();
    }

    @Override
    public void btnCancle() {

    }
}
