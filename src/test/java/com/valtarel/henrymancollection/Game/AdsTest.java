/*
 * Tests, under Robolectric, which ad network's banners and interstitials the app's screens end up
 * showing. Each case sets the AppConfig ids and network and the static fill flags of the three ad
 * SDK classes. It then opens a screen through Screens and runs the main looper so the queued load
 * answers arrive. Results are read from the banner containers, the latest toast, and the messages
 * logged under the "AdStandIn" tag.
 */
package com.valtarel.henrymancollection.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 11 and 12: banners and interstitials by network, on the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() {
        // Non-empty ids keep the loads away from the empty-id paths that the last three tests
        // exercise on purpose.
        AppConfig.FB_Inter = "fb-inter";
        AppConfig.FB_NativeBanner = "fb-banner";
        AppConfig.Admob_Inter = "admob-inter";
        AppConfig.Admob_Banner = "admob-banner";
        AppConfig.image = "";
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // The fill flags are static, so they are turned off again to keep them from leaking into
        // later tests.
        fills(false, false, false);
    }

    private static void fills(boolean facebook, boolean admob, boolean startapp) {
        com.facebook.ads.Ad.fill = facebook;
        AdRequest.fill = admob;
        com.startapp.android.publish.adsCommon.Ad.fill = startapp;
    }

    /** The interstitials shown so far, one word each. */
    private static List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn")) {
            // Keeps the first word of each message, so "facebook interstitial shown: fb-inter"
            // becomes "facebook".
            shown.add(item.msg.split(" ")[0]);
        }
        return shown;
    }

    private static void assertChildren(Activity activity, Class<?> type) {
        // Both Home containers must hold exactly one child of the expected class.
        for (int id : new int[] {R.id.banner_container, R.id.banner_container2}) {
            LinearLayout container = activity.findViewById(id);
            assertEquals(1, container.getChildCount());
            assertTrue(type.isInstance(container.getChildAt(0)));
        }
    }

    @Test
    public void bannersFallFromFacebookToAdmobToStartApp() {
        // The fill string is read char by char. For example, "01" means Facebook gives no fill and
        // AdMob fills. In the "00" case AdMob is tried in both containers and fails twice before
        // the StartApp Banner stays. The "admob"/"10" case shows a failed AdMob banner does not
        // fall back to a filled Facebook one. The capitalised "Facebook" case, with both filled,
        // expects StartApp directly and no AdMob attempt.
        Object[][] cases = {
            // network, fills (facebook, admob), banner kept, AdMob failures
            {"facebook", "00", Banner.class, 2},
            {"facebook", "01", AdView.class, 0},
            {"admob", "10", Banner.class, 2},
            {"Facebook", "11", Banner.class, 0},
        };
        for (Object[] c : cases) {
            String fill = (String) c[1];
            HomeActivity home = home((String) c[0], fill.charAt(0) == '1', fill.charAt(1) == '1', false);
            assertChildren(home, (Class<?>) c[2]);
            // The message is network plus fill, such as "facebook00", so a failure names its case.
            assertEquals(c[0] + fill, c[3], ShadowLog.getLogsForTag("admob_banner failed").size());
        }
    }

    @Test
    public void anEmptyFacebookBannerIdOnlyToasts() {
        AppConfig.FB_NativeBanner = "";
        HomeActivity home = home("facebook", false, false, false);
        assertEquals("The Facebook banner wasn't loaded yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void aFilledFacebookBannerIsRenderedInTheAdColours() {
        HomeActivity home = home("facebook", true, false, false);
        LinearLayout container = home.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        assertEquals(home.getResources().getColor(R.color.ads_bg), ((ColorDrawable) container.getChildAt(0).getBackground()).getColor());
    }

    /** Opens Home with the given fills and lets its loads answer. */
    private static HomeActivity home(String network, boolean facebook, boolean admob, boolean startapp) {
        // Clearing the log here keeps each loop case from counting the previous case's messages.
        ShadowLog.clear();
        AppConfig.AD_NETWORK = network;
        fills(facebook, admob, startapp);
        HomeActivity home = Screens.open(HomeActivity.class);
        // Idling for zero ms runs the tasks already due, which includes the load answers the SDK
        // classes post to the main looper.
        Screens.after(0);
        return home;
    }

    /** Taps Start and returns all that is shown so far. */
    private static List<String> start(HomeActivity home) {
        Screens.click(home, "Start");
        // 1500 ms waits out the loading dialog that holds Start's navigation back, so any
        // interstitial shown on the tap is logged by then.
        Screens.after(1500);
        return shown();
    }

    @Test
    public void interstitialsFollowTheConfiguredNetworkThenTheOtherThenStartApp() {
        // For example, "facebook"/"011" finds Facebook unfilled and shows AdMob. "001" leaves only
        // StartApp for either configured network.
        String[][] cases = {
            // network, fills (facebook, admob, startapp), shown
            {"facebook", "111", "facebook"},
            {"admob", "111", "admob"},
            {"facebook", "011", "admob"},
            {"admob", "101", "facebook"},
            {"facebook", "001", "startapp"},
            {"admob", "001", "startapp"},
            {"startapp", "111", "startapp"},
        };
        for (String[] c : cases) {
            HomeActivity home = home(c[0], c[1].charAt(0) == '1', c[1].charAt(1) == '1', c[1].charAt(2) == '1');
            assertEquals(c[0] + c[1], List.of(c[2]), start(home));
            if (!c[2].equals("startapp")) {
                // a shown Facebook or AdMob interstitial reloads on close, so the next tap shows it again
                Screens.after(0);
                // shown() reads every message since home() cleared the log, so the second tap adds
                // a second entry rather than replacing the first.
                assertEquals(List.of(c[2], c[2]), start(home));
            }
        }
    }

    @Test
    public void everyOtherScreenTriesAnInterstitialWhereItMovesOn() {
        AppConfig.AD_NETWORK = "admob";
        // Only AdMob fills, so each screen is expected to log exactly one AdMob interstitial where
        // it moves on.
        fills(false, true, false);
        // A null word means the screen moves on by itself after the given time, as the two
        // progress screens do at 30000 ms. The device list moves on through an item click instead
        // of a button.
        Object[][] moves = {
            {ButtonActivity.class, "Go", 1500},
            {MainActivity.class, "Introduction", 1500},
            {DownloadGameActivity.class, "Download Game", 1500},
            {ChooseDeviceActivity.class, null, 0},
            {Download3Activity.class, null, 30000},
            {Download4Activity.class, "Download", 0},
            {Download5Activity.class, null, 30000},
        };
        for (Object[] move : moves) {
            ShadowLog.clear();
            Activity screen = Screens.open((Class<? extends Activity>) move[0]);
            Screens.after(0);
            if (move[0] == ChooseDeviceActivity.class) {
                shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(0);
            } else if (move[1] != null) {
                Screens.click(screen, (String) move[1]);
            }
            Screens.after((Integer) move[2]);
            assertEquals(screen.getLocalClassName(), List.of("admob"), shown());
        }
    }

    @Test
    public void withNothingReadyATapLoadsStartAppForTheNextTap() {
        HomeActivity home = home("facebook", false, false, false);
        fills(false, false, true);
        // The fills change after home() has already answered every load with no fill, so the first
        // tap shows nothing. That tap starts a StartApp load, which fills and is delivered by the
        // following after(0).
        assertEquals(List.of(), start(home));
        Screens.after(0);
        assertEquals(List.of("startapp"), start(home));
    }

    @Test
    public void anEmptyFacebookInterstitialIdToastsAndStartStillNavigates() {
        AppConfig.FB_Inter = "";
        HomeActivity home = home("admob", false, false, false);
        assertEquals("Fcaebook Intersital Id not found", ShadowToast.getTextOfLatestToast());
        Screens.click(home, "Start");
        Screens.after(1500);
        // Start still reaches the image screen after the toast.
        assertEquals(ButtonActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void withAnEmptyFacebookInterstitialIdTheChainGoesOnToStartApp() {
        AppConfig.FB_Inter = "";
        AppConfig.AD_NETWORK = "admob";
        fills(false, false, true);
        Activity screen = Screens.open(Download4Activity.class);
        Screens.after(0);
        Screens.click(screen, "Download");
        // The assertion follows the click without running the looper, so the StartApp interstitial
        // must be shown within the click itself.
        assertEquals(List.of("startapp"), shown());
    }
}
