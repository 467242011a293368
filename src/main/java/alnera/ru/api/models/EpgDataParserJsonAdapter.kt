/*
 * Converts EpgDataParser objects to and from JSON with Moshi, mapping snake_case keys such as
 * epg_id and ddiff onto the constructor parameters. fromJson walks the object once, dispatching on
 * the index that selectName returns from the options table and reading each value through one of
 * five shared per-type adapters. Required values are checked for explicit nulls as they arrive and
 * for absence after the object ends. Seven keys (sub_title, rating, both start-time strings,
 * ddiff, preview and ad_category_code) are tracked in a bit mask: when all were present the
 * primary constructor is called, otherwise a reflectively found default-arguments constructor,
 * cached in a volatile field, fills the gaps. toJson writes all fifteen keys back in the same
 * order.
 */
package alnera.ru.api.models
import alnera.ru.common.data.api.request.epg.EpgDataParser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * One instance holds the child adapters and the cached constructor; fromJson and toJson keep no
 * other state between calls, so the same instance serves every EpgDataParser.
 */
class EpgDataParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgDataParser>() {

    /**
     * Names are matched by position, from index 0 for id to index 14 for ad_category_code; these
     * indices are the when branches in fromJson and, for the seven tracked keys, coincide with the
     * mask bit numbers, so reordering this list means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "epg_id",
        "timestart",
        "timestop",
        "title",
        "sub_title",
        "desc",
        "cdnvideo",
        "rating",
        "video_url",
        "mskdatetimestart",
        "usrdatetimestart",
        "ddiff",
        "preview",
        "ad_category_code",
    )

    /**
     * Shared by the four long keys: id, epg_id, timestart and timestop.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    /**
     * Shared by every non-nullable string key (title, desc, video_url and both start-time
     * strings), not only title.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Used for sub_title, preview and ad_category_code, where a JSON null is stored as null
     * instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "subTitle"
    )

    /**
     * Primitive int adapter used for both cdnvideo and ddiff.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "cdnVideo")

    /**
     * The boxed Int type is what lets rating read as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rating")

    /**
     * Lazily filled cache of the default-arguments constructor; volatile so other threads see the
     * stored reference, and a race at worst repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EpgDataParser>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(EpgDataParser)"
    }

    /**
     * Locals start as null so an absent key can be told apart from a read one after the object
     * ends; the mask starts with all 32 bits set and loses one bit per tracked key that is read.
     */
    override fun fromJson(reader: JsonReader): EpgDataParser {
        var localMaskBits = -1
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
        var mskDateStart: String? = null
        var usrDateTimeStart: String? = null
        // dayDiff starts at 0 rather than null, but only the mask, not this value, decides which
        // constructor path runs.
        var dayDiff: Int? = 0
        var preview: String? = null
        var adCategoryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped to keep the reader aligned; unknown keys are thus ignored.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit null for a required key fails at once with both the Kotlin
                        // and JSON names; a repeated key simply overwrites the earlier value.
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
                    // Clearing the bit marks the parameter as present, so its default is not used
                    subTitle = nullableStringAdapter.fromJson(reader)
                    // Bit 5 (0x20) is subTitle's position, the sixth constructor parameter.
                    localMaskBits = localMaskBits and 0xFFFFFFDF.toInt()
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
                    // Clearing the bit marks the parameter as present, so its default is not used
                    rating = nullableIntAdapter.fromJson(reader)
                    // Bit 8 (0x100), rating's position.
                    localMaskBits = localMaskBits and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                    if (videoUrl == null) {
                        throw Util.unexpectedNull("videoUrl", "video_url", reader)
                    }
                }
                10 -> {
                    mskDateStart = stringAdapter.fromJson(reader)
                    if (mskDateStart == null) {
                        throw Util.unexpectedNull("mskDateTimeStart", "mskdatetimestart", reader)
                    }
                    // Bit 10 is cleared only after the null check, which is why the direct path
                    // can cast mskDateStart to String.
                    localMaskBits = localMaskBits and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    usrDateTimeStart = stringAdapter.fromJson(reader)
                    if (usrDateTimeStart == null) {
                        throw Util.unexpectedNull("usrDateTimeStart", "usrdatetimestart", reader)
                    }
                    localMaskBits = localMaskBits and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    dayDiff = intAdapter.fromJson(reader)
                    if (dayDiff == null) {
                        throw Util.unexpectedNull("dayDiff", "ddiff", reader)
                    }
                    // Bit 12 (0x1000) for dayDiff.
                    localMaskBits = localMaskBits and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    // Clearing the bit marks the parameter as present, so its default is not used
                    preview = nullableStringAdapter.fromJson(reader)
                    localMaskBits = localMaskBits and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    // Clearing the bit marks the parameter as present, so its default is not used
                    adCategoryCode = nullableStringAdapter.fromJson(reader)
                    // Bit 14 (0x4000); the seven bits cleared across these branches sum to 0x7D20.
                    localMaskBits = localMaskBits and 0xFFFFBFFF.toInt()
                }
            }
        }
        reader.endObject()

        // With all seven bits cleared the mask is -1 minus 0x7D20, which is 0xFFFF82DF. If rating
        // and preview were absent, bits 8 and 13 stay set, the mask is 0xFFFFA3DF, and the
        // reflective branch runs instead.
        if (localMaskBits == 0xFFFF82DF.toInt()) {
            // Every parameter with a default was present => the constructor can be called directly
            val idLong = id ?: throw Util.missingProperty("id", "id", reader)
            val epgIdLong = epgId ?: throw Util.missingProperty("epgId", "epg_id", reader)
            val timeStartLong = timeStart ?: throw Util.missingProperty("timeStart", "timestart", reader)
            val timeStopLong = timeStop ?: throw Util.missingProperty("timeStop", "timestop", reader)
            val titleStr = title ?: throw Util.missingProperty("title", "title", reader)
            val descriptionStr = description ?: throw Util.missingProperty("description", "desc", reader)
            val cdnVideoInt = cdnVideo ?: throw Util.missingProperty("cdnVideo", "cdnvideo", reader)
            val videoUrlStr = videoUrl ?: throw Util.missingProperty("videoUrl", "video_url", reader)

            // The casts cannot fail here, because each of those bits is cleared only after a
            // non-null value was stored.
            return EpgDataParser(
                id = idLong,
                epgId = epgIdLong,
                timeStart = timeStartLong,
                timeStop = timeStopLong,
                title = titleStr,
                subTitle = subTitle,
                description = descriptionStr,
                cdnVideo = cdnVideoInt,
                rating = rating,
                videoUrl = videoUrlStr,
                mskDateTimeStart = mskDateStart as String,
                usrDateTimeStart = usrDateTimeStart as String,
                dayDiff = dayDiff as Int,
                preview = preview,
                adCategoryCode = adCategoryCode,
            )
        } else {
            // The synthetic default constructor fills in defaults for the parameters whose mask bits are still set
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter types are the fifteen declared ones in order, then the int mask
                // and the DefaultConstructorMarker; if the data class changes, this list must
                // change with it or the lookup throws NoSuchMethodException.
                localConstructor = EpgDataParser::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }

            // Required values are checked on this path too, since only the tracked parameters may
            // arrive unset.
            val idLong = id ?: throw Util.missingProperty("id", "id", reader)
            val epgIdLong = epgId ?: throw Util.missingProperty("epgId", "epg_id", reader)
            val timeStartLong = timeStart ?: throw Util.missingProperty("timeStart", "timestart", reader)
            val timeStopLong = timeStop ?: throw Util.missingProperty("timeStop", "timestop", reader)
            val titleStr = title ?: throw Util.missingProperty("title", "title", reader)
            val descriptionStr = description ?: throw Util.missingProperty("description", "desc", reader)
            val cdnVideoInt = cdnVideo ?: throw Util.missingProperty("cdnVideo", "cdnvideo", reader)
            val videoUrlStr = videoUrl ?: throw Util.missingProperty("videoUrl", "video_url", reader)

            // Absent tracked values are passed as null, or as 0 for dayDiff; the constructor
            // ignores any argument whose mask bit is still set and uses its default instead, and
            // the trailing null fills the marker slot.
            return localConstructor.newInstance(
                idLong,
                epgIdLong,
                timeStartLong,
                timeStopLong,
                titleStr,
                subTitle,
                descriptionStr,
                cdnVideoInt,
                rating,
                videoUrlStr,
                mskDateStart,
                usrDateTimeStart,
                dayDiff,
                preview,
                adCategoryCode,
                localMaskBits,
                null
            )
        }
    }

    /**
     * Writes every key in the same order as options, sending nullable fields through the nullable
     * adapters; no mask or reflection is involved on this side.
     */
    override fun toJson(writer: JsonWriter, value_: EpgDataParser?) {
        if (value_ == null) {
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
        writer.endObject()
    }
}
