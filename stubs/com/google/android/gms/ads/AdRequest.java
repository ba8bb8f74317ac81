// Stand-in for the ad SDK's AdRequest (the real ad service is not reachable here).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
