// Stand-in for the AppLovin MAX SDK's MaxReward: an opaque reward token, no real SDK (see README).
package com.applovin.mediation.adapter;

public class MaxReward {
}
