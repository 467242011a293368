/*
 * Decodes one JSON object into a SirenAdRoll, sending "params" to the params decoder and "items"
 * to the ad-item list decoder and skipping any other key.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull
import pro.horovodovodo4ka.kodable.core.utils.propertyAssert

object SirenAdRollKodable : IKodable<SirenAdRoll> {
    override fun readValue(reader: JsonReader): SirenAdRoll {
        var v_params: SirenAdRollParams? = null
        var v_items: List<SirenAdItem>? = null

        reader.iterateObject { key ->
            when (key) {
                "params" -> v_params = SirenAdRollParamsKodable.readValueOrNull(reader)
                "items" -> v_items = SirenAdItemKodable.list.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Both members are required: an absent key leaves its variable null, and propertyAssert
        // gets the key and the type name before the unwraps below.
        propertyAssert(v_params, "params", "ru.valvoro.models.SirenAdRoll")
        propertyAssert(v_items, "items", "ru.valvoro.models.SirenAdRoll")
        return SirenAdRoll(v_params!!, v_items!!)
    }
}
