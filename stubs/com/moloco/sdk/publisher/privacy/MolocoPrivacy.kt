// Stand-in for the Moloco SDK's privacy settings (com.moloco.sdk.publisher.privacy.MolocoPrivacy):
// the SDK is not served here. It holds the settings last given.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {
    var privacySettings = PrivacySettings()
        private set

    fun setPrivacy(settings: PrivacySettings) {
        privacySettings = settings
    }

    data class PrivacySettings(
        val isUserConsent: Boolean? = null,
        val isDoNotSell: Boolean? = null
    )
}
