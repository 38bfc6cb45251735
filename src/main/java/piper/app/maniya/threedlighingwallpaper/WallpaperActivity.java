/*
 * Shows a swipeable, full-screen preview of the images listed in MainActivity.mThumbIds, starting
 * at the index passed in the "position" extra, and lets the user share the current image or set it
 * as the wallpaper. onCreate starts loading an interstitial ad, which shows itself as soon as it
 * loads, and then builds the ViewPager. PreviewAdapter inflates each page with two buttons. Share
 * copies the image resource into the cache directory and sends it through a chooser. Set-wallpaper
 * asks for confirmation and then passes the same resource id to WallpaperManager.
 */
package piper.app.maniya.threedlighingwallpaper;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WallpaperActivity extends AppCompatActivity {
    /**
     * Created in onCreate by showFbFullAd and released in onDestroy, so it lives exactly as long
     * as the activity.
     */
    private InterstitialAd interstitialAd;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wallpaper);
        showFbFullAd();
        // Page index to open on, defaulting to 0 when the extra is absent; it has to be read
        // before bindView, which uses it.
        pos = getIntent().getIntExtra("position" ,0);
        bindView();
    }
    @Override
    protected void onDestroy() {
        // Non-null here because onCreate always runs showFbFullAd before the activity can be
        // destroyed.
        interstitialAd.destroy();
        super.onDestroy();
    }
    private ViewPager viewPager;
    private int pos;
    private void bindView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PreviewAdapter(this));
        // Called after setAdapter so the index maps onto mThumbIds; for example, pos 3 opens on
        // the fourth image.
        viewPager.setCurrentItem(pos);
    }
    public class PreviewAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        public PreviewAdapter(Context mcontext) {
            this.context = mcontext;
            inflater = LayoutInflater.from(mcontext);
        }
        /**
         * Shared by every page of this adapter and overwritten on each share tap; it only ever
         * holds the most recently shared Uri.
         */
        private Uri urishare;
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view that instantiateItem returned, so removing it undoes
            // that method's addView.
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            // The page count equals the number of ids, so position in instantiateItem always lies
            // between 0 and length minus 1.
            return MainActivity.mThumbIds.length;
        }
        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.preview_item, container, false);
            ImageView preview = view.findViewById(R.id.wallpaper_image);
            preview.setImageResource(MainActivity.mThumbIds[position]);
            // The page must be attached to the container before it is returned, and the returned
            // view also serves as the key that isViewFromObject matches.
            container.addView(view, 0);
            ImageView share = view.findViewById(R.id.iv_share);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                    // The page's image is copied into the cache folder, which the provider serves.
                    File file = new File(getCacheDir(), "wallpaper" + position + ".png");
                    // Try-with-resources closes both streams. Because the file name includes the
                    // position (position 2 gives wallpaper2.png), each page has its own file, and
                    // sharing the same page again overwrites it.
                    try (InputStream in = getResources().openRawResource(MainActivity.mThumbIds[position]);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, so the loop stops when n is
                        // not positive and writes only the n bytes actually read.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // On API 23 and above, the Uri comes from FileProvider with the package name
                    // plus ".provider" as its authority; older versions get a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        urishare = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                    } else {
                        urishare = Uri.fromFile(file);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, urishare);
                    startActivity(Intent.createChooser(intent, "Share Image using"));
                }
            });
            ImageView setwallpaper = view.findViewById(R.id.iv_setwallapper);
            setwallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context is the activity passed in bindView, so the dialog
                    // attaches to this activity's window.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you set Wallpaer?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // setResource applies the raw image as the system wallpaper; the toast
                            // is shown only if that call returns without an IOException.
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                            try {
                                myWallpaperManager.setResource(MainActivity.mThumbIds[position]);
                                Toast.makeText(context, "Set Wallpaper successfully..", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
            return view;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its own root view, which is the object that
            // instantiateItem returns.
            return view.equals(object);
        }
    }
    private void showFbFullAd() {
        // The placement id comes from the fb_inter string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing the ad from onAdLoaded makes it appear over the preview as soon as it is
                // ready. The error callback is empty, so a failed load shows nothing.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous; onAdLoaded above fires later, after onCreate has built the
        // pager.
        interstitialAd.loadAd();
    }
}
