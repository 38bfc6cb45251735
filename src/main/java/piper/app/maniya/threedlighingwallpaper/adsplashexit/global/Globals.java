/*
 * Everything here is static, so values set by the parser or by a test outlive any one screen. The
 * helpers wrap the connectivity service and the default SharedPreferences.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import piper.app.maniya.threedlighingwallpaper.adsplashexit.model.AppList;

// links, the promoted-app cache and the stored app-list JSON of the exit screen
public class Globals {
    // the app-list server on this machine (README)
    public static String exitstr = "http://localhost:8000/exit.json";
    public static String accountLink = "";
    public static String privacyPolicy = "";
    /**
     * The tests treat a new list object here as the sign that a fetch finished.
     */
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network counts as offline.
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A key never set reads as the empty default, not null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply saves in the background, but the next read already sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
