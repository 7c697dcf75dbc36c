package com.moloco.sdk.adapter.applovin

import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

/** Moloco listeners that report to the MAX listener of the ad's format. */
object ApplovinCallbacks {

    /** Reports a load; a banner or MREC hands MAX its [ad] view. */
    fun createLoadListener(
        logger: AdapterLogger,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType,
        ad: Banner? = null
    ): AdLoad.Listener = object : AdLoad.Listener {
        override fun onAdLoadSuccess(molocoAd: MolocoAd) {
            log(logger, adFormatType, "loaded")
            when (adFormatType) {
                // The cast expects the listener to match the format; a mismatch throws
                // ClassCastException. ad defaults to null, so banner and MREC callers must pass
                // their view.
                AdFormatType.BANNER, AdFormatType.MREC -> (listener as MaxAdViewAdapterListener).onAdViewAdLoaded(ad)
                AdFormatType.INTERSTITIAL -> (listener as MaxInterstitialAdapterListener).onInterstitialAdLoaded()
                AdFormatType.REWARDED -> (listener as MaxRewardedAdapterListener).onRewardedAdLoaded()
            }
        }

        override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
            log(logger, adFormatType, "load failed: ${molocoAdError.description}")
            // Brings the Extensions member into scope so the call below resolves.
            with(Extensions) {
                // Every load failure is reported to MAX as no fill, whatever the Moloco error,
                // with its description as the message.
                listener.onAdLoadFailed(MaxAdapterError(MaxAdapterError.ERROR_CODE_NO_FILL, molocoAdError.description))
            }
        }
    }

    fun createBannerShowListener(
        logger: AdapterLogger,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType
    ): AdShowListener = object : AdShowListener {
        // The cast runs when the listener is made, so a wrong listener type fails here and not at
        // the first callback.
        private val adViewListener = listener as MaxAdViewAdapterListener

        override fun onAdShowSuccess(molocoAd: MolocoAd) = adViewListener.onAdViewAdDisplayed()

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            log(logger, adFormatType, "show failed: ${molocoAdError.description}")
            adViewListener.onAdViewAdDisplayFailed(displayError(molocoAdError))
        }

        override fun onAdHidden(molocoAd: MolocoAd) = adViewListener.onAdViewAdHidden()

        override fun onAdClicked(molocoAd: MolocoAd) = adViewListener.onAdViewAdClicked()
    }

    /** Interstitial or rewarded by [adFormatType]; a rewarded ad pays [reward], or MAX's default one. */
    fun createFullscreenAdShowListener(
        logger: AdapterLogger,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType,
        reward: MaxReward?
    ): RewardedInterstitialAdShowListener = object : RewardedInterstitialAdShowListener {
        // Any format but REWARDED, a banner included, is treated as interstitial.
        private val rewarded = adFormatType == AdFormatType.REWARDED

        // These casts run on each callback, so a wrong listener type throws only when that
        // callback arrives.
        override fun onAdShowSuccess(molocoAd: MolocoAd) =
            if (rewarded) (listener as MaxRewardedAdapterListener).onRewardedAdDisplayed()
            else (listener as MaxInterstitialAdapterListener).onInterstitialAdDisplayed()

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            log(logger, adFormatType, "show failed: ${molocoAdError.description}")
            val error = displayError(molocoAdError)
            if (rewarded) (listener as MaxRewardedAdapterListener).onRewardedAdDisplayFailed(error)
            else (listener as MaxInterstitialAdapterListener).onInterstitialAdDisplayFailed(error)
        }

        override fun onAdHidden(molocoAd: MolocoAd) =
            if (rewarded) (listener as MaxRewardedAdapterListener).onRewardedAdHidden()
            else (listener as MaxInterstitialAdapterListener).onInterstitialAdHidden()

        override fun onAdClicked(molocoAd: MolocoAd) =
            if (rewarded) (listener as MaxRewardedAdapterListener).onRewardedAdClicked()
            else (listener as MaxInterstitialAdapterListener).onInterstitialAdClicked()

        // Video start and completion are only logged; MAX is not told of them.
        override fun onRewardedVideoStarted(molocoAd: MolocoAd) = log(logger, adFormatType, "video started")

        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) = log(logger, adFormatType, "video completed")

        // The reward is paid here, not on video completion; this casts to the rewarded listener
        // whatever the format.
        override fun onUserRewarded(molocoAd: MolocoAd) =
            (listener as MaxRewardedAdapterListener).onUserRewarded(reward ?: MaxRewardImpl.createDefault())
    }

    object Extensions {
        /** Reports a failed load to this listener's own format. */
        fun MaxAdapterListener.onAdLoadFailed(error: MaxAdapterError) {
            // A listener of none of these three types gets nothing.
            when (this) {
                is MaxAdViewAdapterListener -> onAdViewAdLoadFailed(error)
                is MaxInterstitialAdapterListener -> onInterstitialAdLoadFailed(error)
                is MaxRewardedAdapterListener -> onRewardedAdLoadFailed(error)
            }
        }
    }

    /**
     * Every show failure becomes ERROR_CODE_AD_DISPLAY_FAILED, whatever the Moloco error.
     */
    private fun displayError(error: MolocoAdError) =
        MaxAdapterError(MaxAdapterError.ERROR_CODE_AD_DISPLAY_FAILED, error.description)

    /**
     * Each line starts with the format name and goes out under the adapter's tag and debug flag.
     */
    private fun log(logger: AdapterLogger, adFormatType: AdFormatType, msg: String) =
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} $msg")
}
