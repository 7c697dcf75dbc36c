/*
 * Handles AppLovin MAX interstitial and rewarded requests by creating, loading, showing and
 * destroying one Moloco fullscreen ad. load applies the MAX privacy parameters, creates the Moloco
 * ad that matches the format type and stores it. It then starts a load whose listener forwards the
 * result to MAX. show displays the stored ad with a listener that forwards show events and the
 * optional reward to MAX. The intended order is load, then show, then destroy, and show and
 * destroy do nothing while no ad is stored.
 */
package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.moloco.MOLOCO_MAX_VERSION
import com.applovin.mediation.adapters.moloco.setPrivacy
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

class ApplovinFullscreenAdapter(
    private val logger: AdapterLogger,
    private val applovinSdk: AppLovinSdk
) {

    /**
     * Holds the ad from the most recent load. The in-projection lets both the interstitial and the
     * rewarded factory results be stored here, while show can always pass a listener of the
     * rewarded type.
     */
    private var fullscreenAd: FullscreenAd<in RewardedInterstitialAdShowListener>? = null

    fun load(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType
    ) {
        val placementId = parameters.thirdPartyAdPlacementId
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} $placementId")
        setPrivacy(parameters)

        // Only INTERSTITIAL and REWARDED produce an ad. Any other format type yields null, which
        // is reported to MAX as INVALID_CONFIGURATION.
        val ad: FullscreenAd<in RewardedInterstitialAdShowListener>? = when (adFormatType) {
            AdFormatType.INTERSTITIAL -> Moloco.createInterstitial(activity, placementId)
            AdFormatType.REWARDED -> Moloco.createRewardedInterstitial(activity, placementId)
            else -> null
        }
        // The ad is stored before the null check, so a failed creation clears the field and later
        // show or destroy calls do nothing.
        fullscreenAd = ad
        if (ad == null) {
            with(ApplovinCallbacks.Extensions) {
                listener.onAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            }
        } else {
            val userIdentifier = applovinSdk.userIdentifier
            ad.loadAd(
                activity,
                adFormatType,
                placementId,
                userIdentifier,
                "MOLOCO_SDK_MAX",
                MOLOCO_MAX_VERSION,
                ApplovinCallbacks.createLoadListener(logger, listener, adFormatType)
            )
        }
    }

    fun show(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType,
        reward: MaxReward? = null
    ) {
        // When no ad is stored, nothing is shown and the MAX listener receives no callback. The
        // reward defaults to null when the caller omits it.
        fullscreenAd?.show(
            ApplovinCallbacks.createFullscreenAdShowListener(
                logger,
                listener,
                adFormatType,
                reward
            )
        )
    }

    fun destroy() {
        fullscreenAd?.destroy()
    }
}
