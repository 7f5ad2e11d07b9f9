// Stand-in for the Google Mobile Ads SDK (not served at the version the code calls):
// an empty ad request and its builder.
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
