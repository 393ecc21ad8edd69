/*
 * Walks through each screen of the app and the way one leads to the next. setUp starts a local
 * config server over the "stubs" folder so Glide can fetch a real splash image over loopback. It
 * also sets AD_NETWORK to "startapp" so every banner checked is a StartApp Banner, and gives the
 * five topic texts known values. Navigation behind the loading dialog is checked to the
 * millisecond on the looper clock. The progress counters, Glide fetches and background work are
 * instead polled in real time through Screens.waitFor.
 */
package com.valtarel.henrymancollection.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.startapp.android.publish.ads.banner.Banner;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 2 to 10: each screen as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Play listing URL of this package, which Share appends and Rate falls back to.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.valtarel.henrymancollection.Game";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = ConfigServer.start(new File("stubs"));
        AppConfig.image = "http://127.0.0.1:" + ConfigServer.PORT + "/splash.png";
        AppConfig.AD_NETWORK = "startapp";
        // A non-empty id, since AdsTest shows an empty FB_Inter makes Home toast.
        AppConfig.FB_Inter = "fb-inter";
        AppConfig.intro = "intro text";
        AppConfig.s1 = "s1 text";
        AppConfig.s2 = "s2 text";
        AppConfig.s3 = "s3 text";
        AppConfig.s4 = "s4 text";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Clicks the word, checks the loading dialog holds the next screen back 1.5 s, and opens it. */
    private static Activity behindDialog(Activity activity, String word, Class<?> next) throws Exception {
        // The dialog must appear at the click and hold the intent back for exactly 1500 ms. At
        // 1499 ms there is nothing yet, and one more ms both dismisses it and starts the next
        // screen.
        Screens.click(activity, word);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.after(1499);
        assertNull(Screens.next(activity));
        Screens.after(1);
        assertFalse(dialog.isShowing());
        Intent intent = Screens.next(activity);
        assertEquals(next.getName(), className(intent));
        // Screens.next has already taken the intent, so a later call on the same activity sees
        // only newer ones.
        return Screens.open(intent);
    }

    private static void assertBanner(Activity activity, int id) {
        // The banner load answers on the main looper, so the container is empty until this runs.
        Screens.after(0);
        LinearLayout container = activity.findViewById(id);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof Banner);
    }

    @Test
    public void homeShowsTheImageAndBannersAndOpensStartAndDownloadBehindTheDialog() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        Screens.assertFetchedImage(home.findViewById(R.id.im1));
        assertBanner(home, R.id.banner_container);
        assertBanner(home, R.id.banner_container2);
        // Both taps come from the same Home, so Home must stay usable after the first navigation.
        behindDialog(home, "Start", ButtonActivity.class);
        behindDialog(home, "Download", DownloadGameActivity.class);
    }

    @Test
    public void shareAndRateOnHomeAndMenuPointAtThisPackagesListing() {
        Activity[] screens = {Screens.open(HomeActivity.class), Screens.open(MainActivity.class)};
        for (Activity activity : screens) {
            Screens.click(activity, "Share");
            Intent chooser = Screens.next(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The shared text must end with a blank line and then the store URL.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + STORE));
        }
        // From here, starting an intent that no installed activity resolves throws, as on a
        // device. Only the viewers installed by handle() can take Rate's links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle("http");
        // no app takes market: yet, so the web listing opens
        for (Activity activity : screens) {
            Screens.click(activity, "Rate");
            assertEquals(STORE, Screens.next(activity).getDataString());
        }
        handle("market");
        for (Activity activity : screens) {
            Screens.click(activity, "Rate");
            assertEquals("market://details?id=" + activity.getPackageName(), Screens.next(activity).getDataString());
        }
    }

    /** Installs an app that views links of the scheme. */
    private static void handle(String scheme) {
        // The app's component is made up; only its intent filter matters. CATEGORY_DEFAULT is
        // needed because startActivity resolves implicit intents with that category.
        ComponentName app = new ComponentName(scheme + ".viewer", scheme + ".viewer.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void backOnHomeDoesNothing() {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.onBackPressed();
        // Home overrides back, so pressing it must not finish the activity.
        assertFalse(home.isFinishing());
    }

    @Test
    public void imageScreenShowsTheImageAndBannersAndGoOpensTheMenu() throws Exception {
        ButtonActivity screen = Screens.open(ButtonActivity.class);
        Screens.assertFetchedImage(screen.findViewById(R.id.im2));
        assertBanner(screen, R.id.banner_container);
        assertBanner(screen, R.id.banner_container3);
        behindDialog(screen, "Go", MainActivity.class);
    }

    @Test
    public void eachMenuTopicOpensItsOwnTextAndTitle() throws Exception {
        // Titles and texts line up by index. Clicking the title at index i must set
        // MainActivity.pos to i and show the matching AppConfig text, for example index 1 shows
        // s1.
        String[] titles = {"Introduction", "Getting Started", "Controls", "Tips and Tricks", "Secrets"};
        String[] texts = {"intro text", "s1 text", "s2 text", "s3 text", "s4 text"};
        MainActivity menu = Screens.open(MainActivity.class);
        assertBanner(menu, R.id.banner_container);
        for (int i = 0; i < titles.length; i++) {
            // The same menu activity is reused for every topic.
            Activity tips = behindDialog(menu, titles[i], TipsActivity.class);
            assertEquals(i, MainActivity.pos);
            assertEquals(texts[i], ((TextView) tips.findViewById(R.id.txt)).getText().toString());
            TextView title = tips.findViewById(R.id.ab);
            assertEquals(titles[i], title.getText().toString());
            assertTrue(title.isSelected());
        }
    }

    @Test
    public void topicPageShowsTheImageAndBanners() throws Exception {
        TipsActivity tips = Screens.open(TipsActivity.class);
        Screens.assertFetchedImage(tips.findViewById(R.id.image));
        assertBanner(tips, R.id.banner_container);
        assertBanner(tips, R.id.banner_container1);
        // With Robolectric's default connected network, the topic page opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void topicPageWithNoNetworkOffersOkToCloseAndSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A fresh topic page is opened for each button. The positive button must finish the page,
        // while the negative one keeps it and opens the wireless settings.
        for (int button : new int[] {Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE}) {
            TipsActivity tips = Screens.open(TipsActivity.class);
            // The dialog is the support-library AlertDialog, so its title is found under the
            // appcompat alertTitle id.
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals("No Internet Connection", title.getText().toString());
            dialog.getButton(button).performClick();
            // Runs whatever the button click posted before the outcome is checked.
            Screens.after(0);
            if (button == Dialog.BUTTON_POSITIVE) {
                assertTrue(tips.isFinishing());
            } else {
                assertFalse(tips.isFinishing());
                assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Screens.next(tips).getAction());
            }
        }
    }

    @Test
    public void downloadEntryOpensTheDeviceListBehindTheDialog() throws Exception {
        DownloadGameActivity screen = Screens.open(DownloadGameActivity.class);
        assertBanner(screen, R.id.banner_download);
        behindDialog(screen, "Download Game", ChooseDeviceActivity.class);
    }

    @Test
    public void eachDeviceToastsItsNameAndOpensTheFirstProgress() {
        String[] makers = {"SAMSUNG", "XIAOMI", "OPPO", "INFINIX", "HUAWEI", "Other"};
        ChooseDeviceActivity screen = Screens.open(ChooseDeviceActivity.class);
        assertBanner(screen, R.id.banner_choose);
        ListView list = screen.findViewById(R.id.list);
        // Six entries, in this order, and each one toasts its label and starts the first progress
        // screen.
        assertEquals(makers.length, list.getAdapter().getCount());
        for (int i = 0; i < makers.length; i++) {
            shadowOf(list).performItemClick(i);
            assertEquals(makers[i], ShadowToast.getTextOfLatestToast());
            assertEquals(Download3Activity.class.getName(), className(Screens.next(screen)));
        }
    }

    /** Waits for the counter to show its next value, and returns it. */
    private static int nextCount(Activity screen, int after) throws InterruptedException {
        TextView count = screen.findViewById(R.id.start);
        ProgressBar bar = screen.findViewById(R.id.progressBar);
        Screens.waitFor(() -> bar.getProgress() > after);
        assertEquals(bar.getProgress() + " %", count.getText().toString());
        return bar.getProgress();
    }

    @Test
    public void firstProgressCountsInStepsOfThreeAndOpensTheSecondStepAt30s() throws Exception {
        Download3Activity screen = Screens.open(Download3Activity.class);
        // The 30 s timer runs on the looper clock: 29900 ms gives nothing and 100 ms more starts
        // the second step.
        Screens.after(29900);
        assertNull(Screens.next(screen));
        Screens.after(100);
        // The intent is taken before the counter checks so it can be opened afterwards.
        Intent next = Screens.next(screen);
        assertBanner(screen, R.id.banner_download3);
        assertEquals(3, nextCount(screen, 0));
        assertEquals(6, nextCount(screen, 3));
        Activity second = Screens.open(next);
        assertBanner(second, R.id.banner_download4);
        // The second step's Download button moves on at once, with no dialog in between.
        Screens.click(second, "Download");
        assertEquals(Download5Activity.class.getName(), className(Screens.next(second)));
    }

    @Test
    public void lastProgressCountsAndShowsTheFailedLabelAt30s() throws Exception {
        Download5Activity screen = Screens.open(Download5Activity.class);
        assertBanner(screen, R.id.banner_download5);
        View failed = screen.findViewById(R.id.failed);
        assertEquals(View.INVISIBLE, failed.getVisibility());
        Screens.after(29900);
        assertEquals(View.INVISIBLE, failed.getVisibility());
        Screens.after(100);
        // The failed label appears at 30000 ms, and this last step starts no further screen.
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(3, nextCount(screen, 0));
        assertNull(Screens.next(screen));
    }

    @Test
    public void leavingAProgressScreenStopsItsCounterAndDropsItsTimer() throws Exception {
        // Both screens are backed out of and destroyed before any counting is checked.
        Activity[] screens = {leave(Download3Activity.class), leave(Download5Activity.class)};
        // Real time passes and the looper is flushed, so the counts read next include anything a
        // counter posted before it stopped.
        Thread.sleep(1500);
        Screens.after(0);
        int[] counts = {progress(screens[0]), progress(screens[1])};
        // Real time and the looper clock both move well past the 30 s timers. Neither the
        // Download4 intent nor the failed label may appear, and neither count may change.
        Thread.sleep(2000);
        Screens.after(30000);
        assertNull(Screens.next(screens[0]));
        assertEquals(View.INVISIBLE, screens[1].findViewById(R.id.failed).getVisibility());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(counts[i], progress(screens[i]));
        }
    }

    private static int progress(Activity screen) {
        return ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress();
    }

    /** Opens the screen, and backs out of it as the user and the system do. */
    private static Activity leave(Class<? extends Activity> type) {
        // setup() carries the activity to resumed, and back plus pause, stop and destroy take it
        // down as a finishing activity would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        return controller.get();
    }
}
