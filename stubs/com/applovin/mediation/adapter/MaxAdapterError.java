// Stand-in for the AppLovin MAX SDK's MaxAdapterError: just the errors the adapter reports (see README).
package com.applovin.mediation.adapter;

public enum MaxAdapterError {
    INTERNAL_ERROR,
    BAD_REQUEST,
    AD_NOT_READY
}
