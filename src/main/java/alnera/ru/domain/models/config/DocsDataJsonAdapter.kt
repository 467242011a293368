/*
 * Reads and writes DocsData as a JSON object with two nullable string keys, while id is never read
 * or written. fromJson records in a bitmask which keys appeared. If both appeared, it calls the
 * constructor directly. Otherwise it calls a reflective constructor that takes the mask, so absent
 * fields keep their declared defaults.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DocsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DocsData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user-agreement",
        "privacy-policy")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userAgreementUrl")

    @Volatile
    private var constructorRef: Constructor<DocsData>? = null

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DocsData").append(')')
    }

    public override fun fromJson(reader: JsonReader): DocsData {
        var result0: String? = null
        var result1: String? = null
        // Set bits mark constructor parameters that keep their default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and still clears the bit, so the
                    // field counts as supplied.
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                1 -> {
                    result1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask starts at -1. Clearing bit 1 (user-agreement) gives -3, and then clearing bit 2
        // (privacy-policy) gives -7, so -7 means both keys were seen. Bit 0, for id, is never
        // cleared.
        if (mask0 == -7) {
            return DocsData(
                userAgreementUrl = result0,
                privacyPolicyUrl = result1
            )
        } else {
            // The lookup is cached in the volatile field. Concurrent first calls may each look it
            // up, but they store the same result.
            val localConstructor: Constructor<DocsData> = this.constructorRef ?:
            DocsData::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The 0L for id is ignored because bit 0 stays set, so id gets its default. The
            // trailing null fills the constructor-marker parameter.
            return localConstructor.newInstance(0L, result0, result1, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: DocsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user-agreement")
        // A null URL is written as a JSON null, not omitted.
        nullableStringAdapter.toJson(writer, value_.userAgreementUrl)

        writer.name("privacy-policy")
        nullableStringAdapter.toJson(writer, value_.privacyPolicyUrl)

        writer.endObject()
    }
}
