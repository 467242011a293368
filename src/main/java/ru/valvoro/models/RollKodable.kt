/*
 * Reads a roll from JSON that is either a single URL string or an object of named URLs with an
 * optional promo_url entry. Any other JSON type yields an empty roll with no promo. Writing emits
 * nothing.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.defaults.StringKodable
import pro.horovodovodo4ka.kodable.core.json.JsonEntity
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.json.JsonWriter

object RollKodable : IKodable<Roll> {
    /**
     * Sorts keys by length first and then alphabetically, so numbered keys keep numeric order:
     * "url2" comes before "url10".
     */
    private val lengthThenNatural: Comparator<String> =
        compareBy<String> { it.length }.then(naturalOrder())

    override fun readValue(reader: JsonReader): Roll {

        return when (reader.nextType()) {
            JsonEntity.string -> {
                // A bare string becomes a one-item roll of type com with no promo.
                val url = reader.readString()
                Roll(
                    listOf(RollURLItem(url, RollItemType.com)),
                    null
                )
            }
            JsonEntity.`object` -> {
                val map = StringKodable.getDictionary().readValue(reader)
                val promo = map["promo_url"]
                val obj = map.toMutableMap()
                // promo_url is removed so that it is not also listed as an ad URL.
                obj.remove("promo_url")
                // The URLs follow the sorted key order. For example, keys b10, a and b2 give URLs
                // in the order a, b2, b10.
                val sorter = obj.toSortedMap(lengthThenNatural)

                Roll(
                    sorter.values.map {
                        RollURLItem(it, RollItemType.com)
                    },
                    promo
                )
            }
            else -> Roll(listOf(), null)
        }
    }

    override fun writeValue(writer: JsonWriter, instance: Roll) { }

}
