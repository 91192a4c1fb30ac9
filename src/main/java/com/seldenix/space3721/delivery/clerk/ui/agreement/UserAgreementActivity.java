/*
 * Shows a web page inside the activity through AgentWeb, using a fixed default address unless the
 * caller supplies one. The caller can pass a "userUrl" extra to load another page and a "title"
 * extra to replace the default privacy policy title; both are optional. The AgentWeb instance is
 * created in onCreate and destroyed in onDestroy, and back press and backFinish pass the activity
 * to AppManager's finishActivity.
 */
package com.seldenix.space3721.delivery.clerk.ui.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;

import org.apache.commons.lang3.StringUtils;

public class UserAgreementActivity extends NormalActivity {

    @BindView(R.id.ll_view)
    LinearLayout llView;

    private AgentWeb mAgentWeb = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_user_agreement);
        ButterKnife.bind(this);
        setTitle(true, false, "隐私政策");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Default page, used when there are no extras or the bundle lacks the userUrl key; if the
        // key is present but holds null, userUrl becomes null.
        String userUrl = "https://agreement.example/app/wypp_zb_userterms.html";
        if (bundle != null) {
            if (bundle.containsKey("userUrl")) {
                userUrl = bundle.getString("userUrl");
            }
            if (bundle.containsKey("title")) {
                String title = bundle.getString("title");
                // A null or empty title keeps the default title set above.
                if (!StringUtils.isEmpty(title)) getTvTitle().setText(title);
            }
        }

        // AgentWeb places its web view inside llView, filling it in both directions, adds its
        // default loading indicator and starts loading userUrl at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(userUrl);
    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases AgentWeb's web view, and the field is cleared afterwards so nothing
        // later reaches the destroyed instance.
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
            mAgentWeb = null;
        }
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public void onBackPressed() {
        // After the normal back handling finishes the activity, it is also passed to AppManager's
        // finishActivity.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }
}
