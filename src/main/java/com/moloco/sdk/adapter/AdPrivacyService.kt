package com.moloco.sdk.adapter

/** Looks up the device's advertising id and whether the user limits ad tracking. */
interface AdPrivacyService {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend operator fun invoke(): AdPrivacyData
}

data class AdPrivacyData(
    val advertisingId: String,
    val isLimitAdTrackingEnabled: Boolean
)
