/*
 * Reads the top-level JSON object into a SirenAdModel, taking only the "data" key and skipping the
 * rest.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull
import pro.horovodovodo4ka.kodable.core.utils.propertyAssert

object SirenAdModelKodable: IKodable<SirenAdModel> {
    override fun readValue(reader: JsonReader): SirenAdModel {
        var data: SirenData? = null
        reader.iterateObject { _, key ->
            when (key) {
                "data" -> data = SirenDataKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }
        // propertyAssert checks that data was read; if data is still null, the !! below throws.
        propertyAssert(data, "data", "ru.valvoro.models.SirenAdModel")
        return SirenAdModel(
            data = data!!
        )
    }
}
