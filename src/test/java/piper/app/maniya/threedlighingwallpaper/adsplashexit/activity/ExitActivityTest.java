/*
 * Tests the exit screen under Robolectric, opened with the very intent MainActivity sends on back.
 * It covers back handling, the No and Yes paths and what MainActivity does with their result, the
 * dialog's links, and the app list fetched online or read from preferences offline. fetch serves a
 * body from a local HttpServer, points Globals.exitstr at it and sends a connectivity broadcast,
 * which makes the screen fetch again. Globals is static, so its values carry from one test to the
 * next.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import piper.app.maniya.threedlighingwallpaper.MainActivity;
import piper.app.maniya.threedlighingwallpaper.R;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.global.Globals;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.model.AppList;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Two apps with status true; org.json accepts the single quotes. The online test expects this
     * exact text back from preferences.
     */
    private static final String APPS = "{'status': true, 'ac_link': 'market://dev', 'data': ["
            + "{'app_name': 'One', 'app_icon': '', 'package_name': 'app.one'},"
            + "{'app_name': 'Two', 'app_icon': '', 'package_name': 'app.two'}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private Intent intent;
    private ExitActivity exit;
    private RecyclerView apps;
    private View bottom;

    // The exit screen as MainActivity opens it on back.
    @Before
    public void openFromMain() {
        // A fresh list each time, as the cache would otherwise keep entries from an earlier test.
        Globals.exitAppList = new ArrayList<>();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Keeping the intent lets receiveResult later match it to MainActivity's request code.
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        apps = exit.findViewById(R.id.rvApplist);
        bottom = exit.findViewById(R.id.llBottom);
    }

    // Serves the app list on this machine and waits for the list that its fetch hands back.
    private void fetch(int code, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // body.length() counts chars, which equals the byte count only for ASCII bodies like
            // these.
            exchange.sendResponseHeaders(code, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        Globals.exitstr = "http://localhost:" + server.getAddress().getPort() + "/exit.json";
        ArrayList<AppList> cached = Globals.exitAppList;
        networkChanges();
        // Waits up to 100 × 50 ms, about 5 s, for the screen to assign a new list object. Idling
        // the main looper lets the parser's UI-thread callback run; on timeout the test's asserts
        // fail.
        for (int i = 0; i < 100 && Globals.exitAppList == cached; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
    }

    private void networkChanges() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backRevealsTheBottomBarOnceAndNeverLeaves() {
        assertEquals(View.GONE, bottom.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void noLeavesTheAppOpenAndTheThankYouExitClosesIt() {
        exit.findViewById(R.id.llNo).performClick();
        assertTrue(exit.isFinishing());
        // Passes ExitActivity's result to MainActivity.onActivityResult. After No it is not
        // RESULT_OK, so the grid stays.
        shadowOf(main).receiveResult(intent, shadowOf(exit).getResultCode(), null);
        assertFalse(main.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        exit.findViewById(R.id.llYes).performClick();
        // Closing the thank-you dialog returns RESULT_OK, which makes MainActivity finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(exit).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void yesThanksWithAnAdAndStoreLinksOpenOrToast() {
        exit.findViewById(R.id.llYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("\u2665 For using 3D Lighting Wallpaper \u2665", ((TextView) dialog.findViewById(R.id.exit_msg)).getText());
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.native_ad_container)).getChildCount());
        View rate = dialog.findViewById(R.id.send_feedback);
        rate.performClick();
        // Rate opens this app's own store page, built from its package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        Globals.accountLink = "market://dev";
        exit.findViewById(R.id.txtMoreApps).performClick();
        assertEquals("market://dev", shadowOf(exit).getNextStartedActivity().getDataString());

        // With nothing to open them, both say so.
        shadowOf(app).checkActivities(true);
        for (View link : new View[] {rate, exit.findViewById(R.id.txtMoreApps)}) {
            ShadowToast.reset();
            link.performClick();
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void onlineFetchesStoresAndListsAppsThatOpenTheirStorePage() throws Exception {
        fetch(200, APPS);
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        // Equal to the served body, as the parser saves the raw answer.
        assertEquals(APPS, Globals.getPrefString(exit, "exit_json"));
        assertEquals("market://dev", Globals.accountLink);
        assertEquals(View.GONE, bottom.getVisibility());

        // RecyclerView creates its rows only during layout, so they exist only after this.
        apps.measure(0, 0);
        apps.layout(0, 0, 600, 600);
        // Child 1 is the second app, app.two.
        apps.getChildAt(1).performClick();
        assertEquals("market://details?id=app.two", shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyOrFailedAnswerEmptiesTheCacheAndRevealsTheBar() throws Exception {
        // An empty data array under 200, and a 500 that makes the fetch throw, must both end the
        // same way.
        for (int code : new int[] {200, 500}) {
            // An entry added first shows that the cache gets emptied.
            Globals.exitAppList.add(new AppList());
            fetch(code, "{'status': true, 'data': []}");
            assertEquals(0, apps.getAdapter().getItemCount());
            assertTrue(Globals.exitAppList.isEmpty());
            assertEquals(View.VISIBLE, bottom.getVisibility());
        }
    }

    @Test
    public void offlineListsTheStoredAppsOrNothing() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        networkChanges();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // With nothing stored, no adapter is set at all.
        assertNull(apps.getAdapter());

        // Stored as an earlier fetch would leave it, this JSON is listed without any network.
        Globals.setPrefString(exit, "exit_json", APPS);
        networkChanges();
        assertEquals(2, apps.getAdapter().getItemCount());
    }
}
