// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android, not served): no push service here.
// The alias is kept in SharedPreferences ("jpush_stand_in"); messages reach the app's receiver as
// ordinary broadcast intents sent by whoever plays the push server (e.g. tests).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String KEY_ALIAS = "alias";
    private static boolean sDebugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * Only logs here; the real JPush init starts the push service and registers the device with
     * the JPush server.
     */
    public static void init(Context context) {
        if (sDebugMode) {
            Log.d(TAG, "init, alias: " + getAlias(context));
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // Stored locally at once, and no result callback is ever sent; the real SDK sends the
        // alias to the JPush server and reports the outcome asynchronously.
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        if (sDebugMode) {
            Log.d(TAG, "setAlias " + sequence + ": " + alias);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        if (sDebugMode) {
            Log.d(TAG, "deleteAlias " + sequence);
        }
    }

    /**
     * 当前别名,没有设置时为 null
     */
    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }
}
