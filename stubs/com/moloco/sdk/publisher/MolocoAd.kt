// Stand-in for the Moloco SDK's ad contracts (com.moloco.sdk.publisher.AdLoad, MolocoAd, FullscreenAd,
// AdShowListener, RewardedInterstitialAdShowListener, MolocoAdError): the SDK is not served here.
// A plain ad network: a load answers at once through the listener it is given.
package com.moloco.sdk.publisher

interface AdLoad {
    /** Loads an ad of [adUnitId]; the answer comes to [listener]. */
    fun load(adUnitId: String, listener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)
        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

interface MolocoAd : AdLoad {
    fun destroy()
}

class MolocoAdError(val adUnitId: String, val description: String)

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)
    fun onAdShowFailed(molocoAdError: MolocoAdError)
    fun onAdHidden(molocoAd: MolocoAd)
    fun onAdClicked(molocoAd: MolocoAd)
}

interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onRewardedVideoStarted(molocoAd: MolocoAd)
    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
    fun onUserRewarded(molocoAd: MolocoAd)
}

interface FullscreenAd<L : AdShowListener> : MolocoAd {
    fun show(listener: L?)
}

/**
 * Answers a load of [requested] on an ad made for [own]: success unless the ad is destroyed or was
 * made for another ad unit. Returns whether it loaded.
 */
internal fun MolocoAd.answerLoad(own: String, requested: String, destroyed: Boolean, listener: AdLoad.Listener?): Boolean {
    val problem = when {
        destroyed -> "Ad is destroyed"
        requested != own -> "Ad was created for $own"
        else -> null
    }
    if (problem == null) listener?.onAdLoadSuccess(this) else listener?.onAdLoadFailed(MolocoAdError(requested, problem))
    return problem == null
}

/** An interstitial or rewarded ad: showing it plays it through at once, then closes it. */
internal class PlainFullscreenAd<L : AdShowListener>(
    private val adUnitId: String,
    private val rewarded: Boolean
) : FullscreenAd<L> {
    private var loaded = false
    private var destroyed = false

    override fun load(adUnitId: String, listener: AdLoad.Listener?) {
        loaded = answerLoad(this.adUnitId, adUnitId, destroyed, listener)
    }

    override fun show(listener: L?) {
        if (!loaded) {
            listener?.onAdShowFailed(MolocoAdError(adUnitId, "Ad is not loaded"))
            return
        }
        loaded = false // shown once
        listener?.onAdShowSuccess(this)
        if (rewarded && listener is RewardedInterstitialAdShowListener) {
            listener.onRewardedVideoStarted(this)
            listener.onRewardedVideoCompleted(this)
            listener.onUserRewarded(this)
        }
        listener?.onAdHidden(this)
    }

    override fun destroy() {
        destroyed = true
        loaded = false
    }
}
