/*
 * Loads a Moloco banner-type ad for an AppLovin MAX mediation request and keeps it so that destroy
 * can release it later. load first applies the privacy settings from the MAX parameters. It then
 * picks the Moloco ad kind from the MAX format. Finally it either reports a configuration failure
 * to the MAX listener or attaches listeners that forward Moloco show and load events back to MAX.
 * The created ad lives in one field shared by load and destroy, so destroy acts only on the ad
 * from the latest load.
 */
package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAdFormat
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
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.Moloco

class ApplovinBannerAdapter(
    private val logger: AdapterLogger,
    private val applovinSdk: AppLovinSdk
) {

    private var bannerAd: Banner? = null

    fun load(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType
    ) {
        val placementId = parameters.thirdPartyAdPlacementId
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} $placementId")
        setPrivacy(parameters)

        // MREC maps to createMREC and LEADER maps to the tablet banner. Every other MAX format
        // falls through to the standard banner.
        val ad: Banner? = when (adFormat) {
            MaxAdFormat.MREC -> Moloco.createMREC(activity, placementId)
            MaxAdFormat.LEADER -> Moloco.createBannerTablet(activity, placementId)
            else -> Moloco.createBanner(activity, placementId)
        }
        // A null result from the Moloco factory is reported to MAX as INVALID_CONFIGURATION, and
        // no load is started.
        if (ad == null) {
            with(ApplovinCallbacks.Extensions) {
                listener.onAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            }
        } else {
            // The AppLovin user identifier is passed to the Moloco load along with the fixed
            // mediation name and the MAX adapter version.
            val userIdentifier = applovinSdk.userIdentifier
            // The show listener is attached before loading starts. The load listener also receives
            // the ad itself.
            ad.adShowListener = ApplovinCallbacks.createBannerShowListener(logger, listener, adFormatType)
            ad.loadAd(
                activity,
                adFormatType,
                placementId,
                userIdentifier,
                "MOLOCO_SDK_MAX",
                MOLOCO_MAX_VERSION,
                ApplovinCallbacks.createLoadListener(logger, listener, adFormatType, ad)
            )
        }
        // This runs after both branches, so a null result clears the field and destroy then does
        // nothing.
        bannerAd = ad
    }

    fun destroy() {
        bannerAd?.destroy()
    }
}
