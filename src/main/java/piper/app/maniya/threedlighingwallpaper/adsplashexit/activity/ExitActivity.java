/*
 * Runs the exit screen. It offers a yes/no confirmation, a three-column grid of listed apps, a
 * more-apps link and a full-screen thank-you dialog. The app list comes from one of three sources.
 * It may be the cached Globals.exitAppList, or a fresh request through AppListJSONParser that
 * returns via OnAppListReceived. When offline, it is the JSON saved under the "exit_json"
 * preference. llBottom starts hidden and is revealed on back press, when offline, or when the list
 * turns out empty. Between onResume and onPause, a NetworkChangeReceiver holding this activity
 * listens for connectivity changes.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import piper.app.maniya.threedlighingwallpaper.R;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.adapter.AppListAdapterExit;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.global.Globals;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.model.AppList;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.parser.AppListJSONParser;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.reciever.NetworkChangeReceiver;

// it is used for exit dialog activity
public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {
    /**
     * llBottom is set to GONE only in bindConfirmExit; every later change in this class makes it
     * visible, and none hides it again.
     */
    private LinearLayout llBottom, llNo, llYes;
    private AppListAdapterExit objAppListAdapter;
    RecyclerView rvApplist;
    ArrayList<AppList> appList;
    AppListJSONParser objAppListJSONParser;
    /**
     * A new receiver is created on each onResume and unregistered in onPause, so at most one is
     * registered at a time.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Built once by thanksDialog during bindConfirmExit and shown when Yes is tapped.
     */
    private Dialog dialog;
    private ImageView txtMoreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        // Both methods come from BaseActivity; loading starts here so the interstitial has time to
        // load before Yes is tapped.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        // This call must precede setRecyclerviewLayout because it is where rvApplist is looked up;
        // in the reverse order rvApplist would still be null.
        bindConfirmExit();
        setRecyclerviewLayout();
    }
    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        // Three columns scrolling vertically; for example, seven apps fill three rows of 3, 3 and
        // 1.
        GridLayoutManager gridLayoutManagerVertical = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(gridLayoutManagerVertical);
    }
    private void bindConfirmExit() {
        appList = new ArrayList<>();
        rvApplist = findViewById(R.id.rvApplist);
        llBottom = findViewById(R.id.llBottom);
        llBottom.setVisibility(View.GONE);
        llNo = findViewById(R.id.llNo);
        llYes = findViewById(R.id.llYes);
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is requested first and the thank-you dialog shown next; the
                // activity stays open until that dialog's exit button finishes it.
                showAdmobIntrestitial();
                dialog.show();
            }
        });
        Typeface breeSerif = Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf");
        TextView tvprivacyandpolicy = findViewById(R.id.tvprivacyandpolicy);
        tvprivacyandpolicy.setTypeface(breeSerif);
        TextView txt_exit = findViewById(R.id.txt_exit);
        txt_exit.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        TextView txt1 = findViewById(R.id.txt1);
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));
        TextView txt2 = findViewById(R.id.txt2);
        txt2.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));
        txtMoreApps = findViewById(R.id.txtMoreApps);
        txtMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link may have been replaced with the saved JSON's ac_link by
                    // showMoreApps; any exception here, not only a missing store app, produces the
                    // toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without calling setResult, so a caller waiting for a result gets
                // RESULT_CANCELED.
                finish();
            }
        });
        thanksDialog();
    }
    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes this screen; the first press reveals the bar
        // with a slide animation, and later presses do nothing.
        if (llBottom.getVisibility() == View.GONE) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ad_anim_bottom_slide));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is given this activity so it can reach it; creating a new one here pairs
        // with the unregister in onPause.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Not called within this class. When online, it shows the cached list at once if there is one
     * and always requests a fresh list. When offline, it reveals the bar and falls back to the
     * saved JSON.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            // Runs even after the cached list is shown, so the reply through OnAppListReceived
            // replaces that adapter.
            requestAppListExit();
        } else {
            if (llBottom.getVisibility() == View.GONE) {
                llBottom.setVisibility(View.VISIBLE);
                llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ad_anim_bottom_slide));
            }
            showMoreApps();
        }
    }
    private void showMoreApps() {
        // On an empty or missing saved string, nothing is shown and the grid stays as it was.
        String str = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject obj = new JSONObject(str);
                // getBoolean throws JSONException when "status" is absent; that is caught below,
                // so a malformed save changes nothing.
                if (obj.getBoolean("status")) {
                    // In org.json, optString returns "" rather than null for an absent key, so the
                    // isEmpty test is what keeps the existing link.
                    if (obj.optString("ac_link") != null && !TextUtils.isEmpty(obj.optString("ac_link"))) {
                        Globals.accountLink = obj.optString("ac_link");
                    }
                    if (obj.optString("privacy_link") != null && !TextUtils.isEmpty(obj.optString("privacy_link"))) {
                        Globals.privacyPolicy = obj.optString("privacy_link");
                    }
                    // An absent "data" key throws and is caught below; an empty array skips the
                    // grid update entirely.
                    JSONArray dataArray = obj.getJSONArray("data");
                    if (dataArray.length() != 0) {
                        ArrayList<AppList> applist = objAppListJSONParser.SetAppListPropertiesFromJSONArray(dataArray);
                        if (applist == null || applist.size() == 0) {
                            llBottom.setVisibility(View.VISIBLE);
                            llBottom.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.ad_anim_bottom_slide));
                        }
                        setRecyclerView(applist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void requestAppListExit() {
        // Passes this activity, which implements AppListJSONParser.AppListListener, so the fetched
        // list can come back through OnAppListReceived.
        objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
    }

    private void setRecyclerView(ArrayList<AppList> exitAppList) {
        rvApplist.setVisibility(View.VISIBLE);
        // Each call builds a new adapter instead of updating the old one; the list, even when
        // null, goes to the adapter unchanged.
        objAppListAdapter = new AppListAdapterExit(this, exitAppList);
        rvApplist.setAdapter(objAppListAdapter);
        if (exitAppList == null || exitAppList.size() == 0) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.ad_anim_bottom_slide));
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> exitAppList, boolean issaveInDB) {
        if (exitAppList != null && exitAppList.size() > 0) {
            // Only a non-empty reply is kept as the global cache; setNetworkdetail reuses it on a
            // later call.
            Globals.exitAppList = exitAppList;
            setRecyclerView(exitAppList);
        } else {
            // A null or empty reply stores a fresh empty list, so Globals.exitAppList stays
            // non-null, and setRecyclerView then reveals the bottom bar.
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
        }

    }
    private void thanksDialog() {
        // The translucent full-screen theme together with MATCH_PARENT makes the dialog cover the
        // whole screen.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_dailog_thank_you);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes the event, so only a back key release is passed on;
                // every other key event, including the back key press itself, is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });
        final Typeface teen = Typeface.createFromAsset(getAssets(), "teen.ttf");
        LinearLayout llNative = dialog.findViewById(R.id.native_ad_container);
        TextView msg = dialog.findViewById(R.id.exit_msg);
        TextView separatetextview = dialog.findViewById(R.id.txt1);
        msg.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        separatetextview.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        // The message is framed by heart symbols around the app name.
        msg.setText("\u2665 For using " + getString(R.string.app_name) + " \u2665");
        final TextView exit_dialog = dialog.findViewById(R.id.exit_dialog);
        exit_dialog.setTypeface(teen);
        exit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so its window is closed before the
                // activity goes away.
                dialog.dismiss();
                // The caller sees RESULT_OK if it started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }

        });
        TextView send_feedback = dialog.findViewById(R.id.send_feedback);
        send_feedback.setTypeface(teen);
        send_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoreRate();
            }

        });
        // The native ad is loaded into its container now, while the dialog is built, so it can be
        // ready before the dialog is shown.
        showAdmobAdvanceMedium(llNative);
    }
    public void gotoStoreRate() {
        // The market scheme is handled by the store app; without one, startActivity throws
        // ActivityNotFoundException and the toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
