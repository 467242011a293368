/*
 * Reads and writes AuthResponse for Moshi by hand. It matches keys through a prebuilt options
 * table, skips unknown keys and fails when valid is missing or null. Serialising always writes
 * both fields in a fixed order.
 */
package tv.alnera.authlime.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthResponse>() {

    /**
     * The order here fixes what selectName returns: 0 for public_key and 1 for valid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("public_key", "valid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pk")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "v")

    override fun fromJson(reader: JsonReader): AuthResponse {
        var pk: String? = null
        var v: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pk = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for valid is rejected here rather than stored.
                1 -> v = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("v", "valid", reader)
                -1 -> {
                    // Unknown keys are dropped with their values, so {"valid":5,"extra":1} parses
                    // to publicKey null and valid 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthResponse(
            publicKey = pk,
            valid = v ?: throw Util.missingProperty("v", "valid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("public_key")
        nullableStringAdapter.toJson(writer, value.publicKey)
        writer.name("valid")
        longAdapter.toJson(writer, value.valid)
        writer.endObject()
    }

    override fun toString(): String {
        val originCapacity = "GeneratedJsonAdapter(".length
        // The capacity is the 21-character prefix plus 3 for "RP)", which is exactly the 24
        // characters appended.
        return buildString(originCapacity + 3) {
            append("GeneratedJsonAdapter(")
            append("RP")
            append(")")
        }
    }
}
