/*
 * Activity-level permission flow. requestPermission runs onGranted at once when the permissions
 * are already held; otherwise it stores the handler and asks the system, and
 * onRequestPermissionsResult passes the answer to that stored handler. All three callbacks are
 * abstract, so each caller implements grant, denial and never-ask.
 */
package com.seldenix.space3721.delivery.clerk.base;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.seldenix.space3721.delivery.clerk.util.PermissionUtils;

public abstract class XPermissionActivity extends SkiActivity {
    public abstract static class PermissionHandler {
        public abstract void onGranted();

        public abstract void onDenied();

        public abstract void onNeverAsk();
    }

    private final int code = 1;
    /**
     * Kept after a result until the next prompt replaces it; requestCode is not checked when the
     * result arrives.
     */
    private PermissionHandler mHandler;

    protected void requestPermission(String[] permissions, PermissionHandler mHandler) {
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            mHandler.onGranted();
        } else {
            this.mHandler = mHandler;
            ActivityCompat.requestPermissions(this, permissions, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mHandler == null) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            mHandler.onGranted();
        } else {
            // A denial with no rationale to show means the user chose not to be prompted again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                mHandler.onNeverAsk();
            } else {
                mHandler.onDenied();
            }
        }
    }
}
