/*
 * Converts EpgResponseParser to and from JSON with Moshi, handing each field to a sub-adapter
 * taken from the Moshi instance at construction. Reading gathers fields into locals while a bit
 * mask records which defaulted parameters appeared. If both appeared, the constructor is called
 * directly; otherwise the Kotlin synthetic defaults constructor is looked up once by reflection,
 * cached, and given the mask. Writing emits all four keys in a fixed order.
 */
package alnera.ru.common.data.api.request.epg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgResponseParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgResponseParser>() {
    /**
     * Positions in this list are the indices that selectName returns below, so reordering the
     * names would remap the fields; -1 stands for an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("epgCacheKey", "epg", "source",
            "stub_epg")

    /**
     * One String adapter serves both epgCacheKey and source.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "epgCacheKey")

    private val listOfEpgParserAdapter: JsonAdapter<List<EpgParser>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EpgParser::class.java),
            emptySet(), "epg")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "stubEpg")

    @Volatile
    private var constructorRef: Constructor<EpgResponseParser>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EpgResponseParser").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgResponseParser {
        var epgCacheKey: String? = null
        var epg: List<EpgParser>? = null
        var source: String? = null
        var stubEpg: Boolean? = null
        // All bits start set, and a set bit tells the synthetic constructor to use that
        // parameter's default; bit 1 is epg and bit 3 is stubEpg, matching their parameter
        // positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here with unexpectedNull; an
                // absent key fails later with missingProperty.
                0 -> epgCacheKey = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("epgCacheKey", "epgCacheKey", reader)
                1 -> {
                    epg = listOfEpgParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epg", "epg", reader)
                    // Bit 1 is cleared (0xfffffffd) only after a non-null list was read, so the
                    // later cast of epg cannot see null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> source = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("source", "source", reader)
                3 -> {
                    // An explicit JSON null is kept as null and still clears bit 3, so it does not
                    // fall back to the false default.
                    stubEpg = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff5 is -1 with bits 1 and 3 cleared, meaning both epg and stub_epg appeared. For
        // example, a body with only epgCacheKey and source leaves the mask at -1 and takes the
        // else branch.
        if (mask0 == 0xfffffff5.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return EpgResponseParser(
                epgCacheKey = epgCacheKey ?: throw Util.missingProperty("epgCacheKey",
                        "epgCacheKey", reader),
                epg = epg as List<EpgParser>,
                source = source ?: throw Util.missingProperty("source", "source", reader),
                stubEpg = stubEpg
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<EpgResponseParser> = this.constructorRef ?:
            EpgResponseParser::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, String::class.java, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask and a null marker are extra arguments that the synthetic constructor
            // requires; epg and stubEpg may be null here because their set bits make the
            // constructor substitute emptyList() and false.
            return localConstructor.newInstance(
                epgCacheKey ?: throw Util.missingProperty("epgCacheKey", "epgCacheKey", reader),
                epg,
                source ?: throw Util.missingProperty("source", "source", reader),
                stubEpg,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EpgResponseParser?) {
        // Null input throws instead of writing JSON null; callers that need nullable output wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("epgCacheKey")
        stringAdapter.toJson(writer, value_.epgCacheKey)
        writer.name("epg")
        listOfEpgParserAdapter.toJson(writer, value_.epg)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("stub_epg")
        nullableBooleanAdapter.toJson(writer, value_.stubEpg)
        writer.endObject()
    }
}
