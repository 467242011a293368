/*
 * Reads a JSON object into a Placeholder by collecting its string and number values, keyed by
 * property name, as strings. Writing emits nothing.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonEntity
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.json.JsonWriter

object PlaceholderKodable : IKodable<Placeholder> {
    override fun readValue(reader: JsonReader): Placeholder {
        val result = mutableMapOf<String, String>()
        reader.iterateObject { _reader, key ->
            when (_reader.nextType()) {
                JsonEntity.number -> {  result[key] = _reader.readNumber().toString() }
                JsonEntity.string -> {  result[key] = _reader.readString() }
                else -> _reader.skipValue()
            }
        }

        return Placeholder(result)
    }

    /**
     * Intentionally produces no output for a Placeholder.
     */
    override fun writeValue(writer: JsonWriter, instance: Placeholder) {
    }
}
