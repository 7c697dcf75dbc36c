package com.fyber.inneractive.sdk.dv.banner;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.inneractive.sdk.cache.session.enums.DisplayType;
import com.fyber.inneractive.sdk.cache.session.enums.SessionEvent;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.dv.DvContent;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.flow.AdContent;
import com.fyber.inneractive.sdk.flow.AdViewBase;
import com.fyber.inneractive.sdk.interfaces.AdRenderer;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.util.SdkUtil;

/**
 * Renders a dv banner's ad view into a container the caller passes, and keeps that container until
 * destroy or detach empties it.
 */
public class DvBannerAdView extends AdViewBase<DvBannerContent, InneractiveAdViewEventsListener> implements AdRenderer {

    /**
     * Null until renderAd attaches the ad view, and null again after destroy or detach.
     */
    public ViewGroup container;

    @Override
    public void a() {
    }

    @Override
    public void renderAd(ViewGroup viewGroup) {
        // The spot must be set first; without it nothing is attached.
        if (spot == null) {
            IAlog.e("%sYou must set the spot to render before calling renderAd", IAlog.prefix(this));
        } else if (viewGroup != null) {
            if (content != null) {
                if (content.adView != null) {
                    // The content records this as its renderer before the impression is reported.
                    content.renderer = this;
                    // The pending impression is reported once on first render, then the flag is
                    // cleared so re-rendering does not count it again.
                    if (content.impressionPending) {
                        reportImpression();
                        content.impressionPending = false;
                    }
                    // Remembered so destroy, detach and the view checks can find and empty the
                    // container.
                    container = viewGroup;
                    viewGroup.addView(content.adView);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Destroys the ad view before releasing content, then detaches it from the container.
        if (content != null) {
            if (content.adView != null) {
                content.adView.destroy();
            }
            // release sets adView, renderer and ad to null, so the ad view has to be destroyed
            // above first.
            content.release();
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        // super.destroy sets content to null, so it runs last because the steps above still read
        // content.
        super.destroy();
    }

    /**
     * Returns 0 when no ad view or size is available; the size is converted through
     * SdkUtil.dpToPx.
     */
    @Override
    public int getAdWidth() {
        if (content != null) {
            if (content.adView != null && content.adView.getAdSize() != null) {
                // A 320 dp wide ad at density 2.0 gives 640 px.
                return SdkUtil.dpToPx(content.adView.getAdSize().getWidth());
            }
        }
        return 0;
    }

    @Override
    public int getAdHeight() {
        if (content != null) {
            if (content.adView != null && content.adView.getAdSize() != null) {
                return SdkUtil.dpToPx(content.adView.getAdSize().getHeight());
            }
        }
        return 0;
    }

    @Override
    public void detach() {
        // Unlike destroy, this keeps the content, so renderAd can attach the same ad view again
        // without a second impression.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public void n() {
    }

    // Reports the impression, tagged as rectangle or banner display
    public void reportImpression() {
        // The listener is told even when content or its ad is null; only the session count needs
        // them.
        notifyImpression();
        if (content != null) {
            if (content.ad != null) {
                setImpressionAd(content.ad);
                // Impression is counted only when the unit config is present; MRECT units are
                // recorded as rectangle display, all others as banner.
                if (content.unitConfig != null && content.unitConfig.displaySettings != null) {
                    countEvent(SessionEvent.IMPRESSION,
                            content.unitConfig.displaySettings.displayType == UnitDisplayType.MRECT
                                    ? DisplayType.RECTANGLE_DISPLAY
                                    : DisplayType.BANNER_DISPLAY);
                }
            }
        }
    }

    @Override
    public boolean canShow(AdContent content) {
        // Only content from the dv package type is accepted.
        return content instanceof DvContent;
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void r() {
    }

    @Override
    public boolean isRenderedInto(View view) {
        // True only for the exact container this ad was rendered into.
        return container != null && container.equals(view);
    }

    @Override
    public View getContainer() {
        return container;
    }
}
