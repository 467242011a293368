/*
 * Serves a VAST ad from an XML DOM node, shown in a lazily built VASTHolderView. getData and
 * getMeta run inside coroutineScope, which waits for its async child, so each returns an already
 * completed Deferred; getMeta reads the view's meta on the main dispatcher.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.w3c.dom.Node
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.VAST

class VASTContentProvider(val node: Node, private val context: Context) :
    AdContentProvider<VASTHolderView> {

    private val view: VASTHolderView by lazy { VASTHolderView(context) }

    companion object {
        fun create(initData: Node, context: Context): VASTContentProvider {
            return try {
                VASTContentProvider(initData, context)
            } catch (e: Exception) {
                throw e
            }
        }
    }

    override fun adView(): VASTHolderView {
        return view
    }

    override suspend fun getData(): Deferred<VAST> {
        // Parsing happens before the coroutine starts, so a parse error is thrown by getData
        // itself.
        val vast = VAST.createFromXml(node)
        return coroutineScope {
            async {
                vast
            }
        }
    }


    override suspend fun getMeta(): Deferred<AdMeta> =
            coroutineScope { async(Dispatchers.Main) { adView().getMeta() } }
}
