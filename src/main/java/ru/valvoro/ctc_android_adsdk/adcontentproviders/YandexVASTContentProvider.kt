/*
 * Serves a list of Yandex ads as one VAST model, shown in a lazily built VASTHolderView. getData
 * and getMeta start GlobalScope coroutines and return at once, so callers must await the Deferred;
 * the model is built from the ad list inside that coroutine and the view's meta is read on the
 * main dispatcher.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.VAST
import ru.valvoro.models.YandexAd

class YandexVASTContentProvider(val adList: List<YandexAd>, context: Context) : AdContentProvider<VASTHolderView> {
    private val view: VASTHolderView by lazy { VASTHolderView(context) }

    companion object {
        fun create(adList: List<YandexAd>, context: Context): YandexVASTContentProvider? {
            return try {
                YandexVASTContentProvider(adList, context)
            } catch (e: Exception) {
                null
            }
        }
    }


    override fun adView(): VASTHolderView {
        return view
    }

    override suspend fun getData(): Deferred<VAST> {
        // A createFromVmap failure surfaces only on await.
        return GlobalScope.async { VAST.createFromVmap(adList) }
    }

    override suspend fun getMeta(): Deferred<AdMeta> {
        return GlobalScope.async(Dispatchers.Main) { adView().getMeta() }
    }
}
