/*
 * Decodes a stream object from JSON into its protocol and URL, both read as strings. It skips
 * other keys, then requires both fields before building the result.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.defaults.StringKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull
import pro.horovodovodo4ka.kodable.core.utils.propertyAssert

object SirenStreamKodable : IKodable<SirenStream> {

    override fun readValue(reader: JsonReader): SirenStream {
        var protocol: String? = null
        var url: String? = null

        reader.iterateObject {
            when(it) {
                "protocol" -> protocol = StringKodable.readValueOrNull(reader)
                "url" -> url = StringKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Both fields are required: a missing or null key leaves its variable null. These checks
        // run after the whole object is read and before the !! conversions below.
        propertyAssert(protocol, "protocol", "ru.valvoro.models.SirenStream")
        propertyAssert(url, "url", "ru.valvoro.models.SirenStream")

        return SirenStream(protocol!!, url!!)
    }
}
