// Stand-in for the AppLovin MAX SDK's MediationAdapterBase: base of adapters, hands out a default reward (see README).
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxReward;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final MaxReward reward = new MaxReward();

    public MediationAdapterBase(AppLovinSdk sdk) {
    }

    /** The same default reward every time. */
    public MaxReward getReward() {
        return reward;
    }
}
