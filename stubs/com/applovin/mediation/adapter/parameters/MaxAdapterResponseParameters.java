// Stand-in for the AppLovin MAX SDK's MaxAdapterResponseParameters: the two values the adapter reads (see README).
package com.applovin.mediation.adapter.parameters;

import java.util.Map;

public interface MaxAdapterResponseParameters {
    String getThirdPartyAdPlacementId();

    Map<String, Object> getLocalExtraParameters();
}
