/*
 * Downloads the promoted-app JSON, optionally saves its raw text, copies its links into Globals
 * and turns its "data" array into AppList objects. The result returns through AppListListener, so
 * the activity passed to SelectAllApps must implement it, or the cast fails on the UI thread.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.parser;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import piper.app.maniya.threedlighingwallpaper.adsplashexit.global.Globals;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.model.AppList;

public class AppListJSONParser {
    public interface AppListListener {
        /**
         * issaveInDB is passed back unchanged from SelectAllApps.
         */
        void OnAppListReceived(ArrayList<AppList> appList, boolean issaveInDB);
    }

    /**
     * An entry missing any of the three keys throws and loses the whole list, not just that entry;
     * an empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray dataArray) throws JSONException {
        ArrayList<AppList> appList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject obj = dataArray.getJSONObject(i);
            AppList app = new AppList();
            app.name = obj.getString("app_name");
            app.icon = obj.getString("app_icon");
            app.packageName = obj.getString("package_name");
            appList.add(app);
        }
        return appList;
    }

    // Fetches off the main thread; the activity gets the list (empty on failure) on the main thread.
    public void SelectAllApps(final Activity activity, final String url, final boolean issaveInDB) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> appList = new ArrayList<>();
                try (InputStream in = new URL(url).openStream()) {
                    // The "\\A" delimiter, start of input, makes next() return the whole body as
                    // one token; an empty body throws instead.
                    String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    JSONObject obj = new JSONObject(json);
                    // Saved before status is read, so any body that parses as an object is stored,
                    // even one whose status is false.
                    if (issaveInDB) {
                        Globals.setPrefString(activity, "exit_json", json);
                    }
                    if (obj.getBoolean("status")) {
                        // optString gives an empty string for a missing key, so absent links keep
                        // their earlier values.
                        if (!TextUtils.isEmpty(obj.optString("ac_link"))) {
                            Globals.accountLink = obj.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(obj.optString("privacy_link"))) {
                            Globals.privacyPolicy = obj.optString("privacy_link");
                        }
                        appList = SetAppListPropertiesFromJSONArray(obj.getJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Runnable can capture only an effectively final local.
                final ArrayList<AppList> result = appList;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppListListener) activity).OnAppListReceived(result, issaveInDB);
                    }
                });
            }
        }).start();
    }
}
