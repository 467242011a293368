// Stand-in for the Kodable JSON library (pro.horovodovodo4ka.kodable, not served): only the
// members the tree calls, reading JSON for real.
package pro.horovodovodo4ka.kodable.core

import pro.horovodovodo4ka.kodable.core.json.JsonEntity
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.json.JsonWriter

interface IKodable<T> {
    fun readValue(reader: JsonReader): T = throw KodableException("${this::class.java.name} can't read")
    fun writeValue(writer: JsonWriter, instance: T): Unit = throw KodableException("${this::class.java.name} can't write")

    val list: IKodable<List<T>>
        get() = ListKodable(this)

    fun getDictionary(): IKodable<Map<String, T>> = DictionaryKodable(this)
}

class KodableException(message: String) : Exception(message)

class ListKodable<T>(private val element: IKodable<T>) : IKodable<List<T>> {
    override fun readValue(reader: JsonReader): List<T> {
        val result = mutableListOf<T>()
        reader.iterateArray { result.add(element.readValue(reader)) }
        return result
    }
}

class DictionaryKodable<T>(private val element: IKodable<T>) : IKodable<Map<String, T>> {
    override fun readValue(reader: JsonReader): Map<String, T> {
        val result = linkedMapOf<String, T>()
        reader.iterateObject { key -> result[key] = element.readValue(reader) }
        return result
    }
}

/** Reads a value, or null when the JSON holds null there. */
fun <T> IKodable<T>.readValueOrNull(reader: JsonReader): T? {
    if (reader.nextType() == JsonEntity.`null`) {
        reader.skipValue()
        return null
    }
    return readValue(reader)
}
