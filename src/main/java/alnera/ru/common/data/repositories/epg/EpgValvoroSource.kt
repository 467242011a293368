/*
 * Loads the EPG of one channel through the ads module and publishes it as a state flow of
 * EpgEntity lists. loadEpg sends a request, and the callback parses the JSON array and replaces
 * the flow's value. loadedChannelId and hashSum are shared between loadEpg and that callback: they
 * are written only after a successful load and cleared by dispose. Only epgLoaded changes state;
 * the other outcomes keep the previous list.
 */
package alnera.ru.common.data.repositories.epg

import com.squareup.moshi.Moshi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import alnera.ru.common.data.api.dto.EpgValvoroParser
import alnera.ru.common.data.api.dto.EpgValvoroParserJsonAdapter
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.data.utils.epg.mapToEpgEntity
import alnera.ru.common.domain.models.epg.QueueChannelData
import tv.alnera.adsmodule.AdsModule
import tv.alnera.adsmodule.netwoking.AdsModuleEpgCallback
import tv.alnera.adsmodule.netwoking.ResponseData

/**
 * The EPG of the channel now watched, loaded through the showcase (vitrina) module; kept in
 * memory only. The hash of the last answer is sent with the next load of the same channel.
 */
class EpgValvoroSource @Inject constructor(
    private val adsModule: AdsModule
) {
    /**
     * Starts empty and holds only the last loaded list, so a new collector at once gets the
     * current EPG.
     */
    private val valvoroEpg = MutableStateFlow<List<EpgEntity>>(emptyList())
    /**
     * The channel whose EPG and hash are held; null before the first load and after dispose.
     */
    private var loadedChannelId: Long? = null
    private var hashSum: String? = null

    fun getValvoroEpg(): Flow<List<EpgEntity>> = valvoroEpg

    fun loadEpg(data: QueueChannelData) {
        // The stored hash is sent only for the channel it belongs to. For example, after channel 5
        // loads, reloading 5 sends its hash, while loading channel 7 sends null.
        val channelHash = if (loadedChannelId == data.id) hashSum else null
        adsModule.loadEpgWithoutCycle(data.id.toInt(), data.tz, channelHash, object : AdsModuleEpgCallback {
            override fun epgLoaded(channelId: Int, channelTimeZone: Int, hashSum: String?, epg: JSONArray) {
                // A fresh Moshi adapter is built on each successful load.
                val adapter = EpgValvoroParserJsonAdapter(Moshi.Builder().build())
                // Items the adapter returns as null are dropped with mapNotNull, so the list may
                // be shorter than the JSON array.
                val list = (0 until epg.length()).mapNotNull { adapter.fromJson(epg.getJSONObject(it).toString()) }
                // The channel id and hash are taken from the request, not the callback's
                // channelId, and are set before the new list is published.
                loadedChannelId = data.id
                this@EpgValvoroSource.hashSum = hashSum
                valvoroEpg.value = list.mapToEpgEntity(data.id)
            }

            // A failed load, an error or a not-modified answer leaves the list, channel and hash
            // as they were.
            override fun epgNotLoaded(channelId: Int, channelTimeZone: Int, errorData: ResponseData) = Unit

            override fun epgError(channelId: Int, channelTimeZone: Int, error: String) = Unit

            override fun notModified(channelId: Int, channelTimeZone: Int) = Unit
        })
    }

    /**
     * Forgets the loaded EPG and its hash.
     */
    fun dispose() {
        loadedChannelId = null
        hashSum = null
        // Emptying the flow makes collectors drop the old channel's programmes.
        valvoroEpg.value = emptyList()
    }
}
