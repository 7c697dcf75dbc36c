package com.applovin.mediation.adapters.moloco

import com.applovin.mediation.adapter.parameters.MaxAdapterParameters
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.publisher.privacy.MolocoPrivacy

/** The MAX version the Moloco adapters report with their mediator name. */
val MOLOCO_MAX_VERSION: String = AppLovinSdk.VERSION

/** Hands MAX's privacy answers for this request (consent, do not sell) to Moloco. */
fun setPrivacy(parameters: MaxAdapterParameters) {
    // hasUserConsent and isDoNotSell are null when MAX has no answer, and are passed on as they
    // are.
    MolocoPrivacy.setPrivacy(
        MolocoPrivacy.PrivacySettings(
            isUserConsent = parameters.hasUserConsent(),
            isDoNotSell = parameters.isDoNotSell
        )
    )
}
