// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves: it reaches
// no push service; it keeps the alias the app sets so the app's code runs and the alias can be
// read back.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) {
            Log.d(TAG, "setAlias #" + sequence + " " + newAlias);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        if (debugMode) {
            Log.d(TAG, "deleteAlias #" + sequence);
        }
    }

    /** The alias now set, or null when none is set or it was deleted. */
    public static String getAlias(Context context) {
        return alias;
    }
}
