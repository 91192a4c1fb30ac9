/*
 * Activity base that wraps each screen's layout in a generated root holding a shared title bar.
 * onCreate builds the root according to rootLayoutType, installs the toolbar as the action bar and
 * styles the status bar. The overridden setContentView then inflates the subclass layout into the
 * inner content frame and makes the root the window's content. The title bar's back, cancel and
 * save taps call abstract methods the subclass supplies, and one static wake lock is shared
 * between the screen on/off receiver and onDestroy.
 */
package com.seldenix.space3721.delivery.clerk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public  abstract class SkiActivity extends AppCompatActivity {

    /**
     * 1 puts the title bar above the content in a vertical LinearLayout; 2 stacks it over the
     * content in a FrameLayout. Only these two values build a layout.
     */
    private int rootLayoutType = 1;   //根布局的类别：  titile ? contentview

    private FrameLayout mFrameLayoutDectorView = null;    //根布局   标题栏叠加在内容上
    private LinearLayout mLinearLayoutRootView = null;    //根布局   标题栏在内容上方
    /**
     * Inner frame that receives the subclass layout; it is created in onCreate, so setContentView
     * works only after super.onCreate has run.
     */
    private FrameLayout mContentView = null;

    private Toolbar mtoolBar;
    private TextView tv_title;
    private ImageButton ib_back_left;
    private ImageButton ib_back_right;
    private ImageButton ib_back_left_second;
    private ImageButton ib_back_right_second;
    private TextView tv_title_left;
    private TextView tv_title_right;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化选择的类别
        if (rootLayoutType == 1) {
            if (mLinearLayoutRootView == null) {
                initDectorView();
            }
        } else if (rootLayoutType == 2) {
            if (mFrameLayoutDectorView == null) {
                initDectorView();
            }
        }
        // initToolBar has filled mtoolBar by this point; the up arrow is turned off because
        // ib_back_left handles going back through backFinish.
        setSupportActionBar(mtoolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets content draw beneath it, so the toolbar gets a top
            // margin equal to the status bar height to stay below the system icons.
            if (rootLayoutType == 2){//沉浸式状态栏

                StatusBarCompat.translucentStatusBar(this,true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,getStatusBarHeight(),0,0);
                mtoolBar.setLayoutParams(layoutParams);
            }else {
                if (rootLayoutType == 1){
                    // For type 1 the status bar is white, and changeToLightStatusBar switches to
                    // dark icons so they stay visible on white.
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor( R.color.white));
                    StatusBarCompat.changeToLightStatusBar(this);
                }
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with mContentView as the parent attaches the subclass views to it directly;
        // the whole root is then handed to the superclass so the toolbar and content appear
        // together.
        getLayoutInflater().inflate(layoutResID,mContentView);

        if (rootLayoutType == 2){
            super.setContentView(mFrameLayoutDectorView);
        }else {
            if (rootLayoutType == 1){
                super.setContentView(mLinearLayoutRootView);
            }
        }
    }

    /**
     * Called from initDectorView after the root exists. The title layout is inflated into that
     * root, and because inflate with a parent returns the parent, the lookups below search the
     * whole root.
     */
    private void initToolBar() {
        View view = null;
        if (rootLayoutType ==  1){
            view = getLayoutInflater().inflate(R.layout.activity_base_title,mLinearLayoutRootView);
        }else {
            if (rootLayoutType ==  2){
                view = getLayoutInflater().inflate(R.layout.activity_base_title,mFrameLayoutDectorView);
            }
        }
        mtoolBar = view.findViewById(R.id.toolbar_base_title);
        ib_back_left = view.findViewById(R.id.ib_back_left);
        ib_back_right = view.findViewById(R.id.ib_back_right);
        ib_back_left_second = view.findViewById(R.id.ib_back_left_second);
        ib_back_right_second = view.findViewById(R.id.ib_back_right_second);
        tv_title_left = view.findViewById(R.id.tv_title_left);
        tv_title_right = view.findViewById(R.id.tv_title_right);
        tv_title = view.findViewById(R.id.tv_title);

        ib_back_left.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View view) {
                backFinish();
            }
        });
        tv_title_left.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                btnCancle();
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View view) {
                btnSave();
            }
        });
        // Clears the Toolbar's built-in title so only tv_title shows text.
        mtoolBar.setTitle("");
    }
    /**
     * INVISIBLE keeps the buttons' space in the layout, unlike GONE, and a null or empty title
     * clears the text. The left button's image is reset to the back icon on every call.
     */
    public void setTitle(boolean isLeftCancle,boolean isRightCancle,String title) {
        if (isLeftCancle){
            ib_back_left.setVisibility(View.VISIBLE);//显示返回键
        }else {
            ib_back_left.setVisibility(View.INVISIBLE);//隐藏返回键
        }
        if (isRightCancle){
            ib_back_right.setVisibility(View.VISIBLE);
        }else {
            ib_back_right.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }else {
            tv_title.setText("");
        }
        ib_back_left.setImageResource(R.mipmap.icon_titile_back);
    }
    public Toolbar getToolbar() {
        return mtoolBar;
    }
    public TextView getTvTitle() {
        return tv_title;
    }

    public ImageButton getIbBackLeft() {
        return ib_back_left;
    }

    public ImageButton getIbBackRight() {
        return ib_back_right;
    }
    public TextView getTvTitleLeft() {
        return tv_title_left;
    }
    public TextView getTvtitleRight() {
        return tv_title_right;
    }

    /*
    设置布局类型
     */
    public void setTitleLayoutType(int type) {
        // Must be set before SkiActivity.onCreate runs, because the root is built from this value
        // there and setContentView reads it again.
        rootLayoutType = type;
    }

    /**
     * 处理布局：   标题？根布局增加Toolbar
     */
    private void initDectorView() {
        //头部
        if (rootLayoutType == 2) {
            mFrameLayoutDectorView = new FrameLayout(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFrameLayoutDectorView.setLayoutParams(param);
        } else if (rootLayoutType == 1) {
            mLinearLayoutRootView = new LinearLayout(this);
            mLinearLayoutRootView.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLinearLayoutRootView.setLayoutParams(param);
        }

        //创建内容容器
        mContentView = new FrameLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both branches give the same MATCH_PARENT parameters as the default above.
        if (rootLayoutType == 2){
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            if (rootLayoutType == 1){
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        mContentView.setLayoutParams(param);
        // Type 2 adds the content before the toolbar so the toolbar, added later, draws on top of
        // it; type 1 adds the toolbar first so it sits above the content in vertical order.
        if (rootLayoutType == 2) {
            mFrameLayoutDectorView.addView(mContentView);
            initToolBar();
        } else if (rootLayoutType == 1) {
            initToolBar();
            mLinearLayoutRootView.addView(mContentView);
        }
    }

    public abstract void btnCancle();//取消

    public abstract void btnSave();//保存

    public abstract void backFinish();//返回键

    public abstract void backFinishMenu();//返回键

    /**
     * Static, so one lock is shared by every SkiActivity and by ScreenOnOffRecevicer.
     */
    static PowerManager.WakeLock wakeLock;
    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Reads the resource id from the status_bar_height field of the internal R$dimen class by
        // reflection and converts it to pixels, returning 0 when both paths fail. onCreate uses
        // the result as the toolbar's top margin for type 2.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Where the internal class is out of reach, the public lookup names the same dimension.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                sbar = getResources().getDimensionPixelSize(id);
            }
        }
        return sbar;
    }

    /**
     * context must be an Activity, because it is cast to apply the slide-in transition.
     */
    protected void goToActivity(Context context, Class<?> clz) {
        context.startActivity(new Intent(context, clz));
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out);
    }

    protected void goToActivity(Context context, Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out);
    }

    /**
     * With forResult true, reqCode comes back in the caller's onActivityResult; otherwise reqCode
     * is not used.
     */
    protected void goToActivity(Activity context, Class<?> clz, Bundle bundle, boolean forResult, int reqCode) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (forResult) {
            context.startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }
        context.overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out);
    }

    protected void goToActivity(Activity context, Class<?> clz, boolean forResult, int reqCode) {
        Intent intent = new Intent(context, clz);
        if (forResult) {
            context.startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }
        context.overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out);
    }

    //锁屏时持有唤醒锁，解锁后释放
    public static class ScreenOnOffRecevicer extends BroadcastReceiver {
        private String action = null;

        @SuppressLint("InvalidWakeLockTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Screen-on alone does nothing; the lock is dropped only when the user unlocks the
            // device (USER_PRESENT).
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Any earlier lock is released before a new partial wake lock is taken, so
                // repeated screen-off events don't stack holds; a partial lock keeps the CPU
                // running while the screen is off.
                if (wakeLock != null) {
                    wakeLock.release();
                }
                wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PowerManager.PARTIAL_WAKE_LOCK");
                wakeLock.acquire();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Nulling after release lets onDestroy and the next screen-off skip a second
                // release of the same lock.
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        }
    }
    //获取用户编号
    public String getUserCode() {
        // Reads the user info held by the application object, which must be a DeliveryClerkApp;
        // returns an empty string when no user info is stored.
        UserInfoBean infoBean = ((DeliveryClerkApp)getApplicationContext()).imdata.getUserInfoBean();
        if (infoBean != null) {
            return infoBean.getUserCode();
        }else {
            return "";
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying any SkiActivity releases the shared static lock, including one taken by the
        // receiver.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

    }
    /**
     * 判断指定界面是否处于前台
     *
     * @param context
     * @param className 类名
     * @return
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task; on newer Android releases it reports
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Substring match on the short class name, so "Main" matches ".MainActivity" as well
            // as ".ui.MainActivity".
            if (cpn.getShortClassName().contains(className)) {
                return true;
            }
        }

        return false;
    }
}
