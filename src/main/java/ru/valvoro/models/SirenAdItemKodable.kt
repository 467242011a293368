/*
 * Builds a SirenAdItem from one JSON object by matching the "item" and "type" keys and skipping
 * every other value so the reader stays in step.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull
import pro.horovodovodo4ka.kodable.core.defaults.StringKodable

object SirenAdItemKodable: IKodable<SirenAdItem> {
    override fun readValue(reader: JsonReader): SirenAdItem {
        var item: String? = null
        var type: RollItemType? = null
        reader.iterateObject { _, key ->
            when (key) {
                "item" -> item = StringKodable.readValueOrNull(reader)
                "type" -> type = RollItemTypeKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }
        // Either field can still be null here when its key was absent.
        return SirenAdItem(
            item,
            type
        )
    }
}
