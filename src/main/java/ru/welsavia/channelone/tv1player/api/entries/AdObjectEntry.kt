/*
 * Describes one ad slot's engine as read by Gson: the engine name is declared non-null, while the
 * server URL and the Yandex page, category and extra parameters may be absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdObjectEntry(
    @SerializedName("ads_engine")
    val adsEngine: String,

    @SerializedName("ads_server_url")
    val adsServerUrl: String?,

    @SerializedName("yandex_ads_network_page_id")
    val yandexAdsNetworkPageId: String?,

    @SerializedName("yandex_ads_network_category")
    val yandexAdsNetworkCategory: String?,

    @SerializedName("yandex_ads_network_params")
    val yandexAdsNetworkParams: HashMap<String, String>?,
) {

    /**
     * String constants for the engine type values.
     */
    companion object {
        const val YANDEX_ADS_SDK_ENGINE_TYPE = "yandex_ads_sdk"
        const val MODERN_ENGINE_TYPE = "modern"
    }
}
