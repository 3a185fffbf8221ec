// Stand-in for the JPush client (a push service; not served by any registry, not rebuilt). init
// registers the app: the registration id it issues is kept in the app's preferences, so that later
// inits give the same id. Before init, getRegistrationID gives "".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean sDebug;
    private static String sRegistrationId = "";

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registrationId", id).apply();
        }
        sRegistrationId = id;
        if (sDebug) {
            Log.d(TAG, "registered " + context.getPackageName() + " as " + id);
        }
    }

    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }
}
