/*
 * Builds counter request URLs from the fields of a MediaScopeData. Both generators list their
 * fields in a fixed order and run each value through decode and then Uri.encode, so values that
 * are already encoded, such as dvn and os, end up encoded only once. They add hid and vasid only
 * when non-empty, and generateEventUrl also adds media. Every pair is appended as "&key=value" to
 * the base address passed through withBackend.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData

import android.net.Uri
import tv.alnera.vitrinaevents.utils.withBackend

open class MediaScopeEvent(private val mediaScopeData: MediaScopeData) {
    fun generateEventUrl(): String {
        // mapOf and toMutableMap keep insertion order, so query parameters come out in this order,
        // with the optional ones after.
        val generatedData = mapOf(
            "cid" to mediaScopeData.cid,
            "typ" to mediaScopeData.typ,
            "tms" to mediaScopeData.tms,
            "uidc" to mediaScopeData.uidc,
            "uidt" to mediaScopeData.uidt,
            "uid" to mediaScopeData.uid,
            "appn" to mediaScopeData.appn,
            "appv" to mediaScopeData.appv,
            "os" to mediaScopeData.os,
            "idc" to mediaScopeData.idc,
            "idlc" to mediaScopeData.idlc,
            "urlc" to mediaScopeData.urlc,
            "ver" to mediaScopeData.ver,
            "type" to mediaScopeData.type,
            "view" to mediaScopeData.view,
            "fts" to mediaScopeData.fts,
            "dvid" to mediaScopeData.dvid,
            "dvt" to mediaScopeData.dvt,
            "dvi" to mediaScopeData.dvi,
            "dvn" to mediaScopeData.dvn,
            "dvm" to mediaScopeData.dvm,
        ).mapValues { (_, value) ->
            Uri.encode(decode(value.toString()))
        }.toMutableMap()

        // hid and media go in exactly as stored, skipping the decode/encode pass; vasid is encoded
        // once but not decoded first.
        if (mediaScopeData.hid.isNotEmpty()) generatedData["hid"] = mediaScopeData.hid
        if (mediaScopeData.vasid.isNotEmpty()) generatedData["vasid"] = Uri.encode(mediaScopeData.vasid)
        if (mediaScopeData.media.isNotEmpty()) generatedData["media"] = mediaScopeData.media

        var stringUri = withBackend("https://tns-counter.ru/e/ec01")

        // Each pair, including the first, is appended with a leading "&".
        generatedData.forEach { (key, value) ->
            stringUri += "&$key=$value"

        }

        return stringUri

    }

    /**
     * Same construction as generateEventUrl, but without urlc, ver, view, fts and media.
     */
    fun generateAudienceEventUrl(): String {
        val generatedData = mapOf(
            "cid" to mediaScopeData.cid,
            "typ" to mediaScopeData.typ,
            "tms" to mediaScopeData.tms,
            "uidc" to mediaScopeData.uidc,
            "uidt" to mediaScopeData.uidt,
            "uid" to mediaScopeData.uid,
            "appn" to mediaScopeData.appn,
            "appv" to mediaScopeData.appv,
            "os" to mediaScopeData.os,
            "idc" to mediaScopeData.idc,
            "idlc" to mediaScopeData.idlc,
            "type" to mediaScopeData.type,
            "dvid" to mediaScopeData.dvid,
            "dvt" to mediaScopeData.dvt,
            "dvi" to mediaScopeData.dvi,
            "dvn" to mediaScopeData.dvn,
            "dvm" to mediaScopeData.dvm,
        ).mapValues { (_, value) ->
            Uri.encode(decode(value.toString()))
        }.toMutableMap()

        if (mediaScopeData.hid.isNotEmpty()) generatedData["hid"] = mediaScopeData.hid
        if (mediaScopeData.vasid.isNotEmpty()) generatedData["vasid"] = Uri.encode(mediaScopeData.vasid)

        var stringUri = withBackend("https://tns-counter.ru/e/ec01")

        generatedData.forEach { (key, value) ->
            stringUri += "&$key=$value"
        }

        return stringUri
    }

    // Decodes repeatedly until the value no longer changes
    private fun decode(value: String): String {
        // Example: "a%2520b" decodes to "a%20b", then to "a b", then stays the same, so "a b" is
        // returned. If Uri.decode throws IllegalArgumentException, the last value reached is
        // returned.
        var oldValue = value
        try {
            while (true) {
                val newValue = Uri.decode(oldValue)

                if (newValue == oldValue) {
                    return newValue
                }
                oldValue = newValue
            }
        } catch (e: IllegalArgumentException) {
            return oldValue
        }
    }

}
