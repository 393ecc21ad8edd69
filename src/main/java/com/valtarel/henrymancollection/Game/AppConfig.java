/*
 * Holds public static, non-final settings that the activities read: ad unit ids, the StartApp id,
 * the chosen ad network, and content strings such as the image ButtonActivity shows.
 */
package com.valtarel.henrymancollection.Game;

public final class AppConfig {
    public static String CONFIG_URL = "https://ads.example/henry%20stickman/henrystikmankads.json";

    public static String Admob_Inter ="0";
    public static String Admob_Banner ="0";

    public static String SA_ID = "YOUR_STARTAPP_APP_ID";

    public static String FB_Inter = "0";
    public static String FB_NativeBanner = "0";

    /**
     * Activities compare this with facebook and admob exactly; any other value selects StartApp.
     */
    public static String AD_NETWORK = "admob";

    public static String intro = "";
    public static String image = "";
    public static String RATE_CONTENT="Please Give us your feedback";
    public static String RATE = "0";

    public static String s1 = "";
    public static String s2 = "";
    public static String s3 = "";
    public static String s4 = "";
}
