/*
 * Converts between JSON objects and EpgDataParser instances with Moshi, mapping sixteen JSON keys
 * onto constructor parameters. fromJson reads keys in any order into nullable locals and rejects
 * JSON nulls for non-nullable properties. It also records in a bitmask which defaulted parameters
 * were actually supplied. After the object closes, that mask picks between the plain constructor,
 * used when every defaulted key appeared, and the Kotlin defaults constructor found by reflection
 * and cached in constructorRef. toJson writes the same sixteen keys back in the fixed order of
 * options.
 */
package alnera.ru.common.data.api.request.epg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgDataParserJsonAdapter(moshi: Moshi) : JsonAdapter<EpgDataParser>() {

    /**
     * Positions in this list are the numbers matched by fromJson's when branches, so reordering or
     * inserting a name means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "epg_id", "timestart",
        "timestop", "title", "sub_title", "desc", "cdnvideo", "rating", "video_url",
        "mskdatetimestart", "usrdatetimestart", "ddiff", "preview", "ad_category_code", "category")

    /**
     * Each typed adapter is shared by every property of that type, and the final string argument
     * names only one of them.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subTitle")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "cdnVideo")

    /**
     * Built from the boxed Integer type so rating may hold null, whereas intAdapter backs the
     * non-nullable cdnvideo and ddiff values.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "rating")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "category")

    @Volatile
    private var constructorRef: Constructor<EpgDataParser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "EpgDataParser" + ")"

    override fun fromJson(reader: JsonReader): EpgDataParser {
        // A null local means the key has not been seen yet. Absence of a required key is only
        // reported after the whole object has been read.
        var id: Long? = null
        var epgId: Long? = null
        var timeStart: Long? = null
        var timeStop: Long? = null
        var title: String? = null
        var subTitle: String? = null
        var description: String? = null
        var cdnVideo: Int? = null
        var rating: Int? = null
        var videoUrl: String? = null
        var mskDateTimeStart: String? = null
        var usrDateTimeStart: String? = null
        // Starts at 0 rather than null, so the reflective call still has an int to pass when ddiff
        // is absent. Bit 12 of mask stays set in that case, so the class's own default replaces
        // that 0.
        var dayDiff: Int? = 0
        var preview: String? = null
        var adCategoryCode: String? = null
        var category: List<String>? = null
        // Bit i stands for constructor parameter i and is cleared once the key for that defaulted
        // parameter is read. Starting at -1 sets every bit, meaning use every default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching entry in options, or -1 for any other
            // key.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // Non-nullable properties reject an explicit JSON null here, naming both
                        // the Kotlin property and the JSON key. A missing key is only reported
                        // after the loop.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    epgId = longAdapter.fromJson(reader)
                    if (epgId == null) {
                        throw Util.unexpectedNull("epgId", "epg_id", reader)
                    }
                }
                2 -> {
                    timeStart = longAdapter.fromJson(reader)
                    if (timeStart == null) {
                        throw Util.unexpectedNull("timeStart", "timestart", reader)
                    }
                }
                3 -> {
                    timeStop = longAdapter.fromJson(reader)
                    if (timeStop == null) {
                        throw Util.unexpectedNull("timeStop", "timestop", reader)
                    }
                }
                4 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                5 -> {
                    subTitle = nullableStringAdapter.fromJson(reader)
                    // subTitle is nullable, so a JSON null is kept and still clears bit 5, which
                    // overrides the constructor default with null.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                      throw Util.unexpectedNull("description", "desc", reader)
                    }
                }
                7 -> {
                    cdnVideo = intAdapter.fromJson(reader)
                    if (cdnVideo == null) {
                        throw Util.unexpectedNull("cdnVideo", "cdnvideo", reader)
                    }
                }
                8 -> {
                    rating = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                    if (videoUrl == null) {
                        throw Util.unexpectedNull("videoUrl", "video_url", reader)
                    }
                }
                10 -> {
                    mskDateTimeStart = stringAdapter.fromJson(reader)
                    if (mskDateTimeStart == null) {
                        throw Util.unexpectedNull("mskDateTimeStart", "mskdatetimestart",
                            reader)
                    }
                    // Parameters 10 to 15 all have defaults, so each one clears its own bit, but
                    // only after the value passes its null check; a null throws before the bit
                    // changes.
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    usrDateTimeStart = stringAdapter.fromJson(reader)
                    if (usrDateTimeStart == null) {
                        throw Util.unexpectedNull("usrDateTimeStart", "usrdatetimestart",
                            reader)
                    }
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    dayDiff = intAdapter.fromJson(reader)
                    if (dayDiff == null) {
                        throw Util.unexpectedNull("dayDiff", "ddiff", reader)
                    }
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    preview = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    adCategoryCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    category = listOfStringAdapter.fromJson(reader)
                    if (category == null) {
                        throw Util.unexpectedNull("category", "category", reader)
                    }
                    mask = mask and 0x8000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key is skipped as well, so the reader lands on the
                    // next name. Unknown keys neither fail parsing nor touch mask.
                    reader.skipValue()
                }
            }
        }
        // The object must be fully consumed before any constructor runs.
        reader.endObject()
        // 0xffff02df is -1 with bits 5, 8, 10, 11, 12, 13, 14 and 15 cleared, meaning every
        // defaulted key was present; bits above 15 are never touched. If rating and preview are
        // missing, bits 8 and 13 stay set, giving 0xffff23df, so the reflective branch runs. In
        // the direct branch the !! operands cannot fail, because each matching bit is cleared only
        // after a non-null value was stored.
        if (mask == 0xffff02df.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return EpgDataParser(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                epgId = epgId ?: throw Util.missingProperty("epgId", "epg_id", reader),
                timeStart = timeStart ?: throw Util.missingProperty("timeStart", "timestart",
                    reader),
                timeStop = timeStop ?: throw Util.missingProperty("timeStop", "timestop", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                subTitle = subTitle,
                description = description ?: throw Util.missingProperty("description", "desc", reader),
                cdnVideo = cdnVideo ?: throw Util.missingProperty("cdnVideo", "cdnvideo", reader),
                rating = rating,
                videoUrl = videoUrl ?: throw Util.missingProperty("videoUrl", "video_url", reader),
                mskDateTimeStart = mskDateTimeStart!!,
                usrDateTimeStart = usrDateTimeStart!!,
                dayDiff = dayDiff!!,
                preview = preview,
                adCategoryCode = adCategoryCode,
                category = category!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EpgDataParser> = this.constructorRef ?:
                    EpgDataParser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        List::class.java, Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stores the constructor so later reflective parses skip
                        // getDeclaredConstructor.
                        this.constructorRef = it
                    }
            // Arguments follow constructor order, then mask tells the defaults constructor which
            // parameters to replace with their defaults, and the trailing null fills the marker
            // parameter. Required properties still throw missingProperty here, so only defaulted
            // keys may be absent. Their placeholder null or 0 values are ignored because their
            // bits are set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                epgId ?: throw Util.missingProperty("epgId", "epg_id", reader),
                timeStart ?: throw Util.missingProperty("timeStart", "timestart", reader),
                timeStop ?: throw Util.missingProperty("timeStop", "timestop", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                subTitle,
                description ?: throw Util.missingProperty("description", "desc", reader),
                cdnVideo ?: throw Util.missingProperty("cdnVideo", "cdnvideo", reader),
                rating,
                videoUrl ?: throw Util.missingProperty("videoUrl", "video_url", reader),
                mskDateTimeStart,
                usrDateTimeStart,
                dayDiff,
                preview,
                adCategoryCode,
                category,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property under the key fromJson reads it from, in options order. Nullable
     * properties go through the nullable adapters, so a null subTitle, rating, preview or
     * adCategoryCode is accepted.
     */
    override fun toJson(writer: JsonWriter, value_: EpgDataParser?) {
        if (value_ == null) {
            // fromJson never returns null either, so this adapter handles only non-null instances
            // in both directions.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("epg_id")
        longAdapter.toJson(writer, value_.epgId)
        writer.name("timestart")
        longAdapter.toJson(writer, value_.timeStart)
        writer.name("timestop")
        longAdapter.toJson(writer, value_.timeStop)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value_.subTitle)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.description)
        writer.name("cdnvideo")
        intAdapter.toJson(writer, value_.cdnVideo)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value_.rating)
        writer.name("video_url")
        stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("mskdatetimestart")
        stringAdapter.toJson(writer, value_.mskDateTimeStart)
        writer.name("usrdatetimestart")
        stringAdapter.toJson(writer, value_.usrDateTimeStart)
        writer.name("ddiff")
        intAdapter.toJson(writer, value_.dayDiff)
        writer.name("preview")
        nullableStringAdapter.toJson(writer, value_.preview)
        writer.name("ad_category_code")
        nullableStringAdapter.toJson(writer, value_.adCategoryCode)
        writer.name("category")
        listOfStringAdapter.toJson(writer, value_.category)
        writer.endObject()
    }
}
