/*
 * Converts DemoChannelParser to and from a JSON object with Moshi, mapping each of its sixteen
 * properties to one key. The constructor asks Moshi once for five value adapters, one per distinct
 * property type, and both the read and write paths share them. fromJson takes the object's keys in
 * whatever order they arrive and matches each against a fixed key table by position. It holds each
 * value in a nullable local and builds the object only after the whole JSON object is consumed,
 * failing if any key was absent or null. toJson writes every key in that same table order.
 */
package alnera.ru.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to look up the value adapters below and is not kept as a
 * property.
 */
class DemoChannelParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DemoChannelParser>() {
    /**
     * Key table for selectName: a key's position here is its branch number in fromJson, so
     * reordering or inserting a key means renumbering every branch to match. A prepared table lets
     * the reader match names without building a String for each one.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "our_id",
            "name_ru",
            "public",
            "image",
            "day_archive",
            "pack",
            "category",
            "demo_stream",
            "fav",
            "stimezone",
            "index",
            "url",
            "url_sound",
            "url_archive",
            "access_till",
            "next_access",
        )

    /**
     * Shared by all six Long properties: channelId, category, timeZone, index, accessTill and
     * nextAccess. The name argument only labels the adapter in Moshi's diagnostics, so it names
     * the first user.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.java,
            emptySet(),
            "channelId",
        )

    /**
     * Shared by the five String properties: channelName, image, stream, streamSound and
     * streamArchive.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "channelName",
        )

    /**
     * Shared by the three Boolean properties: isPublic, isDemo and isFavorite.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(),
            "isPublic",
        )

    /**
     * Used only for dayArchive under the key day_archive.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "dayArchive",
        )

    /**
     * The element type is the boxed Integer class because a parameterized List type cannot take
     * primitive int. This adapter is used only for packsId under the key pack.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(
            Types.newParameterizedType(
                List::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "packsId",
        )

    /**
     * Reads one JSON object into a DemoChannelParser, whatever order the keys arrive in. A key
     * that appears twice keeps its last value, because each branch simply reassigns its local; for
     * example, our_id 1 followed by our_id 2 yields channelId 2.
     */
    override fun fromJson(reader: JsonReader): DemoChannelParser {
        reader.beginObject()
        // Every local starts as null to mean not seen yet. The constructor call at the end turns
        // any local still null into a missing-property error.
        var channelId: Long? = null
        var channelName: String? = null
        var isPublic: Boolean? = null
        var image: String? = null
        var dayArchive: Int? = null
        var packsId: List<Int>? = null
        var category: Long? = null
        var isDemo: Boolean? = null
        var isFavorite: Boolean? = null
        var timeZone: Long? = null
        var index: Long? = null
        var stream: String? = null
        var streamSound: String? = null
        var streamArchive: String? = null
        var accessTill: Long? = null
        var nextAccess: Long? = null
        // Each pass consumes exactly one name and its value, and the loop stops when the object
        // has no more names.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not in the
            // table. Branches 0 to 15 follow the options order; for example, stimezone is position
            // 9 and lands in timeZone.
            when (reader.selectName(options)) {
                0 -> {
                    channelId = longAdapter.fromJson(reader)
                    // A JSON null for a present key is rejected at once, naming both the Kotlin
                    // property and its JSON key, rather than being treated as absent. Every branch
                    // below repeats this check for its own property.
                    if (channelId == null) {
                        throw Util.unexpectedNull(
                            "channelId",
                            "our_id",
                            reader,
                        )
                    }
                }
                1 -> {
                    channelName = stringAdapter.fromJson(reader)
                    if (channelName == null) {
                        throw Util.unexpectedNull(
                            "channelName",
                            "name_ru",
                            reader,
                        )
                    }
                }
                2 -> {
                    isPublic = booleanAdapter.fromJson(reader)
                    if (isPublic == null) {
                        throw Util.unexpectedNull(
                            "isPublic",
                            "public",
                            reader,
                        )
                    }
                }
                3 -> {
                    image = stringAdapter.fromJson(reader)
                    if (image == null) {
                        throw Util.unexpectedNull(
                            "image",
                            "image",
                            reader,
                        )
                    }
                }
                4 -> {
                    dayArchive = intAdapter.fromJson(reader)
                    if (dayArchive == null) {
                        throw Util.unexpectedNull(
                            "dayArchive",
                            "day_archive",
                            reader,
                        )
                    }
                }
                5 -> {
                    // Only the list itself is checked for null here; its elements are whatever
                    // listOfIntAdapter yields.
                    packsId = listOfIntAdapter.fromJson(reader)
                    if (packsId == null) {
                        throw Util.unexpectedNull(
                            "packsId",
                            "pack",
                            reader,
                        )
                    }
                }
                6 -> {
                    category = longAdapter.fromJson(reader)
                    if (category == null) {
                        throw Util.unexpectedNull(
                            "category",
                            "category",
                            reader,
                        )
                    }
                }
                7 -> {
                    isDemo = booleanAdapter.fromJson(reader)
                    if (isDemo == null) {
                        throw Util.unexpectedNull(
                            "isDemo",
                            "demo_stream",
                            reader,
                        )
                    }
                }
                8 -> {
                    isFavorite = booleanAdapter.fromJson(reader)
                    if (isFavorite == null) {
                        throw Util.unexpectedNull(
                            "isFavorite",
                            "fav",
                            reader,
                        )
                    }
                }
                9 -> {
                    timeZone = longAdapter.fromJson(reader)
                    if (timeZone == null) {
                        throw Util.unexpectedNull(
                            "timeZone",
                            "stimezone",
                            reader,
                        )
                    }
                }
                10 -> {
                    index = longAdapter.fromJson(reader)
                    if (index == null) {
                        throw Util.unexpectedNull(
                            "index",
                            "index",
                            reader,
                        )
                    }
                }
                11 -> {
                    stream = stringAdapter.fromJson(reader)
                    if (stream == null) {
                        throw Util.unexpectedNull(
                            "stream",
                            "url",
                            reader,
                        )
                    }
                }
                12 -> {
                    streamSound = stringAdapter.fromJson(reader)
                    if (streamSound == null) {
                        throw Util.unexpectedNull(
                            "streamSound",
                            "url_sound",
                            reader,
                        )
                    }
                }
                13 -> {
                    streamArchive = stringAdapter.fromJson(reader)
                    if (streamArchive == null) {
                        throw Util.unexpectedNull(
                            "streamArchive",
                            "url_archive",
                            reader,
                        )
                    }
                }
                14 -> {
                    accessTill = longAdapter.fromJson(reader)
                    if (accessTill == null) {
                        throw Util.unexpectedNull(
                            "accessTill",
                            "access_till",
                            reader,
                        )
                    }
                }
                15 -> {
                    nextAccess = longAdapter.fromJson(reader)
                    if (nextAccess == null) {
                        throw Util.unexpectedNull(
                            "nextAccess",
                            "next_access",
                            reader,
                        )
                    }
                }
                -1 -> {
                    // On -1 the unmatched name has not been consumed, so the name and then its
                    // value are both skipped. Unknown keys are therefore ignored rather than
                    // reported.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any checks on the collected values. A missing key is
        // therefore reported only after the whole object has been read.
        reader.endObject()
        // Arguments are checked in declaration order, so when several keys are absent the error
        // names the first of them in that order. For example, missing both image and url reports
        // image.
        return DemoChannelParser(
            channelId =
                channelId ?: throw Util.missingProperty(
                    "channelId",
                    "our_id",
                    reader,
                ),
            channelName =
                channelName ?: throw Util.missingProperty(
                    "channelName",
                    "name_ru",
                    reader,
                ),
            isPublic =
                isPublic ?: throw Util.missingProperty(
                    "isPublic",
                    "public",
                    reader,
                ),
            image =
                image ?: throw Util.missingProperty(
                    "image",
                    "image",
                    reader,
                ),
            dayArchive =
                dayArchive ?: throw Util.missingProperty(
                    "dayArchive",
                    "day_archive",
                    reader,
                ),
            packsId =
                packsId ?: throw Util.missingProperty(
                    "packsId",
                    "pack",
                    reader,
                ),
            category =
                category ?: throw Util.missingProperty(
                    "category",
                    "category",
                    reader,
                ),
            isDemo =
                isDemo ?: throw Util.missingProperty(
                    "isDemo",
                    "demo_stream",
                    reader,
                ),
            isFavorite =
                isFavorite ?: throw Util.missingProperty(
                    "isFavorite",
                    "fav",
                    reader,
                ),
            timeZone =
                timeZone ?: throw Util.missingProperty(
                    "timeZone",
                    "stimezone",
                    reader,
                ),
            index =
                index ?: throw Util.missingProperty(
                    "index",
                    "index",
                    reader,
                ),
            stream =
                stream ?: throw Util.missingProperty(
                    "stream",
                    "url",
                    reader,
                ),
            streamSound =
                streamSound ?: throw Util.missingProperty(
                    "streamSound",
                    "url_sound",
                    reader,
                ),
            streamArchive =
                streamArchive ?: throw Util.missingProperty(
                    "streamArchive",
                    "url_archive",
                    reader,
                ),
            accessTill =
                accessTill ?: throw Util.missingProperty(
                    "accessTill",
                    "access_till",
                    reader,
                ),
            nextAccess =
                nextAccess ?: throw Util.missingProperty(
                    "nextAccess",
                    "next_access",
                    reader,
                ),
        )
    }

    /**
     * Writes all sixteen keys in the same order as options and never omits one. The output always
     * carries every key that fromJson requires.
     */
    override fun toJson(
        writer: JsonWriter,
        value: DemoChannelParser?,
    ) {
        // A null value is refused here; to write null, the caller must wrap this adapter with
        // nullSafe(), as the message says.
        if (value == null) { throw NullPointerException("value_ was null! " + "Wrap in .nullSafe() to write nullable values.") }
        // The object opened here is closed only after the last key, with no early return in
        // between.
        writer.beginObject()
        writer.name("our_id")
        longAdapter.toJson(
            writer,
            value.channelId,
        )
        writer.name("name_ru")
        stringAdapter.toJson(
            writer,
            value.channelName,
        )
        writer.name("public")
        booleanAdapter.toJson(
            writer,
            value.isPublic,
        )
        writer.name("image")
        stringAdapter.toJson(
            writer,
            value.image,
        )
        writer.name("day_archive")
        intAdapter.toJson(
            writer,
            value.dayArchive,
        )
        writer.name("pack")
        listOfIntAdapter.toJson(
            writer,
            value.packsId,
        )
        writer.name("category")
        longAdapter.toJson(
            writer,
            value.category,
        )
        writer.name("demo_stream")
        booleanAdapter.toJson(
            writer,
            value.isDemo,
        )
        writer.name("fav")
        booleanAdapter.toJson(
            writer,
            value.isFavorite,
        )
        writer.name("stimezone")
        longAdapter.toJson(
            writer,
            value.timeZone,
        )
        writer.name("index")
        longAdapter.toJson(
            writer,
            value.index,
        )
        writer.name("url")
        stringAdapter.toJson(
            writer,
            value.stream,
        )
        writer.name("url_sound")
        stringAdapter.toJson(
            writer,
            value.streamSound,
        )
        writer.name("url_archive")
        stringAdapter.toJson(
            writer,
            value.streamArchive,
        )
        writer.name("access_till")
        longAdapter.toJson(
            writer,
            value.accessTill,
        )
        writer.name("next_access")
        longAdapter.toJson(
            writer,
            value.nextAccess,
        )
        writer.endObject()
    }

    /**
     * The builder capacity of 39 equals the length of the result: 21 characters for the prefix, 17
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("DemoChannelParser").append(')')
        }
}
