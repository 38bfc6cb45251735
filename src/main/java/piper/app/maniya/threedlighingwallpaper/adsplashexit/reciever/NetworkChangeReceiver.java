/*
 * Calls setNetworkdetail on the ExitActivity given at construction for every broadcast it gets,
 * whatever the intent holds.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import piper.app.maniya.threedlighingwallpaper.adsplashexit.activity.ExitActivity;

// tells the exit screen that the network changed
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final ExitActivity exitActivity;

    public NetworkChangeReceiver(ExitActivity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        exitActivity.setNetworkdetail();
    }
}
