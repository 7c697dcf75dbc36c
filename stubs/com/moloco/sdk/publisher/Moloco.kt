// Stand-in for the Moloco SDK's entry point (com.moloco.sdk.publisher.Moloco): the SDK is not served
// here. It makes plain ads; like the SDK, it makes none (null) for a missing ad unit id.
package com.moloco.sdk.publisher

import android.app.Activity

object Moloco {
    fun createBanner(activity: Activity, adUnitId: String?): Banner? = banner(activity, adUnitId, 320, 50)

    fun createBannerTablet(activity: Activity, adUnitId: String?): Banner? = banner(activity, adUnitId, 728, 90)

    fun createMREC(activity: Activity, adUnitId: String?): Banner? = banner(activity, adUnitId, 300, 250)

    fun createInterstitial(activity: Activity, adUnitId: String?): FullscreenAd<AdShowListener>? =
        adUnitId?.takeIf { it.isNotBlank() }?.let { PlainFullscreenAd(it, rewarded = false) }

    fun createRewardedInterstitial(activity: Activity, adUnitId: String?): FullscreenAd<RewardedInterstitialAdShowListener>? =
        adUnitId?.takeIf { it.isNotBlank() }?.let { PlainFullscreenAd(it, rewarded = true) }

    private fun banner(activity: Activity, adUnitId: String?, widthDp: Int, heightDp: Int): Banner? =
        adUnitId?.takeIf { it.isNotBlank() }?.let { Banner(activity, it, widthDp, heightDp) }
}
