/*
 * Converts VPaidAdvertisingInfo to and from a JSON object keyed advertiserInfo, show and token,
 * handing values to nullable String and Int adapters taken from the given Moshi. fromJson tracks
 * the keys it has seen in a bit mask. It calls the primary constructor when all three keys appear;
 * otherwise it uses a defaults constructor loaded through reflection and cached between calls.
 * toJson writes the three names in a fixed order.
 */
package ru.alnera.ads.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VPaidAdvertisingInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VPaidAdvertisingInfo>() {
    /**
     * The index order must match the when branches in fromJson: 0 is advertiserInfo, 1 is show and
     * 2 is token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("advertiserInfo",
            "show",
            "token")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "advertiserInfo")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "show")

    /**
     * Filled lazily on the first object that lacks a key; concurrent first calls may each do the
     * lookup, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<VPaidAdvertisingInfo>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("VPaidAdvertisingInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): VPaidAdvertisingInfo {
        var advertiserInfo: String? = null
        var show: Int? = null
        var token: String? = null
        // Every bit starts set, and reading a key clears its bit (bit 0 advertiserInfo, bit 1
        // show, bit 2 token), so a bit still set means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    advertiserInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    show = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three bits cleared the mask is 0xfffffff8. JSON holding only show gives
        // 0xfffffffd, which sends control to the reflective path with bits 0 and 2 marking
        // advertiserInfo and token as defaulted.
        if (mask0 == 0xfffffff8.toInt()) {
            return VPaidAdvertisingInfo(
                    advertiserInfo = advertiserInfo,
                    show = show,
                    token = token
                    )
        } else {
            val localConstructor: Constructor<VPaidAdvertisingInfo> = this.constructorRef ?:
                    VPaidAdvertisingInfo::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter of the defaults constructor.
            return localConstructor.newInstance(
                    advertiserInfo,
                    show,
                    token,
                    mask0,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VPaidAdvertisingInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("advertiserInfo")
        nullableStringAdapter.toJson(writer, value_.advertiserInfo)
        writer.name("show")
        nullableIntAdapter.toJson(writer, value_.show)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
