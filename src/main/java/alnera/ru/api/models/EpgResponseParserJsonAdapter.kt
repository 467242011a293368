/*
 * Converts EpgResponseParser to and from JSON with Moshi. fromJson reads the four keys into
 * nullable locals, rejects explicit nulls, and afterwards reports any required key that never
 * appeared. Only epg carries a mask bit: if it was read the primary constructor is used, otherwise
 * a cached reflective default-arguments constructor supplies the default list. toJson writes the
 * four keys back in the same order.
 */
package alnera.ru.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import alnera.ru.api.request.epg.EpgParser

class EpgResponseParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgResponseParser>() {

    /**
     * Index order (0 epgCacheKey, 1 epg, 2 epg_id, 3 source) drives the when branches, and epg's
     * index 1 is also its mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "epgCacheKey",
        "epg",
        "epg_id",
        "source",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "epgCacheKey")

    /**
     * Built for the parameterized type List<EpgParser>, so each element goes through whatever
     * adapter Moshi resolves for EpgParser.
     */
    private val listOfEpgParserAdapter: JsonAdapter<List<EpgParser>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            EpgParser::class.java
        ),
        emptySet(), "epg"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "epgId")

    /**
     * Caches the reflective constructor after the first fallback; volatile so later calls on any
     * thread reuse the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<EpgResponseParser>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(EpgResponseParser)"
    }

    override fun fromJson(reader: JsonReader): EpgResponseParser {
        // Only bit 1 (0x2, epg) is ever cleared, so after the loop the mask is either -1 or
        // 0xFFFFFFFD.
        var localMaskBits = -1
        var epgCacheKey: String? = null
        var epg: List<EpgParser>? = null
        var epgId: Long? = null
        var source: String? = null
        reader.beginObject()
        while (true) {
            if (!reader.hasNext()) {
                break
            }
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name must be skipped along with its value, otherwise the reader
                    // would stay on that name.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    epgCacheKey = stringAdapter.fromJson(reader)
                    if (epgCacheKey == null) {
                        throw Util.unexpectedNull("epgCacheKey", "epgCacheKey", reader)
                    }
                }
                1 -> {
                    epg = listOfEpgParserAdapter.fromJson(reader)
                    if (epg == null) {
                        // An explicit null for epg is an error, not a fallback to the default;
                        // only a missing key gets the default.
                        throw Util.unexpectedNull("epg", "epg", reader)
                    }
                    localMaskBits = localMaskBits and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    epgId = longAdapter.fromJson(reader)
                    if (epgId == null) {
                        throw Util.unexpectedNull("epgId", "epg_id", reader)
                    }
                }
                3 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                }
            }
        }
        reader.endObject()
        // True exactly when epg was read, which is also what makes the cast below safe.
        if (localMaskBits == 0xFFFFFFFD.toInt()) {
            // Every parameter with a default was present => the constructor can be called directly
            val result = EpgResponseParser(
                epgCacheKey = epgCacheKey ?: throw Util.missingProperty("epgCacheKey", "epgCacheKey", reader),
                epg = epg as List<EpgParser>,
                epgId = epgId ?: throw Util.missingProperty("epgId", "epg_id", reader),
                source = source ?: throw Util.missingProperty("source", "source", reader)
            )
            return result
        } else {
            // The synthetic default constructor fills in defaults for the parameters whose mask bits are still set
            @Suppress("UNCHECKED_CAST")
            var ctor = this.constructorRef
            if (ctor == null) {
                // The types are the four declared parameters, then the int mask and the
                // DefaultConstructorMarker; they must follow the data class's parameter list.
                ctor = EpgResponseParser::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Long::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = ctor
            }
            // Reached only when epg was absent, so epg is null and the mask is -1; the constructor
            // sees bit 1 set and substitutes the default list, while the final null fills the
            // marker slot.
            val result = ctor.newInstance(
                epgCacheKey ?: throw Util.missingProperty("epgCacheKey", "epgCacheKey", reader),
                epg,
                epgId ?: throw Util.missingProperty("epgId", "epg_id", reader),
                source ?: throw Util.missingProperty("source", "source", reader), localMaskBits,
                null
            )
            return result
        }
    }

    /**
     * Writes all four keys, including an empty epg list, in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: EpgResponseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("epgCacheKey")
        stringAdapter.toJson(writer, value_.epgCacheKey)
        writer.name("epg")
        listOfEpgParserAdapter.toJson(writer, value_.epg)
        writer.name("epg_id")
        longAdapter.toJson(writer, value_.epgId)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }
}
