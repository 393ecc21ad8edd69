/*
 * Checks the splash screen started from the launcher activity: it fetches the JSON config from a
 * local server, copies its keys into AppConfig, starts the interstitial loads and opens Home after
 * 3000 ms. The app logs under the "data" tag when the fetch ends, and launch() waits on that.
 * setUp blanks image and s4, so a fetched value is distinguishable from one left by an earlier
 * test. A config missing a key, or one that is not JSON, leaves the user on the splash. A config
 * that is unreachable or not served still leads to Home.
 */
package com.valtarel.henrymancollection.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Job 1: the splash fetches the config, starts the ad loads and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() {
        AppConfig.CONFIG_URL = ConfigServer.CONFIG_URL;
        AppConfig.image = "";
        AppConfig.s4 = "";
        AppConfig.AD_NETWORK = "admob";
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // The server stays null in the test that starts no server, and is nulled so the manual
        // tearDown calls inside loops don't stop it twice.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Starts the app from its launcher activity, and waits for the splash's fetch to end. */
    private Activity launch() throws Exception {
        Activity splash = Screens.launch();
        Screens.waitFor(() -> !ShadowLog.getLogsForTag("data").isEmpty());
        // Fails here if the 10 s wait ended without the fetch logging.
        assertFalse("the fetch ended", ShadowLog.getLogsForTag("data").isEmpty());
        return splash;
    }

    private static JSONObject sampleConfig() throws Exception {
        // Reads the same file the server serves, so expected values follow it.
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/config.json").toPath()), "UTF-8"));
    }

    @Test
    public void fetchesTheConfigShowsItsImageAndOpensHomeAfterThreeSeconds() throws Exception {
        server = ConfigServer.start(new File("stubs"));
        JSONObject sample = sampleConfig();

        Activity splash = launch();

        assertEquals(sample.getString("FB_Inter"), AppConfig.FB_Inter);
        assertEquals(sample.getString("FB_NativeBanner"), AppConfig.FB_NativeBanner);
        assertEquals(sample.getString("Admob_Banner"), AppConfig.Admob_Banner);
        assertEquals(sample.getString("Admob_Inter"), AppConfig.Admob_Inter);
        // The JSON keys differ from the fields, for example "AdNetwork" fills AD_NETWORK and
        // "rateText" fills RATE_CONTENT.
        assertEquals(sample.getString("AdNetwork"), AppConfig.AD_NETWORK);
        assertEquals(sample.getString("rate"), AppConfig.RATE);
        assertEquals(sample.getString("rateText"), AppConfig.RATE_CONTENT);
        assertEquals(sample.getString("intro"), AppConfig.intro);
        assertEquals(sample.getString("s1"), AppConfig.s1);
        assertEquals(sample.getString("s2"), AppConfig.s2);
        assertEquals(sample.getString("s3"), AppConfig.s3);
        assertEquals(sample.getString("s4"), AppConfig.s4);
        assertEquals(sample.getString("image"), AppConfig.image);
        // the AdMob and StartApp interstitial loads answered (no fill here)
        Screens.after(0);
        assertEquals(1, ShadowLog.getLogsForTag("onAdFailedToLoad").size());
        assertEquals(1, ShadowLog.getLogsForTag("adFailedstartrapp").size());

        // Home is started at exactly 3000 ms on the looper clock after the fetch.
        Screens.after(2900);
        assertNull(Screens.next(splash));
        Screens.after(100);
        assertEquals(HomeActivity.class.getName(), Screens.next(splash).getComponent().getClassName());

        Screens.assertFetchedImage(splash.findViewById(R.id.img));
    }

    @Test
    public void aConfigLackingAKeyOrNotJsonLeavesTheUserOnTheSplash() throws Exception {
        JSONObject lacking = sampleConfig();
        lacking.remove("image");
        String[] bodies = {lacking.toString(), "<html>not json</html>"};
        for (String body : bodies) {
            // setUp and tearDown are called by hand because each body needs its own folder, server
            // and clean state.
            setUp();
            File dir = folder.newFolder();
            Files.write(new File(dir, "config.json").toPath(), body.getBytes("UTF-8"));
            server = ConfigServer.start(dir);
            Activity splash = launch();
            if (body == bodies[0]) {
                // the keys before the missing one keep their new values
                assertEquals(lacking.getString("s4"), AppConfig.s4);
            }
            // Even 10 s later there is no Home. No AdMob failure log means the interstitial loads
            // never started for a bad config.
            Screens.after(10000);
            assertNull(body, Screens.next(splash));
            assertTrue(body, ShadowLog.getLogsForTag("onAdFailedToLoad").isEmpty());
            tearDown();
        }
    }

    @Test
    public void aConfigNotServedOrUnreachableStillOpensHomeAfterThreeSeconds() throws Exception {
        // With no server the connection fails. With an empty folder there is no config.json to
        // serve.
        for (boolean served : new boolean[] {false, true}) {
            setUp();
            if (served) {
                server = ConfigServer.start(folder.newFolder());
            }
            Activity splash = Screens.launch();
            // the failed fetch schedules Home
            Screens.waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
            Screens.after(2900);
            assertNull(Screens.next(splash));
            Screens.after(100);
            assertEquals(HomeActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
            tearDown();
        }
    }
}
