// Stand-in for the Google Mobile Ads SDK's RewardItem: an empty marker (see README).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
