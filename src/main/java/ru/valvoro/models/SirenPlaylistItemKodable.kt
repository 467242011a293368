/*
 * Decodes a JSON object into SirenPlaylistItem: both roll keys go to the roll decoder and
 * "streams" to the stream list decoder, with other keys skipped.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

object SirenPlaylistItemKodable : IKodable<SirenPlaylistItem> {
    override fun readValue(reader: JsonReader): SirenPlaylistItem {
        var v_midrolls: SirenPlaylistRoll? = null
        var v_contentrolls: SirenPlaylistRoll? = null
        var v_streams: List<SirenStream>? = null

        reader.iterateObject { key ->
            when (key) {
                "contentrolls" -> v_contentrolls = SirenPlaylistRollKodable.readValueOrNull(reader)
                "midrolls" -> v_midrolls = SirenPlaylistRollKodable.readValueOrNull(reader)
                "streams" -> v_streams = SirenStreamKodable.list.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Every member is optional, and arguments follow constructor order rather than match
        // order; an object with no "streams" key yields an item with an empty stream list.
        return SirenPlaylistItem(v_midrolls, v_contentrolls, v_streams)
    }
}
