/*
 * Converts the configuration JSON object to a ConfigParser and back with Moshi, tying each of 24
 * snake_case keys to one constructor parameter. fromJson walks the object once, matches keys by
 * their index in options, and reads each value with an adapter that was looked up once when this
 * object was built. While reading, it records in mask0 which of parameters 4 to 23 were present.
 * If all were present it calls ConfigParser's constructor directly; otherwise it calls, through
 * cached reflection in constructorRef, the constructor that takes that mask and gives the absent
 * ones their declared defaults. toJson writes every property back under the same keys and in the
 * same order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every moshi.adapter lookup below runs once, here, so a Moshi instance that cannot supply an
 * adapter for RegionsData, RegionData, CurrentTimeData, PaymentData, PackData, DocsData, AutoPause
 * or TeleportData fails when this adapter is built, not while parsing.
 */
class ConfigParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigParser>() {
    /**
     * A key's position here is the index that selectName returns, the when branch in fromJson that
     * handles it, and its bit in mask0. Changing the order therefore means changing all three
     * together. Several keys differ from the properties they fill: interval_request_v fills
     * valvoroRequestInterval, lime_events_url fills rumEventsUrl, docs fills docsData, teleport
     * fills teleportState, criterion_rotation fills criterionRotations and
     * replace_values_monitoring fills replaceMonitoringPackageName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hashsum",
        "regions", "share_text", "region", "interval_request_v", "chromecast_id",
        "vpn_enabled", "date_activate_v", "date_activate_m", "date_activate_n",
        "lime_events_url", "current_time", "payment", "packs",
        "tvis_enabled_channels", "docs", "auto_pause",
        "teleport", "start_category_id", "start_popular_category",
        "max_quality_auto", "max_quality_saving_traffic", "criterion_rotation",
        "replace_values_monitoring")

    /**
     * Shared by hashsum, share_text and chromecast_id. The third argument is the property name
     * that Moshi reports for this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "hashSum")

    private val listOfRegionsDataAdapter: JsonAdapter<List<RegionsData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RegionsData::class.java),
            emptySet(), "regions")

    private val regionDataAdapter: JsonAdapter<RegionData> = moshi.adapter(RegionData::class.java,
        emptySet(), "region")

    /**
     * Built for the primitive long and shared by interval_request_v, date_activate_v,
     * date_activate_m and date_activate_n.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "valvoroRequestInterval")

    /**
     * Shared by vpn_enabled and start_popular_category.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "vpnEnabled")

    /**
     * Shared by lime_events_url and replace_values_monitoring. Both properties accept null, so
     * these branches have no unexpectedNull check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "rumEventsUrl")

    private val nullableCurrentTimeDataAdapter: JsonAdapter<CurrentTimeData?> =
        moshi.adapter(CurrentTimeData::class.java, emptySet(), "currentTime")

    private val paymentDataAdapter: JsonAdapter<PaymentData> = moshi.adapter(PaymentData::class.java,
        emptySet(), "payment")

    private val listOfPackDataAdapter: JsonAdapter<List<PackData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PackData::class.java),
            emptySet(), "packs")

    /**
     * Requests the same Moshi type as listOfIntAdapter; only the Kotlin nullability differs, which
     * is why tvis_enabled_channels may be null while criterion_rotation may not.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Integer::class.java),
            emptySet(), "tvisEnabledChannels")

    private val docsDataAdapter: JsonAdapter<DocsData> = moshi.adapter(DocsData::class.java,
        emptySet(), "docsData")

    private val autoPauseAdapter: JsonAdapter<AutoPause> = moshi.adapter(AutoPause::class.java,
        emptySet(), "autoPause")

    private val teleportDataAdapter: JsonAdapter<TeleportData> =
        moshi.adapter(TeleportData::class.java, emptySet(), "teleportState")

    /**
     * Uses boxed Integer rather than the primitive, so start_category_id can carry a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java,
        emptySet(), "startCategoryId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "maxQualityAuto")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Integer::class.java),
            emptySet(), "criterionRotations")

    @Volatile
    private var constructorRef: Constructor<ConfigParser>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ConfigParser").append(')')
    }

    /**
     * Unknown keys are skipped. If a key repeats, its last value wins. An explicit JSON null on a
     * non-nullable key throws unexpectedNull at once. A missing hashsum, regions, share_text or
     * region throws missingProperty only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): ConfigParser {
        // The four required properties have no mask bit; their absence shows only as null when the
        // constructor arguments are built.
        var hashSum: String? = null
        var regions: List<RegionsData>? = null
        var shareText: String? = null
        var region: RegionData? = null
        var valvoroRequestInterval: Long? = 0L
        var chromecastId: String? = null
        var vpnEnabled: Boolean? = false
        var dateActivateV: Long? = 0L
        var dateActivateM: Long? = 0L
        var dateActivateN: Long? = 0L
        var rumEventsUrl: String? = null
        var currentTime: CurrentTimeData? = null
        var payment: PaymentData? = null
        var packs: List<PackData>? = null
        var tvisEnabledChannels: List<Int>? = null
        var docsData: DocsData? = null
        var autoPause: AutoPause? = null
        var teleportState: TeleportData? = null
        var startCategoryId: Int? = null
        var startPopularCategory: Boolean? = false
        var maxQualityAuto: Int? = 0
        var maxQualitySavingTraffic: Int? = 0
        var criterionRotations: List<Int>? = null
        var replaceMonitoringPackageName: String? = null
        // Starts with all 32 bits set. Bit n belongs to constructor parameter n and is cleared
        // when key n is read, so any bit still set after the loop tells the constructor to use
        // that parameter's default. Bits 0 to 3 and 24 to 31 are never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 if the name is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so that the next hasNext and
                    // selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // This branch and the other branches that throw unexpectedNull accept no JSON
                    // null: a null value fails the whole parse instead of falling back to an
                    // earlier value or a default.
                    hashSum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashSum", "hashsum", reader)
                }
                1 -> {
                    regions = listOfRegionsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regions", "regions", reader)
                }
                2 -> {
                    shareText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText", "share_text", reader)
                }
                3 -> {
                    region = regionDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader)
                }
                4 -> {
                    valvoroRequestInterval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valvoroRequestInterval", "interval_request_v", reader)
                    // Clears bit 4 (parameter 4, valvoroRequestInterval). Each following branch
                    // clears the next bit up, ending at bit 23.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    chromecastId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromecastId", "chromecast_id", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    vpnEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vpnEnabled", "vpn_enabled", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    dateActivateV = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateActivateV", "date_activate_v", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    dateActivateM = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateActivateM", "date_activate_m", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    dateActivateN = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateActivateN", "date_activate_n", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // A JSON null is stored as-is and still clears the bit, so an explicit null
                    // takes precedence over the parameter's declared default.
                    rumEventsUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    currentTime = nullableCurrentTimeDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    payment = paymentDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payment", "payment", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    packs = listOfPackDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packs", "packs", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    tvisEnabledChannels = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    docsData = docsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docsData", "docs", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    autoPause = autoPauseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoPause", "auto_pause", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    teleportState = teleportDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teleportState", "teleport", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    startCategoryId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    startPopularCategory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startPopularCategory", "start_popular_category", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    maxQualityAuto = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxQualityAuto", "max_quality_auto", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    maxQualitySavingTraffic = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxQualitySavingTraffic", "max_quality_saving_traffic", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    criterionRotations = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criterionRotations", "criterion_rotation", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    replaceMonitoringPackageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used directly
        if (mask0 == 0xff00000f.toInt()) {
            // The !! operators cannot fail here: each of these variables is either initialised
            // non-null or set only by a branch that rejects null before clearing its bit.
            @Suppress("UNCHECKED_CAST")
            return ConfigParser(
                hashSum = hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
                regions = regions ?: throw Util.missingProperty("regions", "regions", reader),
                shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
                region = region ?: throw Util.missingProperty("region", "region", reader),
                valvoroRequestInterval = valvoroRequestInterval!!,
                chromecastId = chromecastId!!,
                vpnEnabled = vpnEnabled!!,
                dateActivateV = dateActivateV!!,
                dateActivateM = dateActivateM!!,
                dateActivateN = dateActivateN!!,
                rumEventsUrl = rumEventsUrl,
                currentTime = currentTime,
                payment = payment!!,
                packs = packs!!,
                tvisEnabledChannels = tvisEnabledChannels,
                docsData = docsData!!,
                autoPause = autoPause!!,
                teleportState = teleportState!!,
                startCategoryId = startCategoryId,
                startPopularCategory = startPopularCategory!!,
                maxQualityAuto = maxQualityAuto!!,
                maxQualitySavingTraffic = maxQualitySavingTraffic!!,
                criterionRotations = criterionRotations!!,
                replaceMonitoringPackageName = replaceMonitoringPackageName
            )
        } else {
            // The field is read once into a local so that the null check and the later use see the
            // same reference. Concurrent first calls may each perform the lookup, and the last
            // store is kept.
            val localConstructor: Constructor<ConfigParser>? = this.constructorRef
            // The parameter types follow ConfigParser's 24 properties in key order, then an int
            // for the mask, then the marker type. If ConfigParser's constructor no longer has this
            // shape, getDeclaredConstructor throws NoSuchMethodException the first time an object
            // arrives with a key missing.
            val constructor: Constructor<ConfigParser> = localConstructor ?:
            ConfigParser::class.java.getDeclaredConstructor(String::class.java, List::class.java, String::class.java,
                RegionData::class.java, Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
                CurrentTimeData::class.java, PaymentData::class.java, List::class.java, List::class.java, DocsData::class.java,
                AutoPause::class.java, TeleportData::class.java, Integer::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The required four are still checked with missingProperty before the call. Boxed
            // Long, Boolean and Int values are unboxed into the primitive slots, mask0 selects the
            // defaulted parameters, and the trailing null fills the marker slot. Any exception
            // thrown by the constructor itself reaches the caller wrapped in
            // InvocationTargetException.
            return constructor.newInstance(
                hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
                regions ?: throw Util.missingProperty("regions", "regions", reader),
                shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
                region ?: throw Util.missingProperty("region", "region", reader),
                valvoroRequestInterval,
                chromecastId,
                vpnEnabled,
                dateActivateV,
                dateActivateM,
                dateActivateN,
                rumEventsUrl,
                currentTime,
                payment,
                packs,
                tvisEnabledChannels,
                docsData,
                autoPause,
                teleportState,
                startCategoryId,
                startPopularCategory,
                maxQualityAuto,
                maxQualitySavingTraffic,
                criterionRotations,
                replaceMonitoringPackageName,
                mask0, /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes all 24 keys in the same order as options. For the nullable properties, the writer's
     * serializeNulls setting decides whether a null value appears at all. When such a key is
     * omitted, reading the output back gives that property its declared default, which may not be
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: ConfigParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hashsum")
        stringAdapter.toJson(writer, value_.hashSum)
        writer.name("regions")
        listOfRegionsDataAdapter.toJson(writer, value_.regions)
        writer.name("share_text")
        stringAdapter.toJson(writer, value_.shareText)
        writer.name("region")
        regionDataAdapter.toJson(writer, value_.region)
        writer.name("interval_request_v")
        longAdapter.toJson(writer, value_.valvoroRequestInterval)
        writer.name("chromecast_id")
        stringAdapter.toJson(writer, value_.chromecastId)
        writer.name("vpn_enabled")
        booleanAdapter.toJson(writer, value_.vpnEnabled)
        writer.name("date_activate_v")
        longAdapter.toJson(writer, value_.dateActivateV)
        writer.name("date_activate_m")
        longAdapter.toJson(writer, value_.dateActivateM)
        writer.name("date_activate_n")
        longAdapter.toJson(writer, value_.dateActivateN)
        writer.name("lime_events_url")
        nullableStringAdapter.toJson(writer, value_.rumEventsUrl)
        writer.name("current_time")
        nullableCurrentTimeDataAdapter.toJson(writer, value_.currentTime)
        writer.name("payment")
        paymentDataAdapter.toJson(writer, value_.payment)
        writer.name("packs")
        listOfPackDataAdapter.toJson(writer, value_.packs)
        writer.name("tvis_enabled_channels")
        nullableListOfIntAdapter.toJson(writer, value_.tvisEnabledChannels)
        writer.name("docs")
        docsDataAdapter.toJson(writer, value_.docsData)
        writer.name("auto_pause")
        autoPauseAdapter.toJson(writer, value_.autoPause)
        writer.name("teleport")
        teleportDataAdapter.toJson(writer, value_.teleportState)
        writer.name("start_category_id")
        nullableIntAdapter.toJson(writer, value_.startCategoryId)
        writer.name("start_popular_category")
        booleanAdapter.toJson(writer, value_.startPopularCategory)
        writer.name("max_quality_auto")
        intAdapter.toJson(writer, value_.maxQualityAuto)
        writer.name("max_quality_saving_traffic")
        intAdapter.toJson(writer, value_.maxQualitySavingTraffic)
        writer.name("criterion_rotation")
        listOfIntAdapter.toJson(writer, value_.criterionRotations)
        writer.name("replace_values_monitoring")
        nullableStringAdapter.toJson(writer, value_.replaceMonitoringPackageName)
        writer.endObject()
    }
}
