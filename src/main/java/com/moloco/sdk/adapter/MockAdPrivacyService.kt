/*
 * Supplies AdPrivacyService with a fixed AdPrivacyData, a constant identifier string and false,
 * built on the IO dispatcher.
 */
package com.moloco.sdk.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MockAdPrivacyService : AdPrivacyService {

    override suspend operator fun invoke(): AdPrivacyData {
        return withContext(Dispatchers.IO) {
            AdPrivacyData(
                "9010b1c4-cb97-49d5-b35c-10ca1ad1abe1",
                false
            )
        }
    }
}
