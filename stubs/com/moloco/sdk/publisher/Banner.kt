// Stand-in for the Moloco SDK's banner view (com.moloco.sdk.publisher.Banner): the SDK is not served
// here. A plain FrameLayout of the size it was made for; once loaded it reports to its show listener
// when it is attached to a window and when it is clicked.
package com.moloco.sdk.publisher

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

open class Banner(
    context: Context,
    private val adUnitId: String,
    widthDp: Int,
    heightDp: Int
) : FrameLayout(context), MolocoAd {
    var adShowListener: AdShowListener? = null
    private var loaded = false
    private var destroyed = false

    init {
        val density = resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((widthDp * density).toInt(), (heightDp * density).toInt())
        setOnClickListener { if (loaded) adShowListener?.onAdClicked(this) }
    }

    override fun load(adUnitId: String, listener: AdLoad.Listener?) {
        loaded = answerLoad(this.adUnitId, adUnitId, destroyed, listener)
        if (loaded && isAttachedToWindow) adShowListener?.onAdShowSuccess(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) adShowListener?.onAdShowSuccess(this)
    }

    override fun destroy() {
        destroyed = true
        loaded = false
    }
}
