/*
 * Converts the guest login response between JSON and GuestLoginDto, whose single JSON key "token"
 * is held in the Kotlin property accountId. fromJson skips every other key and requires a non-null
 * token. toJson writes the value back under "token".
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuestLoginDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GuestLoginDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    /**
     * The "accountId" argument only names the property in Moshi's lookup errors; the JSON key
     * comes from options.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "accountId")

    @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GuestLoginDto").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): GuestLoginDto {
        var accountId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null token fails here and reports the path. An absent token fails after
                // endObject. Both errors name accountId and token.
                0 -> accountId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("accountId", "token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"token":"abc","x":1} yields GuestLoginDto(accountId = "abc"), and x is
        // skipped.
        return GuestLoginDto(
            accountId = accountId ?: throw Util.missingProperty("accountId", "token", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GuestLoginDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.accountId)
        writer.endObject()
    }
}
