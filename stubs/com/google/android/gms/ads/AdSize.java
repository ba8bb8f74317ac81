// Stand-in for the ad SDK's AdSize (the real ad service is not reachable here).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * A bare marker here, unlike the SDK's constant, which carries full-width, automatic-height
     * dimensions.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
