// Stand-in for the Moloco SDK's ad format enum (com.moloco.sdk.publisher.AdFormatType): the SDK is not
// served here.
package com.moloco.sdk.publisher

enum class AdFormatType {
    BANNER,
    MREC,
    INTERSTITIAL,
    REWARDED;

    /** The name as a title: "Banner", "Mrec", "Interstitial", "Rewarded". */
    fun toTitlecase(): String = name.lowercase().replaceFirstChar { it.titlecase() }
}
