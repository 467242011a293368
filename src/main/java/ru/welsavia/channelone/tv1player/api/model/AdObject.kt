/*
 * The fixed set of ad setups: a plain ad-server URL, or a Yandex instream page with its category
 * and parameters.
 */
package ru.welsavia.channelone.tv1player.api.model

import java.util.HashMap

sealed class AdObject {
    data class Modern(val adServerUrl: String) : AdObject()
    data class YandexInstream(
        val yandexAdsNetworkPageId: String,
        val yandexAdsNetworkCategory: String?,
        val yandexAdsNetworkParams: HashMap<String, String>
    ) : AdObject()
}
