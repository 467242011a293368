/*
 * Turns an ad-engine entry into one of the two ad models, chosen by engine type; an unknown type
 * yields null.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import java.util.HashMap

import ru.welsavia.channelone.tv1player.api.entries.AdObjectEntry
import ru.welsavia.channelone.tv1player.api.model.AdObject

fun AdObjectEntry.toAdObject(): AdObject? {
    return when {
        adsEngine == AdObjectEntry.MODERN_ENGINE_TYPE -> {
            // The elvis return exits the whole function, so a Modern entry without a server URL
            // maps to null.
            AdObject.Modern(adServerUrl = adsServerUrl ?: return null)
        }
        adsEngine == AdObjectEntry.YANDEX_ADS_SDK_ENGINE_TYPE -> {
            AdObject.YandexInstream(
                yandexAdsNetworkPageId = yandexAdsNetworkPageId ?: return null,
                yandexAdsNetworkCategory = yandexAdsNetworkCategory,
                yandexAdsNetworkParams = yandexAdsNetworkParams ?: HashMap()
            )
        }
        else -> null
    }
}
