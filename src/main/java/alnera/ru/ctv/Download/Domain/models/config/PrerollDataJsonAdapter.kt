/*
 * Converts between JSON and PrerollData with Moshi, using one adapter per value type across eight
 * keys. fromJson gathers each field into a nullable local and records in a bit mask whether the
 * one defaulted field, other_ads_timer, was seen. After the object closes it picks a constructor:
 * the primary one when that key was present, otherwise Kotlin's synthetic defaults constructor,
 * found by reflection and cached. toJson writes all eight keys every time, including otherAdsTimer
 * when it only holds its default.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrerollDataJsonAdapter(moshi: Moshi) : JsonAdapter<PrerollData>() {
    @Volatile
    private var constructorRef: Constructor<PrerollData>? = null

    /**
     * selectName returns these positions, and other_ads_timer at index 3 must line up with bit 3
     * of the mask and the fourth constructor parameter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "epg_interval",
        "epg_timer", "other_ads_timer", "skip_first", "skip_count", "tv_mode", "skip_timer")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "epgInterval")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "skipCount")

    /**
     * The capacity of 33 is 21 characters of prefix, 11 for PrerollData and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("PrerollData").append(')') }

    override fun fromJson(reader: JsonReader): PrerollData {
        var enabled: Boolean? = null
        var epgInterval: Long? = null
        var epgTimer: Long? = null
        // This is only a placeholder. When other_ads_timer is absent, this 0 goes to the synthetic
        // constructor, which ignores it because bit 3 of the mask selects the default 45.
        var otherAdsTimer: Long? = 0L
        var skipFirst: Boolean? = null
        var skipCount: String? = null
        var tvMode: Boolean? = null
        var skipTimer: Long? = null
        // With every bit set, each defaultable parameter takes its default, and clearing a bit
        // marks that value as supplied from JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch reads one value, and an explicit JSON null throws unexpectedNull at
                // once. A repeated key overwrites the earlier value.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                    "enabled", reader)
                1 -> epgInterval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgInterval",
                    "epg_interval", reader)
                2 -> epgTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgTimer",
                    "epg_timer", reader)
                3 -> {
                    otherAdsTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otherAdsTimer",
                        "other_ads_timer", reader)
                    // Clears bit 3 (value 8): -1 and 8.inv() gives -9. A repeated key clears it
                    // again with no change.
                    mask0 = mask0 and 8.inv()
                }
                4 -> skipFirst = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipFirst",
                    "skip_first", reader)
                5 -> skipCount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipCount",
                    "skip_count", reader)
                6 -> tvMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tvMode",
                    "tv_mode", reader)
                7 -> skipTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipTimer",
                    "skip_timer", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -9 means other_ads_timer was read, so every argument is known and the plain constructor
        // runs; {"other_ads_timer":30,...} yields 30.
        if (mask0 == -9) {
            return PrerollData(
                enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                epgInterval = epgInterval ?: throw Util.missingProperty("epgInterval",
                    "epg_interval", reader),
                epgTimer = epgTimer ?: throw Util.missingProperty("epgTimer",
                    "epg_timer", reader),
                otherAdsTimer = otherAdsTimer!!,
                skipFirst = skipFirst ?: throw Util.missingProperty("skipFirst",
                    "skip_first", reader),
                skipCount = skipCount ?: throw Util.missingProperty("skipCount",
                    "skip_count", reader),
                tvMode = tvMode ?: throw Util.missingProperty("tvMode",
                    "tv_mode", reader),
                skipTimer = skipTimer ?: throw Util.missingProperty("skipTimer",
                    "skip_timer", reader)
            )
        } else {
            // Some defaults were used, so go through the synthetic defaults constructor.
            val localConstructor: Constructor<PrerollData> = this.constructorRef
                ?: PrerollData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the constructor's parameter order, followed by the mask and a null
            // marker. With mask -1, bit 3 is set, so Kotlin substitutes 45 for the 0 passed as
            // otherAdsTimer. Absent required fields still throw missingProperty.
            return localConstructor.newInstance(
                enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                epgInterval ?: throw Util.missingProperty("epgInterval", "epg_interval", reader),
                epgTimer ?: throw Util.missingProperty("epgTimer", "epg_timer", reader),
                otherAdsTimer,
                skipFirst ?: throw Util.missingProperty("skipFirst", "skip_first", reader),
                skipCount ?: throw Util.missingProperty("skipCount", "skip_count", reader),
                tvMode ?: throw Util.missingProperty("tvMode", "tv_mode", reader),
                skipTimer ?: throw Util.missingProperty("skipTimer", "skip_timer", reader),
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrerollData?) {
        // A null value throws instead of writing JSON null, so nullable callers must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("epg_interval")
        longAdapter.toJson(writer, value_.epgInterval)
        writer.name("epg_timer")
        longAdapter.toJson(writer, value_.epgTimer)
        writer.name("other_ads_timer")
        longAdapter.toJson(writer, value_.otherAdsTimer)
        writer.name("skip_first")
        booleanAdapter.toJson(writer, value_.skipFirst)
        writer.name("skip_count")
        stringAdapter.toJson(writer, value_.skipCount)
        writer.name("tv_mode")
        booleanAdapter.toJson(writer, value_.tvMode)
        writer.name("skip_timer")
        longAdapter.toJson(writer, value_.skipTimer)
        writer.endObject()
    }

}
