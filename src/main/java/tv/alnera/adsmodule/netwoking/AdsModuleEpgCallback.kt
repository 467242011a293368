package tv.alnera.adsmodule.netwoking

import org.json.JSONArray

/**
 * Outcome of one EPG request of AdsModule, on OkHttp's thread.
 */
interface AdsModuleEpgCallback {
    /** The programmes of the channel, with the hash to send next time (null when the server gives none). */
    fun epgLoaded(channelId: Int, channelTimeZone: Int, hashSum: String?, epg: JSONArray)

    /** The server answered, but with no EPG. */
    fun epgNotLoaded(channelId: Int, channelTimeZone: Int, errorData: ResponseData)

    /** The request failed or the answer could not be read. */
    fun epgError(channelId: Int, channelTimeZone: Int, error: String)

    /** The EPG has not changed since the hash sent. */
    fun notModified(channelId: Int, channelTimeZone: Int)
}
