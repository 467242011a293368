/*
 * Decodes the top-level JSON object into SirenData, delegating "config" to the config decoder and
 * "playlist" to the playlist decoder, which reads playlist items and their rolls and streams.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull
import pro.horovodovodo4ka.kodable.core.utils.propertyAssert

object SirenDataKodable : IKodable<SirenData> {
    override fun readValue(reader: JsonReader): SirenData {
        var v_config: SirenConfig? = null
        var v_playlist: SirenPlaylist? = null

        reader.iterateObject { key ->
            when (key) {
                "config" -> v_config = SirenConfigKodable.readValueOrNull(reader)
                "playlist" -> v_playlist = SirenPlaylistKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Both members are required; if either is missing, propertyAssert is called with its key
        // and the model's qualified name before the non-null unwraps.
        propertyAssert(v_config, "config", "ru.valvoro.models.SirenData")
        propertyAssert(v_playlist, "playlist", "ru.valvoro.models.SirenData")
        return SirenData(v_config!!, v_playlist!!)
    }
}
