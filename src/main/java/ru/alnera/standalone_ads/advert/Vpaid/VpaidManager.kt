package ru.alnera.standalone_ads.advert.Vpaid

import android.content.Context

import alnera.ru.data.presets.PresetsRepositoryImpl
import alnera.ru.domain.utils.LogD

class VpaidManager {

    companion object {

        /**
         * This constant is not read anywhere in this method.
         */
        private const val HUAWEI_WEB_VIEW: String = "com.huawei.webview"

        @JvmStatic
        fun getVpaidPageUrlByChannelId(
            context: Context,
            channelId: String?
        ): String? {

                val presetsRepository = PresetsRepositoryImpl.getInstance(context)
                var adUrl = presetsRepository.channelsVpaidUrl
                // A per-channel URL takes priority. A null channelId or a missing key falls back
                // to the default URL, which may itself be null.
                if (adUrl != null && adUrl.containsKey(channelId)) {
                    LogD.d("VpaidManager", "Ссылка для конкретного канала (ID: $channelId, URL: ${adUrl[channelId]})")
                    return adUrl[channelId]
                }
                LogD.d("VpaidManager", "Общая ссылка (URL: {${presetsRepository.defaultVpaidUrl}})")
                return presetsRepository.defaultVpaidUrl

        }

    }

}
