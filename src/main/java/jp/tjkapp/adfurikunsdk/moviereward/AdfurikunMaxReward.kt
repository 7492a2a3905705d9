/*
 * Adapts an Adfurikun movie reward to the AppLovin MAX rewarded adapter interface. MAX calls
 * initialize, then loadRewardedAd and showRewardedAd. The first valid load creates one
 * AdfurikunMovieReward and attaches the private listener object, which turns each Adfurikun
 * callback into the matching MAX listener call. The movie reward and the MAX listener are fields
 * shared by load, show and those callbacks, and onDestroy detaches and clears both.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk

class AdfurikunMaxReward: MediationAdapterBase, MaxRewardedAdapter {

    /**
     * Created by the first load with a non-blank placement id and reused after that, so a later
     * load with another id still loads the first object.
     */
    private var movieReward: AdfurikunMovieReward? = null
    private var placementId: String? = null
    /**
     * Set only while null, so the first listener passed to load or show receives every later
     * callback until onDestroy clears it.
     */
    private var rewardedAdListener: MaxRewardedAdapterListener? = null

    constructor(appLovinSdk: AppLovinSdk) : super(appLovinSdk)

    /**
     * Each callback goes through rewardedAdListener, so events that arrive before any listener is
     * stored, or after onDestroy, are dropped.
     */
    private val adfurikunListener = object: AdfurikunMovieRewardListener {
        override fun onPrepareSuccess(isManualMode: Boolean) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onPrepareSuccess")
            rewardedAdListener?.onRewardedAdLoaded()
        }

        override fun onPrepareFailure(error: AdfurikunMovieError) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onPrepareFailure")
            rewardedAdListener?.onRewardedAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
        }

        override fun onStartPlaying(adfurikunMovieData: MovieRewardData) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onStartPlaying appId=" + adfurikunMovieData.adfurikunAppId)
            rewardedAdListener?.let {
                it.onRewardedAdVideoStarted()
                // MAX is told both that the video started and that the ad was displayed, from the
                // same Adfurikun event.
                it.onRewardedAdDisplayed()
            }
        }

        override fun onFinishedPlaying(adfurikunMovieData: MovieRewardData) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onFinishedPlaying appId=" + adfurikunMovieData.adfurikunAppId)
            rewardedAdListener?.onRewardedAdVideoCompleted()
        }

        override fun onFailedPlaying(adfurikunMovieData: MovieRewardData, error: AdfurikunMovieError) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onFailedPlaying appId=" + adfurikunMovieData.adfurikunAppId)
            rewardedAdListener?.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR)
        }

        override fun onAdClose(adfurikunMovieData: MovieRewardData) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onAdClose appId=" + adfurikunMovieData.adfurikunAppId)
            rewardedAdListener?.let {
                // The reward is reported on close, using the value from getReward(), and hidden
                // follows it.
                it.onUserRewarded(getReward())
                it.onRewardedAdHidden()
            }
        }
    }

    override fun initialize(maxAdapterInitializationParameters: MaxAdapterInitializationParameters?, activity: Activity?, onCompletionListener: MaxAdapter.OnCompletionListener?) {
        LogUtil.debug("adfurikun", "AdfurikunMaxReward: initialize")
        // Reports success right after initLocal without waiting for any result, and always passes
        // a null message.
        AdfurikunSdk.initLocal(activity)
        onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getAdapterVersion(): String {
        return "1.0.0"
    }

    override fun getSdkVersion(): String {
        return AdfurikunSdk.getVersion()
    }

    override fun loadRewardedAd(maxAdapterResponseParameters: MaxAdapterResponseParameters?, activity: Activity?, listener: MaxRewardedAdapterListener?) {
        val thirdPartyAdPlacementId = maxAdapterResponseParameters?.thirdPartyAdPlacementId
        placementId = thirdPartyAdPlacementId
        if (rewardedAdListener == null) rewardedAdListener = listener
        // A null or blank id fails with BAD_REQUEST through the listener argument rather than the
        // stored one, after placementId has already taken that value.
        if (thirdPartyAdPlacementId.isNullOrBlank()) {
            LogUtil.debug("adfurikun", "AdfurikunMaxReward: loadRewardedAd appId is invalid")
            listener?.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST)
            return
        }
        LogUtil.debug("adfurikun", "AdfurikunMaxReward: loadRewardedAd appId=$placementId")
        if (movieReward == null) {
            movieReward = AdfurikunMovieReward(thirdPartyAdPlacementId, activity)
            movieReward?.setAdfurikunMovieRewardListener(adfurikunListener)
        }
        // Called on every valid load, including repeats on the existing object; the outcome
        // arrives later through onPrepareSuccess or onPrepareFailure.
        movieReward?.load()
    }

    override fun showRewardedAd(maxAdapterResponseParameters: MaxAdapterResponseParameters?, activity: Activity?, listener: MaxRewardedAdapterListener?) {
        LogUtil.debug("adfurikun", "AdfurikunMaxReward: showRewardedAd")
        if (rewardedAdListener == null) rewardedAdListener = listener
        // Plain let rather than ?.let, so a null movieReward reaches the else branch and reports
        // AD_NOT_READY.
        movieReward.let {
            if (it != null && it.isPrepared) {
                val localExtraParameters = maxAdapterResponseParameters?.localExtraParameters
                // Local extras are passed to play only when the map is present and non-empty.
                if (localExtraParameters.isNullOrEmpty()) {
                    it.play()
                } else {
                    it.play(localExtraParameters)
                }
            }
            else {
                listener?.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            }
        }
    }

    override fun onDestroy() {
        // The Adfurikun listener is removed before the reference is dropped, so callbacks that
        // arrive later do not reach MAX.
        movieReward?.removeAdfurikunMovieRewardListener()
        movieReward = null
        rewardedAdListener = null
    }
}
