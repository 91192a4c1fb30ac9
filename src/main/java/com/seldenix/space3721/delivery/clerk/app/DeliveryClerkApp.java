/*
 * Application subclass that keeps a static reference to itself for global context access and
 * creates AppData at startup. Half a second after onCreate it sets dialog-library defaults and
 * initializes the OkGo network client and JPush, so code running in that first 500 ms sees them
 * unconfigured. registerTag and deleteTag build an alias request, bump the shared sequence number
 * in TagAliasOperatorHelper, and pass both to its handleAction.
 */
package com.seldenix.space3721.delivery.clerk.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.util.DialogSettings;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.util.AppData;
import com.seldenix.space3721.delivery.clerk.util.TagAliasOperatorHelper;

public class DeliveryClerkApp extends Application {
    /**
     * Assigned in onCreate; getContext returns null if called before that.
     */
    private static Context mContext;
    public AppData imdata = null;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        imdata = new AppData(mContext);
        // The Handler is created on the main thread in onCreate, so the delayed Runnable also runs
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                DialogSettings.isUseBlur = false;
                //主题：iOS
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;

                //主题：浅色
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                //对话框：是否可取消
                DialogSettings.cancelable = false;

                DialogSettings.backgroundColor = 0xFF00FF00;
                DialogSettings.DEBUGMODE = true;

                DialogSettings.tipTheme = DialogSettings.THEME.LIGHT;
                OkGo.getInstance().init(DeliveryClerkApp.this);

                JPushInterface.setDebugMode(false);
                // JPush receives the application context, and debug logging is turned off before
                // it starts.
                JPushInterface.init(DeliveryClerkApp.this.getApplicationContext());                 // 初始化 JPush

            }
        }, 500);
    }
    /**
     * Sets alias as the push alias with ACTION_SET. deleteTag differs only in using ACTION_DELETE.
     */
    public void registerTag(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        // The sequence is incremented before use so each request carries a new number, which
        // handleAction receives alongside the bean.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        // Marks the request as an alias operation rather than a tag operation, so the alias field
        // is what gets set.
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }
    public void deleteTag(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }
}
