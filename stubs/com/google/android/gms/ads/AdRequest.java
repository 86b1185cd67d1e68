// Stand-in for the ad library's ad request: it carries nothing, since the stand-in AdView loads
// nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
