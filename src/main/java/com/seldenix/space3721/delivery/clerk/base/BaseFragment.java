/*
 * Base fragment offering shared helpers: slide-in navigation to other activities, current-time
 * strings in several formats, a status bar height lookup, and a runtime-permission flow.
 * requestPermission and onRequestPermissionsResult share the mHandler field. The first stores the
 * callback only when a system prompt is needed, and the second passes the user's answer to it.
 * Each date helper builds a new SimpleDateFormat on every call, reading the device clock in the
 * default time zone.
 */
package com.seldenix.space3721.delivery.clerk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.util.PermissionUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseFragment extends Fragment {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult never compares against
     * it, so any permission result delivered to this fragment goes to mHandler.
     */
    final int code = 1;
    /**
     * Callback for the pending prompt; it is not cleared after a result, so it stays set until the
     * next prompt replaces it.
     */
    public PermissionHandlerFragment mHandler;

    /**
     * Inner (non-static) callback type: subclasses must implement onGranted, while onDenied and
     * onNeverAsk default to doing nothing.
     */
    public abstract class PermissionHandlerFragment {
        public abstract void onGranted();

        public void onDenied() {
        }

        public void onNeverAsk() {
        }
    }

    /**
     * context must be an Activity, because it is cast to apply the slide-in transition after
     * starting the target; a null bundle starts the target with no extras.
     */
    public void goToActivity(Context context, Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out);
    }

    public void goToActivity(Context context, Class<?> clz) {
        context.startActivity(new Intent(context, clz));
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out);
    }

    /**
     * Produces 14 digits with no separators: four for the year, then two each for month, day,
     * hour, minute and second.
     */
    public String getSysTimeyymmddhhmmss() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        return datetime;
    }
    public String getSysTimeyymmddhhmmssSpikeTime() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return datetime;
    }
    public String getSysTimeyymmddhhmmssSpikeTimeDetail() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
        return datetime;
    }

    /**
     * Reads the internal R$dimen class by reflection; its static status_bar_height field holds a
     * resource id, which is parsed from its string form and converted to pixels. Returns 0 if both
     * this path and the fallback fail.
     */
    public int getStatusBarHeight() {
        Class<?> c ;
        Object obj ;
        Field field ;
        int x, sbar = 0;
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
     * When PermissionUtils.hasSelfPermissions reports the permissions held, onGranted runs at once
     * and no prompt appears; otherwise the handler is stored for onRequestPermissionsResult.
     */
    protected void requestPermission(String[] permissions, PermissionHandlerFragment mHandler) {
        if (PermissionUtils.hasSelfPermissions(getActivity(), permissions)) {
            mHandler.onGranted();
        } else {
            this.mHandler = mHandler;
            requestPermissions(permissions, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that arrives with no stored handler is ignored.
        if (mHandler == null) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            mHandler.onGranted();
        } else {
            // After a denial, having no rationale to show means the user chose not to be asked
            // again, so onNeverAsk runs; otherwise onDenied runs.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), permissions)) {
                mHandler.onNeverAsk();
            } else {
                mHandler.onDenied();
            }
        }
    }
    public String getSysTimeyymmdd() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return datetime;
    }
    public String getSysTimeyymm() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyy-MM").format(date);
        return datetime;
    }
    /**
     * Adds two months to the current time and formats the result as yyyy-MM; Calendar.add carries
     * into the year, so November plus two gives January of the next year.
     */
    public String get1Month() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//设置日期格式
        calendar.add(calendar.MONTH, 2);
        String preMonth = sdf.format(calendar.getTime());
        return preMonth;
    }
    public String get7Day() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // Subtracting 6 days gives the start of a seven-day span that counts today as its last
        // day.
        calendar.add(calendar.DATE, -6);//前7天
        String preMonth = sdf.format(calendar.getTime());
        return preMonth;
    }
}
