package com.moloco.sdk.adapter.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.moloco.sdk.adapter.AdapterLogger;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.privacy.MolocoPrivacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplovinAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
    private final AdapterLogger logger = new AdapterLogger("MolocoTest", true);
    /** What the MAX listeners heard: "method" or "method errorCode/rewardAmount". */
    private final List<String> calls = new ArrayList<>();
    private final List<View> views = new ArrayList<>();

    @Test
    public void bannerAdapterCreatesTheAdOfTheFormatAndReportsItsLoad() {
        // Each case holds the MAX format, the format passed on, and the expected height in dp;
        // LEADER loads as a BANNER but is 90 dp high.
        Object[][] cases = {{MaxAdFormat.MREC, AdFormatType.MREC, 250}, {MaxAdFormat.LEADER, AdFormatType.BANNER, 90},
                {MaxAdFormat.BANNER, AdFormatType.BANNER, 50}};
        for (Object[] c : cases) {
            // Cleared for each case, so each load must report exactly one loaded call.
            calls.clear();
            new ApplovinBannerAdapter(logger, sdk).load(params("banner-1"), (MaxAdFormat) c[0], activity,
                    listener(MaxAdViewAdapterListener.class), (AdFormatType) c[1]);
            assertEquals(List.of("onAdViewAdLoaded"), calls);
            // The loaded banner is the last view the listener received.
            View banner = views.get(views.size() - 1);
            // Height in pixels is dp times density, within half a pixel; for example, 50 dp at
            // density 2.0 is 100 px.
            assertEquals((int) c[2] * activity.getResources().getDisplayMetrics().density, banner.getLayoutParams().height, 0.5);
        }
        // params() reports the user's consent, and loading hands it on to MolocoPrivacy.
        assertEquals(Boolean.TRUE, MolocoPrivacy.INSTANCE.getPrivacySettings().isUserConsent());
        // Its show listener was set before the load, so the banner's showing reaches MAX.
        activity.setContentView(views.get(2));
        assertEquals(List.of("onAdViewAdLoaded", "onAdViewAdDisplayed"), calls);

        calls.clear();
        // A null placement id fails with an invalid configuration and creates no banner.
        new ApplovinBannerAdapter(logger, sdk).load(params(null), MaxAdFormat.BANNER, activity,
                listener(MaxAdViewAdapterListener.class), AdFormatType.BANNER);
        assertEquals(List.of("onAdViewAdLoadFailed " + MaxAdapterError.ERROR_CODE_INVALID_CONFIGURATION), calls);
    }

    @Test
    public void fullscreenAdapterLoadsAndShowsInterstitialAndRewardedAndFailsOtherFormats() {
        ApplovinFullscreenAdapter adapter = new ApplovinFullscreenAdapter(logger, sdk);
        MaxInterstitialAdapterListener interstitial = listener(MaxInterstitialAdapterListener.class);
        adapter.load(params("inter-1"), activity, interstitial, AdFormatType.INTERSTITIAL);
        adapter.show(params("inter-1"), activity, interstitial, AdFormatType.INTERSTITIAL, null);
        // The second show of an ad that was already shown fails with a display error after the
        // first show's hidden call.
        adapter.show(params("inter-1"), activity, interstitial, AdFormatType.INTERSTITIAL, null); // already shown
        assertEquals(List.of("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden",
                "onInterstitialAdDisplayFailed " + MaxAdapterError.ERROR_CODE_AD_DISPLAY_FAILED), calls);

        calls.clear();
        MaxRewardedAdapterListener rewarded = listener(MaxRewardedAdapterListener.class);
        adapter.load(params("rewarded-1"), activity, rewarded, AdFormatType.REWARDED);
        adapter.show(params("rewarded-1"), activity, rewarded, AdFormatType.REWARDED, null);
        // The reward carries MaxReward.DEFAULT_AMOUNT and comes between displayed and hidden.
        assertEquals(List.of("onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded " + MaxReward.DEFAULT_AMOUNT,
                "onRewardedAdHidden"), calls);

        // A format without a fullscreen ad fails, and drops the ad loaded before it from show.
        calls.clear();
        adapter.load(params("inter-1"), activity, interstitial, AdFormatType.INTERSTITIAL);
        adapter.load(params("inter-1"), activity, interstitial, AdFormatType.BANNER);
        adapter.show(params("inter-1"), activity, interstitial, AdFormatType.INTERSTITIAL, null);
        // The show after the failed load reports nothing, since the earlier interstitial is no
        // longer held.
        assertEquals(List.of("onInterstitialAdLoaded",
                "onInterstitialAdLoadFailed " + MaxAdapterError.ERROR_CODE_INVALID_CONFIGURATION), calls);
    }

    /** MAX's response parameters for a placement, with the user's consent given. */
    private static MaxAdapterResponseParameters params(String placementId) {
        // The proxy answers only the placement id and consent; every other method returns null.
        return (MaxAdapterResponseParameters) Proxy.newProxyInstance(ApplovinAdaptersTest.class.getClassLoader(),
                new Class<?>[]{MaxAdapterResponseParameters.class}, (proxy, method, args) ->
                        method.getName().equals("getThirdPartyAdPlacementId") ? placementId
                                : method.getName().equals("hasUserConsent") ? Boolean.TRUE : null);
    }

    /** A MAX listener that records its calls. */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for callbacks without arguments, such as the hidden calls; only the
            // first argument is looked at.
            Object arg = args == null ? null : args[0];
            String detail = arg instanceof MaxAdapterError ? " " + ((MaxAdapterError) arg).getCode()
                    : arg instanceof MaxReward ? " " + ((MaxReward) arg).getAmount() : "";
            calls.add(method.getName() + detail);
            // Banner views arrive as the first argument of onAdViewAdLoaded and are kept for the
            // height and display checks.
            if (arg instanceof View) views.add((View) arg);
            return null;
        }));
    }
}
