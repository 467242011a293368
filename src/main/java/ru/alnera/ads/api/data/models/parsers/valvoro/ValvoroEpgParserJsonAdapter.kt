/*
 * Converts ValvoroEpgParser values to and from JSON objects through Moshi, binding the seven keys
 * id, tvis, tracking, ads, ads_midroll, timestart and timestop to its properties. The constructor
 * asks the Moshi instance once for an adapter for each value type, and both directions delegate
 * every value to those adapters. Reading walks the object a single time and turns each key into an
 * index from a prebuilt options table. An explicit null is rejected as soon as it is read, and any
 * key still absent is rejected after the object closes. Writing emits all seven keys in a fixed
 * order.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ValvoroEpgParserJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroEpgParser>() {
    /**
     * The order of these names sets the indices that selectName returns, and the when branches in
     * fromJson depend on them, so reordering this list without renumbering those branches would
     * store values in the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "tvis", "tracking", "ads", "ads_midroll", "timestart", "timestop")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val listOfTvisParserAdapter: JsonAdapter<List<TvisParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TvisParser::class.java),
        emptySet(),
        "tvis"
    )

    private val listOfValvoroAdsTrackingParserAdapter: JsonAdapter<List<ValvoroAdsTrackingParser>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ValvoroAdsTrackingParser::class.java),
            emptySet(),
            "tracking"
        )

    private val listOfValvoroAdsParserAdapter: JsonAdapter<List<ValvoroAdsParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ValvoroAdsParser::class.java),
        emptySet(),
        "ads"
    )

    /**
     * The primitive long type is requested here, and this one adapter serves both timestart and
     * timestop.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "timeStart"
    )

    /**
     * The capacity of 38 equals the length of the built string: 21 characters of prefix, 16 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(38) { append("GeneratedJsonAdapter(").append("ValvoroEpgParser").append(')') }

    /**
     * Each local starts as null, so a null after the loop means the key never appeared. If a key
     * repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ValvoroEpgParser {
        var id: String? = null
        var tvis: List<TvisParser>? = null
        var tracking: List<ValvoroAdsTrackingParser>? = null
        var ads: List<ValvoroAdsParser>? = null
        var adsMidroll: List<ValvoroAdsParser>? = null
        var timeStart: Long? = null
        var timeStop: Long? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the position of the matching name in options, or -1 for a name
            // that is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key present with a JSON null fails here with unexpectedNull, which names
                    // both the Kotlin property and the JSON key. This keeps it distinct from a key
                    // that is missing altogether, which is handled after the loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    tvis = listOfTvisParserAdapter.fromJson(reader)
                    if (tvis == null) {
                        throw Util.unexpectedNull("tvis", "tvis", reader)
                    }
                }

                2 -> {
                    tracking = listOfValvoroAdsTrackingParserAdapter.fromJson(reader)
                    if (tracking == null) {
                        throw Util.unexpectedNull("tracking", "tracking", reader)
                    }
                }

                3 -> {
                    ads = listOfValvoroAdsParserAdapter.fromJson(reader)
                    if (ads == null) {
                        throw Util.unexpectedNull("ads", "ads", reader)
                    }
                }

                4 -> {
                    // ads_midroll shares the ads adapter because both hold List<ValvoroAdsParser>.
                    adsMidroll = listOfValvoroAdsParserAdapter.fromJson(reader)
                    if (adsMidroll == null) {
                        throw Util.unexpectedNull("adsMidroll", "ads_midroll", reader)
                    }
                }

                5 -> {
                    timeStart = longAdapter.fromJson(reader)
                    if (timeStart == null) {
                        throw Util.unexpectedNull("timeStart", "timestart", reader)
                    }
                }

                6 -> {
                    timeStop = longAdapter.fromJson(reader)
                    if (timeStop == null) {
                        throw Util.unexpectedNull("timeStop", "timestop", reader)
                    }
                }

                -1 -> {
                    // Both calls are needed to drop an unknown member: skipName consumes the key
                    // and skipValue consumes its whole value, including nested arrays or objects.
                    // Extra fields are therefore tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The checks run in declaration order, so only the first absent key is reported. For
        // example, {"id":"a"} fails with a report on tvis.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (tvis == null) {
            throw Util.missingProperty("tvis", "tvis", reader)
        }
        if (tracking == null) {
            throw Util.missingProperty("tracking", "tracking", reader)
        }
        if (ads == null) {
            throw Util.missingProperty("ads", "ads", reader)
        }
        if (adsMidroll == null) {
            throw Util.missingProperty("adsMidroll", "ads_midroll", reader)
        }
        if (timeStart == null) {
            throw Util.missingProperty("timeStart", "timestart", reader)
        }
        if (timeStop == null) {
            throw Util.missingProperty("timeStop", "timestop", reader)
        }

        // Each local has passed a null check above, so each is smart-cast to its non-null type for
        // the constructor.
        return ValvoroEpgParser(
            id = id,
            tvis = tvis,
            tracking = tracking,
            ads = ads,
            adsMidroll = adsMidroll,
            timeStart = timeStart,
            timeStop = timeStop
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroEpgParser?) {
        // A null value cannot be written as a bare object here. Callers that need JSON null must
        // wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seven keys are written unconditionally, with the same names as options, so anything
        // written here can be read back by fromJson.
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("tvis")
        listOfTvisParserAdapter.toJson(writer, value_.tvis)

        writer.name("tracking")
        listOfValvoroAdsTrackingParserAdapter.toJson(writer, value_.tracking)

        writer.name("ads")
        listOfValvoroAdsParserAdapter.toJson(writer, value_.ads)

        writer.name("ads_midroll")
        listOfValvoroAdsParserAdapter.toJson(writer, value_.adsMidroll)

        writer.name("timestart")
        longAdapter.toJson(writer, value_.timeStart)

        writer.name("timestop")
        longAdapter.toJson(writer, value_.timeStop)

        writer.endObject()
    }
}
