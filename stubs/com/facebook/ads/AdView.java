/* Stand-in for the Facebook Audience Network SDK (not served here): no network is reached. */
package com.facebook.ads;

public class AdView {
}
