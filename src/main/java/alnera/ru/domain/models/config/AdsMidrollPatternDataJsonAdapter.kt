/*
 * Converts between a JSON object and AdsMidrollPatternData, whose seven properties all have
 * defaults, so any key may be absent. fromJson clears one bit of mask0 for each key it reads, and
 * the bit position equals the key's index in options. After the object closes, a fully cleared
 * mask means every value came from JSON, and the data class constructor is used. Otherwise a
 * cached reflective constructor receives the mask, so the class's own defaults fill the unread
 * properties.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsMidrollPatternDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsMidrollPatternData>() {
    /**
     * A name's position in this list is both its branch number in fromJson and the bit that branch
     * clears in mask0, so reordering the list requires updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ads_lg_type",
        "type_finish",
        "mid_to_end_scte",
        "beat_before_start",
        "confirm_go_to_site",
        "return_to_channel_if_no_ads",
        "type_start"
    )

    /**
     * One adapter per value type is shared by all properties of that type: longAdapter serves
     * typeFinish and typeStart, and booleanAdapter serves the four flags.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(), "lgType"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.java,
        emptySet(), "typeFinish"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(), "midToEndScte"
    )

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter")
            append('(')
            append("AdsMidrollPatternData")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AdsMidrollPatternData {
        // The locals start non-null, and a JSON null for any key throws instead of being stored,
        // so the !! operators below never fail.
        var lgType: Int? = 0
        var typeFinish: Long? = 0
        var midToEndScte: Boolean? = true
        var beatBeforeStart: Boolean? = false
        var confirmGoToSite: Boolean? = false
        var returnToChannelIfNoAds: Boolean? = true
        var typeStart: Long? = 0
        // Starts with all 32 bits set, and bit i is cleared when the key at options index i is
        // read. Example: reading only ads_lg_type (bit 0) and type_start (bit 6) leaves
        // 0xFFFFFFBE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    lgType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lgType", "ads_lg_type", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    typeFinish = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("typeFinish", "type_finish", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    midToEndScte = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "midToEndScte",
                        "mid_to_end_scte",
                        reader
                    )
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    beatBeforeStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "beatBeforeStart",
                        "beat_before_start",
                        reader
                    )
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    confirmGoToSite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "confirmGoToSite",
                        "confirm_go_to_site",
                        reader
                    )
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    returnToChannelIfNoAds =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "returnToChannelIfNoAds",
                            "return_to_channel_if_no_ads",
                            reader
                        )
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    typeStart = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("typeStart", "type_start", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 has exactly the low seven bits clear, which happens only when all seven keys
        // were read. A duplicate key clears the same bit again and does not change the outcome.
        return if (mask0 == 0xFFFFFF80.toInt()) {
            AdsMidrollPatternData(
                lgType = lgType!!,
                typeFinish = typeFinish!!,
                midToEndScte = midToEndScte!!,
                beatBeforeStart = beatBeforeStart!!,
                confirmGoToSite = confirmGoToSite!!,
                returnToChannelIfNoAds = returnToChannelIfNoAds!!,
                typeStart = typeStart!!
            )
        } else {
            // Kotlin's default-argument constructor takes the seven values, then the bitmask and a
            // marker; a set bit tells it to ignore the passed value and use the declared default.
            // In the example above, bits 1 to 5 are set, so those five properties get their
            // defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdsMidrollPatternData> =
                this.constructorRef ?: AdsMidrollPatternData::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Once stored, the constructor is reused by later calls. The field is
                    // volatile, so a constructor stored by one thread is visible to others.
                    this.constructorRef = it
                }

            localConstructor.newInstance(
                lgType,
                typeFinish,
                midToEndScte,
                beatBeforeStart,
                confirmGoToSite,
                returnToChannelIfNoAds,
                typeStart,
                mask0,
                null
            )
        }
    }

    /**
     * Every property is written even when it equals its default, so the output always has all
     * seven keys.
     */
    override fun toJson(writer: JsonWriter, value: AdsMidrollPatternData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads_lg_type")
        intAdapter.toJson(writer, value.lgType)
        writer.name("type_finish")
        longAdapter.toJson(writer, value.typeFinish)
        writer.name("mid_to_end_scte")
        booleanAdapter.toJson(writer, value.midToEndScte)
        writer.name("beat_before_start")
        booleanAdapter.toJson(writer, value.beatBeforeStart)
        writer.name("confirm_go_to_site")
        booleanAdapter.toJson(writer, value.confirmGoToSite)
        writer.name("return_to_channel_if_no_ads")
        booleanAdapter.toJson(writer, value.returnToChannelIfNoAds)
        writer.name("type_start")
        longAdapter.toJson(writer, value.typeStart)
        writer.endObject()
    }

    /**
     * Stays null until the first fromJson call that meets a missing key.
     */
    @Volatile
    private var constructorRef: Constructor<AdsMidrollPatternData>? = null

}
