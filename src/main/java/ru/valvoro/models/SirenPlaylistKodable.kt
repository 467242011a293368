/*
 * Decodes a JSON object into SirenPlaylist by reading its "items" array with the playlist item
 * decoder, skipping every other key.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull
import pro.horovodovodo4ka.kodable.core.utils.propertyAssert

object SirenPlaylistKodable : IKodable<SirenPlaylist> {
    override fun readValue(reader: JsonReader): SirenPlaylist {
        var v_items: List<SirenPlaylistItem>? = null

        reader.iterateObject { key ->
            when (key) {
                "items" -> v_items = SirenPlaylistItemKodable.list.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Items are required, unlike the members inside each item; propertyAssert is called with
        // the key and type name before the unwrap.
        propertyAssert(v_items, "items", "ru.valvoro.models.SirenPlaylist")
        return SirenPlaylist(v_items!!)
    }
}
