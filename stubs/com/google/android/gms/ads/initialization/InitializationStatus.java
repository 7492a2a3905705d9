// Stand-in for the Google Mobile Ads SDK's InitializationStatus: an empty marker (see README).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
