/*
 * Gives subclass screens helpers for one AdMob interstitial and for medium-rectangle banners.
 * initAdmobInterstitial must run before loadAdmobInterstitial, which uses the field without a null
 * check. showAdmobIntrestitial does nothing until the ad exists and has loaded.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import piper.app.maniya.threedlighingwallpaper.R;

// the AdMob ads of the screens that extend it
public class BaseActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    public void initAdmobInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
    }

    public void loadAdmobInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Every call adds another banner view to the container, so calling it twice stacks two.
     */
    public void showAdmobAdvanceMedium(LinearLayout container) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.admob_medium));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
