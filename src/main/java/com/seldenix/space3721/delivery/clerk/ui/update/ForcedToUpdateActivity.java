/*
 * Shows an update prompt sized to the screen width, downloads the APK through OkDownload when the
 * update button is pressed, and hands the finished file to the system installer. The "force" extra
 * decides whether the cancel button and the back key can close the screen, and the "isClosed"
 * extra can bring the cancel button back. After the first press creates the task, the update
 * button acts as a download control: later presses pause, restart or install according to the
 * task's status. ApkDownloadListener keeps the button label and the progress bar in step with the
 * task. Every install path first checks that the APK has this app's package name and signatures.
 * On Android 8 and later, a missing unknown-sources permission sends the user to settings, and
 * onActivityResult resumes the install from the filePath recorded by onFinish.
 */
package com.seldenix.space3721.delivery.clerk.ui.update;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.model.Progress;
import com.seldenix.space3721.delivery.clerk.net.request.GetRequest;
import com.seldenix.space3721.delivery.clerk.net.task.DownloadListener;
import com.seldenix.space3721.delivery.clerk.net.task.DownloadTask;
import com.seldenix.space3721.delivery.clerk.net.task.OkDownload;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.FlikerProgressBar;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * 更新提示界面
 */
public class ForcedToUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ib_update)
    Button ibUpdate;
    @BindView(R.id.ib_cancle)
    ImageButton ibCancle;
    @BindView(R.id.round_flikerbar)
    FlikerProgressBar npbShowProgress;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    @BindView(R.id.ll_pro)
    LinearLayout llPro;
    /**
     * Holds the "force" extra as given. Only the exact strings "true" and "false" change
     * behaviour; any other value, including the empty default, leaves the cancel button and back
     * key as the layout and base class set them.
     */
    private String force = "";
    private boolean isClosed = false;
    /**
     * Stays null until the first update click posts the download. ApkDownloadListener.onRemove
     * sets it back to null, so the next click builds a new task.
     */
    private DownloadTask downloadTask = null;
    /**
     * Absolute path of the finished APK. onFinish writes it, and onActivityResult reads it when
     * installation resumes after the permission screen.
     */
    private String filePath = "";

    /**
     * Set when the user returns from the unknown-sources settings page without RESULT_OK for this
     * request code, and cleared when they return with it.
     */
    private boolean unknownApkInstallDenied = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_update);
        ButterKnife.bind(this);

        AppManager.getAppManager().addActivity(this);
        this.ibUpdate.setOnClickListener(this);
        this.ibCancle.setOnClickListener(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("force")) {
            this.force = bundle.getString("force");
        }
        // With force "true" the prompt cannot be dismissed with the cancel button; with "false"
        // the button is shown.
        if (!StringUtils.isEmpty(this.force) && this.force.equals("true")) {
            this.ibCancle.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(this.force) && this.force.equals("false")) {
            this.ibCancle.setVisibility(View.VISIBLE);
        }

        if (bundle != null && bundle.containsKey("isClosed")) {
            this.isClosed = bundle.getBoolean("isClosed");
        }

        // Checked after force, so isClosed true shows the cancel button even when force is "true".
        if (isClosed) {
            this.ibCancle.setVisibility(View.VISIBLE);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Example: a width of 1080 px gives top_height 540 and bottom_height 270.
        int top_height = width/2;
        int bottom_height = width/4;

        // For a 1080 px screen the top area is 810 px wide (the width minus a quarter) and 540 +
        // 135 = 675 px tall, half of bottom_height being added to top_height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - (width / 4), top_height+(width/4)/2);

        this.llTop.setLayoutParams(layoutParams);
        this.llBottom.setLayoutParams(new LinearLayout.LayoutParams(width - (width / 4), bottom_height));

        // The center area shares the three-quarter width and takes its height from its content.
        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(width- (width / 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.llCenter.setLayoutParams(centerLayoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_update) {
            // The first press waits 300 ms, the same length as the scale animation below, before
            // it creates and starts the task.
            if (downloadTask == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dowloaApkFile(new UrlUtils().url_apk);
                    }
                }, 300L);
            } else {
                // Only LOADING pauses the task; PAUSE and ERROR restart it. The label
                // shows the action the next click will take.
                if (downloadTask.progress.status == Progress.LOADING) {
                    downloadTask.pause();
                    ibUpdate.setText("继续下载");
                } else if (downloadTask.progress.status == Progress.PAUSE || downloadTask.progress.status == Progress.ERROR) {
                    downloadTask.restart();
                    ibUpdate.setText("暂停");
                }
                // A separate check, so clicking after the task reports FINISH installs the
                // downloaded file again.
                if (downloadTask.progress.status == Progress.FINISH) {
                    install(downloadTask.progress.filePath);
                }
            }
            // Every press, whichever branch ran, pulses the button to 110 % and back over 300 ms.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(ibUpdate, "scaleX", 1f, 1.1f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(ibUpdate, "scaleY", 1f, 1.1f, 1.0f);
            animatorX.setDuration(300);
            animatorY.setDuration(300);
            animatorX.start();
            animatorY.start();
        } else if (v.getId() == R.id.ib_cancle) {
            this.finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写按键事件keyCode == KeyEvent.KEYCODE_BACK的方法
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A forced update returns false without calling super, so the base class's back
            // handling is skipped and the screen stays open.
            if (!StringUtils.isEmpty(this.force) && this.force.equals("true")) {
                return false;
            } else if (!StringUtils.isEmpty(this.force) && this.force.equals("false")) {
                // With force "false" the screen closes without a transition, through the same
                // AppManager that onCreate added it to.
                overridePendingTransition(0, 0);
                AppManager.getAppManager().finishActivity(this);//销毁当前页面
                return true;
            }
        }
        // Other keys, and back when force is neither string, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the download task's callbacks and mirrors them on the button label and the progress
     * bar. As an inner class it writes the activity's fields directly.
     */
    class ApkDownloadListener extends DownloadListener {

        public ApkDownloadListener() {
            super("ApkDownloadListener");
        }

        @Override
        public void onStart(Progress progress) {
            // The progress views stay hidden until the first start. The label then offers pause,
            // which matches the LOADING branch in onClick.
            npbShowProgress.setVisibility(View.VISIBLE);
            llPro.setVisibility(View.VISIBLE);
            ibUpdate.setText("暂停");
        }

        @Override
        public void onProgress(Progress progress) {
            // The ratio is bytes done over bytes expected.
            Long currentSize = progress.currentSize;
            Long totalSize = progress.totalSize;

            BigDecimal current = new BigDecimal(currentSize+"");
            BigDecimal total = new BigDecimal(totalSize+"");

            // divide keeps two decimals and rounds down, so 333 of 1000 bytes gives 0.33 and 33
            // percent, and the bar reaches 100 only when currentSize equals totalSize. A totalSize
            // of 0 makes divide throw ArithmeticException.
            int percent = current.divide(total,2,BigDecimal.ROUND_DOWN).setScale(2,BigDecimal.ROUND_DOWN).multiply(new BigDecimal("100")).intValue();

            npbShowProgress.setProgress(percent);
        }

        @Override
        public void onError(Progress progress) {
            // The exception is only printed. The task is kept, so the next click on the button
            // restarts it.
            progress.exception.printStackTrace();
            ibUpdate.setText("继续下载");
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The task now reports FINISH, so a later click on this label calls install again with
            // the task's own file path.
            ibUpdate.setText("点击安装");
            filePath = file.getAbsolutePath();
            install(filePath);
        }

        @Override
        public void onRemove(Progress progress) {
            // Clearing the field sends the next update click back to creating a fresh task.
            downloadTask.remove();
            downloadTask = null;
        }
    }

    /**
     * 下载并更新apk包
     */
    private void dowloaApkFile(String url) {
        // Sets the shared download folder to the app's external Downloads directory, then builds,
        // saves and registers the task before starting it. The task is kept in downloadTask, so
        // onClick can pause, restart or install through it.
        GetRequest<File> request = OkGo.get(url);
        OkDownload.getInstance().setFolder(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        downloadTask = OkDownload.request(url, request)
                .save()
                .register(new ApkDownloadListener());
        downloadTask.start();
    }

    // 再次安装
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 0x1;

    /**
     * Returns true only when the archive at path can be read, has at least one signature, declares
     * this app's package name, and has the same set of signatures as the installed app. Any other
     * case, including a lookup failure, returns false.
     */
    private boolean isSignedLikeThisApp(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] own = installed.signatures;
            // Comparing sets ignores the order of signatures, so a single-signer APK matches when
            // its one signature equals the installed one. Null installed signatures give false.
            return own != null && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing unless the signature check passes. From Android 7 it passes a FileProvider
     * content URI with read permission; below that it passes a plain file URI.
     */
    private void install(String filePath) {
        if (!isSignedLikeThisApp(filePath)) {
            return;
        }
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的android:authorities值, 参数3  共享的文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and later the installer needs the unknown-sources permission.
                // Without it the settings page opens instead, and onActivityResult retries the
                // install.
                boolean haveInstallPermission = this.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    startInstallPermissionSettingActivity(this);
                } else {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(this, "com.seldenix.space3721.delivery.clerk.fileprovider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                }
                // Returning here keeps the shared startActivity below from running a second time,
                // or from running without data when the permission is missing.
                return;
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(this, "com.seldenix.space3721.delivery.clerk.fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // The package: URI opens the unknown-sources switch for this app in particular.
        Uri packageURI = Uri.parse("package:" + this.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or any other request code, counts as a denial.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            unknownApkInstallDenied = false;
            // Checks the file again before installing. It relies on the filePath that onFinish
            // recorded, not on the task's progress.
            if (!isSignedLikeThisApp(filePath)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The same FileProvider authority as in install, so the installer can read the file
            // once the permission has been given.
            Uri apkUri = FileProvider.getUriForFile(this, "com.seldenix.space3721.delivery.clerk.fileprovider", new File(filePath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            unknownApkInstallDenied = true;
        }
    }
}
