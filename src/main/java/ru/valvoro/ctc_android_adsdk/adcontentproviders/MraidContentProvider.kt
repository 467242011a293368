/*
 * Serves MRAID markup as ad content: construction fails unless the markup mentions mraid.js or a
 * script tag, and create returns null instead. getData hands back the markup unchanged and getMeta
 * reads meta from the lazily built view, both in GlobalScope coroutines.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

class MraidContentProvider(private val initData: String, val context: Context) :
    AdContentProvider<MraidView> {
    /**
     * Built on the first adView or getMeta call, then reused.
     */
    private val mraidView by lazy { MraidView(context) }

    companion object {
        fun create(initData: String, context: Context) =
            try {
                MraidContentProvider(initData, context)
            } catch (e: Exception) {
                null
            }
    }

    init {
        // Markup without the MRAID script or any script tag is not accepted
        if (!initData.contains("mraid.js") && !initData.contains("<script")) {
            throw Exception()
        }
    }

    override fun adView(): MraidView {
        return mraidView
    }

    override suspend fun getData(): Deferred<Any> =
        GlobalScope.async { initData }

    override suspend fun getMeta(): Deferred<AdMeta> =
        GlobalScope.async { adView().getMeta() }
}
