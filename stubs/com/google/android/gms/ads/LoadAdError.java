// Stand-in for the Google Mobile Ads SDK's LoadAdError: an AdError from a load (see README).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
