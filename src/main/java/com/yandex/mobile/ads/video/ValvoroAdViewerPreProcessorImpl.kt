/*
 * Turns an ad URL into an ad content provider. preprocess parses the URL's parameters, and only
 * when both yad_pageid and yad_impid are present does it route through VmapVastContentReceiver and
 * build a VAST provider. Otherwise it fetches the URL through NetworkManagerImpl and tries the
 * body as VAST XML first, then as MRAID. A null result from either path becomes
 * NoBannerContentProvider, so callers always receive a provider.
 */
package com.yandex.mobile.ads.video

import android.content.Context

import java.io.StringReader

import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Node
import org.xml.sax.InputSource

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.MraidContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NoBannerContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.VASTContentProvider
import ru.valvoro.ctc_android_adsdk.network.NetworkManagerImpl
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.AdViewerPreProcessor

class ValvoroAdViewerPreProcessorImpl(
    val context: Context,
    private val settings: AdSettings,
) : AdViewerPreProcessor {

    /**
     * Returns null if either id is missing or if fetching or VAST parsing throws; the exception
     * itself is discarded.
     */
    private suspend fun externalProvider(fromUrl: String): AdContentProvider<*>? {
        val params = fromUrl.parseParams()
        val pageId = params["yad_pageid"] ?: return null
        val impId = params["yad_impid"] ?: return null

        val me = VmapVastContentReceiver(this, pageId, impId, params)
        return try {
            VASTContentProvider.create(me.getContent().toXml(), context)
        } catch (e: Exception) {
            null
        }
    }

    private fun hasYandexProviderParams(fromUrl: String): Boolean {
        val params = fromUrl.parseParams()
        return "yad_pageid" in params && "yad_impid" in params
    }

    private suspend fun ownProvider(fromUrl: String, forceHttps: Boolean): AdContentProvider<*>? {
        val value = NetworkManagerImpl.getData(fromUrl, forceHttps).await()
        // A body that is not parseable XML makes toXml throw, so xml is null and MRAID is tried; a
        // null from VASTContentProvider.create also falls through to MRAID.
        val xml = try {
            value.toXml()
        } catch (e: Exception) {
            null
        }
        return xml?.let { VASTContentProvider.create(it, context) }
            ?: MraidContentProvider.create(value, context)
    }

    /**
     * Returns the parsed document's first child rather than the document; entity references are
     * not expanded and external entities go to a local resolver instead of being loaded.
     */
    private fun String.toXml(): Node =
        DocumentBuilderFactory.newInstance().apply { isExpandEntityReferences = false }
            .newDocumentBuilder().apply { setEntityResolver { _, _ -> InputSource(StringReader("")) } }
            .parse(InputSource(StringReader(this))).firstChild

    override suspend fun preprocess(fromUrl: String): AdContentProvider<*> {
        // A URL carrying only one of the two ids takes the own-fetch path.
        val provider = if (!hasYandexProviderParams(fromUrl)) {
            ownProvider(fromUrl, settings.forceHttps)
        } else {
            externalProvider(fromUrl)
        }
        return provider ?: NoBannerContentProvider
    }
}
