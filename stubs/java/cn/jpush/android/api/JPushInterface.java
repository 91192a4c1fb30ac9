// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves: it reaches
// no push service; it keeps the alias the app sets so the app's code runs and the alias can be
// read back.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias now set, or null when none is set or it was deleted. */
    public static String getAlias(Context context) {
        return alias;
    }
}
