/*
 * Reads a playlist item's roll object from JSON. It takes only the "points" array, decodes each
 * element through SirenPointKodable, and skips any other key.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

/**
 * Kodable reader for SirenPlaylistRoll: the "points" of a playlist item's rolls.
 */
object SirenPlaylistRollKodable : IKodable<SirenPlaylistRoll> {
    override fun readValue(reader: JsonReader): SirenPlaylistRoll {
        var v_points: List<SirenPoint>? = null
        reader.iterateObject { key ->
            when (key) {
                "points" -> v_points = SirenPointKodable.list.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }
        // A missing or null "points" key leaves the list null, but a roll is still built.
        return SirenPlaylistRoll(v_points)
    }
}
