/*
 * Reads and writes a response envelope whose single key "data" holds an AdsInternalBannerDto,
 * handing the banner itself to whatever Moshi adapter is registered for that type. fromJson
 * records in bit 0 of a mask whether "data" appeared and picks the plain or default-argument
 * constructor from it. toJson always writes the key.
 */
package tv.alnera.banners.data.dto.adsInternalVideoBanner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsInternalResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsInternalResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val nullableAdsInternalBannerDtoAdapter: JsonAdapter<AdsInternalBannerDto?> = moshi.adapter(
        AdsInternalBannerDto::class.java,
        emptySet(),
        "data"
    )

    @Volatile
    private var constructorRef: Constructor<AdsInternalResponseDto>? = null

    override fun fromJson(reader: JsonReader): AdsInternalResponseDto {
        var mask0: Int = -1
        var data: AdsInternalBannerDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableAdsInternalBannerDtoAdapter.fromJson(reader)
                    // Bit 0 is cleared even for JSON null, so an explicit "data": null is kept as
                    // given.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 means "data" was present. When it is absent mask0 stays -1, and the default-argument
        // constructor applies data's declared default.
        return if (mask0 == -2) {
            AdsInternalResponseDto(data = data)
        } else {
            // Looked up once and cached in constructorRef; the types must match the Kotlin
            // default-argument constructor exactly.
            val localConstructor: Constructor<AdsInternalResponseDto> = this.constructorRef ?: AdsInternalResponseDto::class.java.getDeclaredConstructor(
                AdsInternalBannerDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            localConstructor.newInstance(data, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdsInternalResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableAdsInternalBannerDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 44 is exactly the length of the resulting text.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("AdsInternalResponseDto")
            append(')')
        }
    }
}
