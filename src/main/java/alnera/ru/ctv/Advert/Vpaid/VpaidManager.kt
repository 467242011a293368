/*
 * Resolves which VPAID page URL to use for a channel from the presets repository, falling back to
 * one shared default, and passes the VPAID support check on to VpaidUtil.
 */
package alnera.ru.ctv.Advert.Vpaid

import android.content.Context

import alnera.ru.domain.ManualDI
import alnera.ru.domain.utils.LogD
import tv.alnera.scte35sdk.utils.VpaidUtil

class VpaidManager {

    companion object {

        private const val HUAWEI_WEB_VIEW: String = "com.huawei.webview"

        /**
         * VPAID needs a WebView of version 54 or later (the Huawei WebView in any version).
         */
        @JvmStatic
        fun isVpaidSupported(context: Context): Boolean = VpaidUtil.isVpaidSupported(context)

        @JvmStatic
        fun getVpaidPageUrlByChannelId(
            context: Context,
            channelId: String?
        ): String? {

                val presetsRepository = ManualDI.providePresetsRepository(context)
                var adUrl = presetsRepository.channelsVpaidUrl
                // The per-channel URL is used only when the map is present and contains channelId;
                // otherwise defaultVpaidUrl is returned, and it can itself be null.
                if (adUrl != null && adUrl.containsKey(channelId)) {
                    LogD.d("VpaidManager", "Ссылка для конкретного канала (ID: $channelId, URL: ${adUrl[channelId]})")
                    return adUrl[channelId]
                }
                LogD.d("VpaidManager", "Общая ссылка (URL: {${presetsRepository.defaultVpaidUrl}})")
                return presetsRepository.defaultVpaidUrl

        }

    }

}
