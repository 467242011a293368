/*
 * Converts the config JSON object to and from ConfigResponseParser by hand, in the manner of
 * Moshi's generated adapters. fromJson matches each key against the options table by index and
 * hands the value to a per-type adapter. A bit mask records which of the two defaulted integers
 * were seen. After the object closes, fromJson calls the primary constructor or, when a default is
 * still needed, a reflected synthetic constructor cached in constructorRef. toJson writes the same
 * keys back in a fixed order.
 */
package alnera.ru.common.data.api.request.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigResponseParserJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConfigResponseParser>() {
    /**
     * Key order matters: selectName returns the position in this list, and each when branch in
     * fromJson is tied to that index, so inserting or reordering a name shifts every branch after
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_time", "hashsum",
        "adult_pack_banner", "docs", "payment", "share_text", "region",
        "max_quality_saving_traffic", "max_quality_auto")

    private val timeParserAdapter: JsonAdapter<TimeParser> = moshi.adapter(TimeParser::class.java,
        emptySet(), "timeParser")

    /**
     * One String adapter serves hashsum, adult_pack_banner and share_text; the name passed here
     * only labels error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "hashSum")

    private val docksParserAdapter: JsonAdapter<DocksParser> =
        moshi.adapter(DocksParser::class.java, emptySet(), "docksParser")

    private val paymentParserAdapter: JsonAdapter<PaymentParser> =
        moshi.adapter(PaymentParser::class.java, emptySet(), "paymentParser")

    private val regionParserAdapter: JsonAdapter<RegionParser> =
        moshi.adapter(RegionParser::class.java, emptySet(), "region")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "maxQualitySavingTraffic")

    @Volatile
    private var constructorRef: Constructor<ConfigResponseParser>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ConfigResponseParser").append(')') }

    override fun fromJson(reader: JsonReader): ConfigResponseParser {
        // Seeded with 0, the data class default, so the value handed to either constructor is
        // defined even when the key is absent.
        var maxQualitySavingTraffic = 0
        var maxQualityAuto = 0
        reader.beginObject()
        // Required values start as null so that, after the loop, a key that never appeared can be
        // detected and reported through missingProperty.
        var timeParser: TimeParser? = null
        var hashSum: String? = null
        var adultPackText: String? = null
        var docksParser: DocksParser? = null
        var paymentParser: PaymentParser? = null
        var shareText: String? = null
        var region: RegionParser? = null
        // All bits set means every parameter is still to be defaulted. Bit 7 (0x80) and bit 8
        // (0x100) match the positions of maxQualitySavingTraffic and maxQualityAuto and are
        // cleared when those keys are read.
        var mask = -1
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, since each branch assigns without
            // checking.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names give -1; both name and value are skipped so the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull
                    // instead of being treated as absent.
                    timeParser = this.timeParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeParser", "current_time", reader)
                }

                1 -> {
                    hashSum = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashSum", "hashsum", reader)
                }

                2 -> {
                    adultPackText = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adultPackText", "adult_pack_banner", reader)
                }

                3 -> {
                    docksParser = this.docksParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docksParser", "docs", reader)
                }

                4 -> {
                    paymentParser = this.paymentParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentParser", "payment", reader)
                }

                5 -> {
                    shareText = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText", "share_text", reader)
                }

                6 -> {
                    region = this.regionParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader)
                }

                7 -> {
                    maxQualitySavingTraffic = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxQualitySavingTraffic", "max_quality_saving_traffic",
                        reader
                    )
                    // Clearing bit 7 tells the constructor to keep the parsed value; a present but
                    // null value fails above rather than falling back to 0.
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    maxQualityAuto = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxQualityAuto", "max_quality_auto", reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were read, so the primary constructor can be used
        if (mask == 0xFFFFFE7F.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ConfigResponseParser(
                timeParser = timeParser ?: throw Util.missingProperty("timeParser",
                    "current_time", reader),
                hashSum = hashSum ?: throw Util.missingProperty("hashSum", "hashsum",
                    reader),
                adultPackText = adultPackText ?: throw Util.missingProperty("adultPackText",
                    "adult_pack_banner", reader),
                docksParser = docksParser ?: throw Util.missingProperty("docksParser",
                    "docs", reader),
                paymentParser = paymentParser ?: throw Util.missingProperty("paymentParser",
                    "payment", reader),
                shareText = shareText ?: throw Util.missingProperty("shareText",
                    "share_text", reader),
                region = region ?: throw Util.missingProperty("region", "region", reader),
                maxQualitySavingTraffic = maxQualitySavingTraffic,
                maxQualityAuto = maxQualityAuto,
            )
        } else {
            // Reached when either integer key was missing. Example: with only max_quality_auto
            // present, mask is -1 and not 0x100 = 0xFFFFFEFF, so bit 7 is still set and the
            // constructor fills maxQualitySavingTraffic with its default 0. The three Int
            // parameter types are the two properties followed by the mask.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ConfigResponseParser> =
                this.constructorRef ?:
                ConfigResponseParser::class.java.getDeclaredConstructor(TimeParser::class.java,
                    String::class.java, String::class.java, DocksParser::class.java,
                    PaymentParser::class.java, String::class.java, RegionParser::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow the reflected signature: the nine property values, then mask, then
            // null for the marker slot. A missing required key still throws before the constructor
            // runs.
            return localConstructor.newInstance(
                timeParser ?: throw Util.missingProperty("timeParser", "current_time",
                    reader),
                hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
                adultPackText ?: throw Util.missingProperty("adultPackText",
                    "adult_pack_banner", reader),
                docksParser ?: throw Util.missingProperty("docksParser", "docs", reader),
                paymentParser ?: throw Util.missingProperty("paymentParser", "payment",
                    reader),
                shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
                region ?: throw Util.missingProperty("region", "region", reader),
                maxQualitySavingTraffic,
                maxQualityAuto,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigResponseParser?) {
        // Rejects null outright; wrapping the adapter with nullSafe() lets null be written as JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order as options, including both integers even when
        // they hold 0, so the output always carries all nine keys.
        writer.beginObject()
        writer.name("current_time")
        this.timeParserAdapter.toJson(writer, value.timeParser)
        writer.name("hashsum")
        this.stringAdapter.toJson(writer, value.hashSum)
        writer.name("adult_pack_banner")
        this.stringAdapter.toJson(writer, value.adultPackText)
        writer.name("docs")
        this.docksParserAdapter.toJson(writer, value.docksParser)
        writer.name("payment")
        this.paymentParserAdapter.toJson(writer, value.paymentParser)
        writer.name("share_text")
        this.stringAdapter.toJson(writer, value.shareText)
        writer.name("region")
        this.regionParserAdapter.toJson(writer, value.region)
        writer.name("max_quality_saving_traffic")
        this.intAdapter.toJson(writer, value.maxQualitySavingTraffic)
        writer.name("max_quality_auto")
        this.intAdapter.toJson(writer, value.maxQualityAuto)
        writer.endObject()
    }
}
