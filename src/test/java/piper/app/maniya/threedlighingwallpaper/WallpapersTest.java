/*
 * Tests the wallpaper flow under Robolectric: launcher to grid, grid tap to pager, and a page's
 * share and set-wallpaper buttons. The pager helper builds WallpaperActivity from an intent shaped
 * like the grid's. page finds a page by the drawable its wallpaper_image shows, so the checks
 * don't depend on the order of the pager's child views.
 */
package piper.app.maniya.threedlighingwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    private static int resId(ImageView image) {
        // Robolectric's shadow records the resource id that a drawable was loaded from, so images
        // are compared by id, not by pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static ViewPager pager(Intent intent) {
        // setup runs create, start and resume, so the pager and its adapter exist when this
        // returns.
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get().findViewById(R.id.viewPager);
    }

    // The page that the pager shows for a wallpaper.
    private static View page(ViewPager pager, int position) {
        // Only created pages are children. With the default offscreen limit of one, a page two
        // away from the current one may be missing, so the lookup throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (resId(pager.getChildAt(i).findViewById(R.id.wallpaper_image)) == MainActivity.mThumbIds[position]) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    // The start, as the README runs it: the activity that the manifest's launcher intent names.
    @Test
    public void launcherShowsEveryWallpaperInTheGrid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        GridView grid = Robolectric.buildActivity(start, launch).setup().get().findViewById(R.id.gridView);
        assertEquals(MainActivity.mThumbIds.length, grid.getAdapter().getCount());
        for (int i = 0; i < MainActivity.mThumbIds.length; i++) {
            assertEquals(MainActivity.mThumbIds[i], resId((ImageView) grid.getAdapter().getView(i, null, grid)));
        }
    }

    // The ad stand-in loads no ad, and the pager works without it.
    @Test
    public void tapOpensThePagerThereAndItSwipesThroughAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        // The recorded start intent carries "position" 2, and the pager built from it must open
        // there.
        ViewPager pager = pager(shadowOf(main).getNextStartedActivity());
        assertEquals(2, pager.getCurrentItem());
        pager = pager(new Intent());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(MainActivity.mThumbIds.length, pager.getAdapter().getCount());
        for (int i = 0; i < MainActivity.mThumbIds.length; i++) {
            pager.setCurrentItem(i);
            // Running the queued main-thread work lets the pager create page i before it is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            page(pager, i);
        }
    }

    @Test
    public void shareSendsThePagesImageThroughTheProvider() throws Exception {
        ViewPager pager = pager(new Intent().putExtra("position", 1));
        page(pager, 1).findViewById(R.id.iv_share).performClick();
        // The click started a chooser; the send intent itself is in its EXTRA_INTENT.
        Intent chooser = shadowOf((Activity) pager.getContext()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(pager.getContext().getString(R.string.app_name)));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's own provider, whose authority is the package name
        // plus ".provider".
        assertEquals(pager.getContext().getPackageName() + ".provider", stream.getAuthority());
        try (InputStream shared = pager.getContext().getContentResolver().openInputStream(stream);
             InputStream image = pager.getResources().openRawResource(MainActivity.mThumbIds[1])) {
            // Equal bytes show that the provider serves the drawable's raw file unchanged.
            assertArrayEquals(image.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void setWallpaperOnlyAfterYes() {
        ViewPager pager = pager(new Intent().putExtra("position", 1));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(pager.getContext());
        View set = page(pager, 1).findViewById(R.id.iv_setwallapper);
        set.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you set Wallpaer?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs anything the No button queued before checking that nothing was set.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wallpaperManager.hasResourceWallpaper(MainActivity.mThumbIds[1]));

        // The same button, now confirmed: only Yes sets this page's image and shows the success
        // toast.
        set.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wallpaperManager.hasResourceWallpaper(MainActivity.mThumbIds[1]));
        assertEquals("Set Wallpaper successfully..", ShadowToast.getTextOfLatestToast());
    }
}
