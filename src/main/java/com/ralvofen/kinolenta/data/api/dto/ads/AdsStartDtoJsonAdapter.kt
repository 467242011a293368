/*
 * Reads and writes AdsStartDto while keeping the Kotlin default for load_timeout_ms. fromJson
 * records in a bit mask whether that key appeared. If it did, the primary constructor is called;
 * otherwise a defaults constructor is found by reflection and cached for later calls.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class AdsStartDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdsStartDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ad_block", "ad_session_id", "load_timeout_ms"
    )

    private val nullableAdBlockDtoAdapter: JsonAdapter<AdBlockDto?> = moshi.adapter(
        AdBlockDto::class.java, emptySet(), "adBlock"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "sessionId"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "loadTimeout"
    )

    /**
     * Caches the defaults constructor; concurrent first calls may each look it up, which yields
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdsStartDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AdsStartDto)".let {
        "GeneratedJsonAdapter(AdsStartDto)".toString()
    }

    override fun fromJson(reader: JsonReader): AdsStartDto {
        var adBlock: AdBlockDto? = null
        var sessionId: String? = null
        var loadTimeout: Long? = null
        // All bits start set, meaning "use the default" for every parameter; bit 2 stands for
        // loadTimeout, the third constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adBlock = nullableAdBlockDtoAdapter.fromJson(reader)
                1 -> sessionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sessionId", "ad_session_id", reader)
                2 -> {
                    // An explicit JSON null also lands here, so it clears the bit and passes null
                    // instead of the 15000 default.
                    loadTimeout = nullableLongAdapter.fromJson(reader)
                    // Clear the default bit: load_timeout_ms was present
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with load_timeout_ms present, bit 2 is cleared and mask0 equals the inverse of
        // 4, so the plain constructor runs. Without the key, mask0 stays -1 and the branch below
        // applies.
        return if (mask0 == 0x00000004.inv()) {
            AdsStartDto(
                adBlock = adBlock,
                sessionId = sessionId ?: throw Util.missingProperty("sessionId", "ad_session_id", reader),
                loadTimeout = loadTimeout
            )
        } else {
            // Use the synthetic defaults constructor so missing fields get their default values
            val localConstructor = this.constructorRef ?: AdsStartDto::class.java.getDeclaredConstructor(
                AdBlockDto::class.java,
                String::class.java,
                java.lang.Long::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing mask tells the constructor which parameters take their default. Bit 2
            // set gives loadTimeout 15000, while the set bits for adBlock and sessionId have no
            // effect because those parameters have no default. The final null fills the marker
            // parameter.
            localConstructor.newInstance(
                adBlock,
                sessionId ?: throw Util.missingProperty("sessionId", "ad_session_id", reader),
                loadTimeout,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdsStartDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ad_block")
        nullableAdBlockDtoAdapter.toJson(writer, value.adBlock)
        writer.name("ad_session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("load_timeout_ms")
        nullableLongAdapter.toJson(writer, value.loadTimeout)
        writer.endObject()
    }
}
