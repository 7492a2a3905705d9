// Stand-in for the AppLovin MAX SDK's MaxAdapterInitializationParameters: empty, nothing is read (see README).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters {
}
