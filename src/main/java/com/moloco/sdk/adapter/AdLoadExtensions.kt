package com.moloco.sdk.adapter

import android.app.Activity
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd

/**
 * Loads this Moloco ad for a mediator's placement; the answer comes to [listener]. The mediator
 * ([mediationName], [mediationVersion]) is logged with the load.
 */
fun MolocoAd.loadAd(
    activity: Activity,
    adFormatType: AdFormatType,
    placementId: String,
    userIdentifier: String?,
    mediationName: String,
    mediationVersion: String,
    listener: AdLoad.Listener
) {
    // Logged as a non-debug build under the MolocoAdapter tag, naming the mediator, format and
    // placement.
    MolocoLogger.adapter("MolocoAdapter", false, "$mediationName $mediationVersion loads ${adFormatType.toTitlecase()} $placementId")
    // The load's result reaches only listener.
    load(placementId, listener)
}
