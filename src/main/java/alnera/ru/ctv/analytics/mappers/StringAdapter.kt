package alnera.ru.ctv.analytics.mappers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Keeps String fields non-null: a JSON null is read as an empty string and a null field is
 * written as an empty string.
 */
class StringAdapter : TypeAdapter<String>() {

    override fun read(reader: JsonReader): String {
        // The null token must be consumed, or the reader stays on it and the next read fails.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return ""
        }
        // A number is returned as its text; a boolean, object or array throws.
        return reader.nextString()
    }

    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value ?: "")
    }
}
