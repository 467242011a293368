/*
 * Reads and writes ConfigData as one JSON object with Moshi, mapping each snake_case key to a
 * constructor parameter through one delegate adapter per property type. fromJson gathers every
 * known key into locals, rejects JSON nulls for non-null properties, and records in a bit mask
 * which default-valued parameters were read. If all of them were read, it calls the ConfigData
 * constructor directly. Otherwise it builds through Kotlin's synthetic defaults constructor, which
 * it looks up once by reflection and caches in constructorRef. toJson writes the same keys in the
 * same order, but it never writes profileType.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.AdsData

import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.RegionsData
import alnera.ru.domain.models.config.VpaidData

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import alnera.ru.domain.ProfileType

/**
 * All delegate adapters are resolved from the given Moshi while this adapter is being constructed.
 * A missing adapter therefore fails when this object is created, not on the first parse.
 */
class ConfigDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigData>() {

  /**
   * Holds the synthetic constructor once it has been looked up; volatile so a value stored by one
   * thread is seen by others. Concurrent first calls may each do the lookup and store a result.
   */
  @Volatile
  private var constructorRef: Constructor<ConfigData>? = null

  /**
   * A name's position in this list is the index selectName returns and fromJson switches on, from
   * 0 for current_time to 24 for yandex_sdk_url. Inserting or reordering a name means renumbering
   * every branch. Names not in the list return -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_time",
      "hashsum", "regions", "ads", "ads_midroll", "ads_banners", "ads_global", "ads_beat",
      "ads_beat_global", "rate_timeout", "vpaid", "share_text", "ads_channels_defaults",
      "ads_channels", "ads_midrolls_pattern", "ads_replace_param", "get_epg_category",
      "region", "midroll_channels", "payment", "packs", "interval_request_v", "cache_ttl_v",
      "chromecast_id", "yandex_sdk_url")

  /**
   * The third argument is only a label Moshi uses in error messages; it does not tie the adapter
   * to one property.
   */
  private val nullableCurrentTimeDataAdapter: JsonAdapter<CurrentTimeData?> =
      moshi.adapter(CurrentTimeData::class.java, emptySet(), "currentTime")

  /**
   * Shared by hashSum, shareText and chromecastId despite its label.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hashSum")

  /**
   * The generic type is built at runtime because a class literal such as List::class.java carries
   * no type argument.
   */
  private val listOfRegionsDataAdapter: JsonAdapter<List<RegionsData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionsData::class.java),
      emptySet(), "regions")

  /**
   * Shared by ads, adsMidroll and adsBanners, which all hold List<AdsData>.
   */
  private val listOfAdsDataAdapter: JsonAdapter<List<AdsData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdsData::class.java),
      emptySet(), "ads")

  private val adsGlobalDataAdapter: JsonAdapter<AdsGlobalData> =
      moshi.adapter(AdsGlobalData::class.java, emptySet(), "adsGlobal")

  private val listOfAdsBeatDataAdapter: JsonAdapter<List<AdsBeatData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdsBeatData::class.java),
      emptySet(), "adsBeats")

  private val adsBeatGlobalDataAdapter: JsonAdapter<AdsBeatGlobalData> =
      moshi.adapter(AdsBeatGlobalData::class.java, emptySet(), "adsBeatGlobal")

  /**
   * Uses the primitive long type and is shared by rateTimeout, valvoroRequestInterval and
   * valvoroCacheTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "rateTimeout")

  private val vpaidDataAdapter: JsonAdapter<VpaidData> = moshi.adapter(VpaidData::class.java,
      emptySet(), "vpaid")

  private val adsChannelsDefaultsDataAdapter: JsonAdapter<AdsChannelsDefaultsData> =
      moshi.adapter(AdsChannelsDefaultsData::class.java, emptySet(), "adsChannelsDefaults")

  /**
   * The key type is String because map keys come from JSON object member names.
   */
  private val mapOfStringAdsChannelDataAdapter: JsonAdapter<Map<String, AdsChannelData>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AdsChannelData::class.java), emptySet(), "adsChannels")

  private val mapOfStringAdsMidrollPatternDataAdapter: JsonAdapter<Map<String,
      AdsMidrollPatternData>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AdsMidrollPatternData::class.java), emptySet(), "adsMidrollsPattern")

  /**
   * Two levels of String-keyed objects, such as {"a": {"b": "c"}}.
   */
  private val mapOfStringMapOfStringStringAdapter: JsonAdapter<Map<String, Map<String, String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)),
      emptySet(), "adsParamsForReplace")

  /**
   * Uses javaObjectType because list elements are boxed Longs; a primitive long cannot be a type
   * argument.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "getEpgCategory")

  private val regionDataAdapter: JsonAdapter<RegionData> = moshi.adapter(RegionData::class.java,
      emptySet(), "region")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "midrollChannels")

  private val paymentDataAdapter: JsonAdapter<PaymentData> =
      moshi.adapter(PaymentData::class.java, emptySet(), "payment")

  private val listOfPackDataAdapter: JsonAdapter<List<PackData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackData::class.java),
      emptySet(), "packs")

  /**
   * Typed String? so fromJson can store null for yandex_sdk_url without the unexpectedNull check
   * the other string keys get.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "yandexSdkUrl")


  /**
   * Returns the fixed text "GeneratedJsonAdapter(ConfigData)" whatever the data; 32 is only the
   * builder's starting capacity.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ConfigData").append(')') }

  override fun fromJson(reader: JsonReader): ConfigData {
    // All 32 bits start set. Each branch for a default-valued parameter clears the bit at that
    // parameter's constructor position, so a cleared bit means the key was read. For example, ads
    // is parameter 3, and 0xfffffff7 clears bit 3.
    var mask0 = -1
    reader.beginObject()
    var currentTime: CurrentTimeData? = null
    var hashSum: String? = null
    var regions: List<RegionsData>? = null
    var ads: List<AdsData>? = null
    var adsMidroll: List<AdsData>? = null
    var adsBanners: List<AdsData>? = null
    var adsGlobal: AdsGlobalData? = null
    var adsBeats: List<AdsBeatData>? = null
    var adsBeatGlobal: AdsBeatGlobalData? = null
    // Kept boxed so that an absent key stays null and can be reported by missingProperty before
    // the value reaches a primitive long slot.
    var rateTimeout: Long? = null
    var vpaid: VpaidData? = null
    var shareText: String? = null
    var adsChannelsDefaults: AdsChannelsDefaultsData? = null
    var adsChannels: Map<String, AdsChannelData>? = null
    var adsMidrollsPattern: Map<String, AdsMidrollPatternData>? = null
    var adsParamsForReplace: Map<String, Map<String, String>>? = null
    var getEpgCategory: List<Long>? = null
    var region: RegionData? = null
    var midrollChannels: List<String>? = null
    var payment: PaymentData? = null
    var packs: List<PackData>? = null
    var valvoroRequestInterval: Long? = 0L
    var valvoroCacheTime: Long? = 0L
    var chromecastId: String? = null
    var yandexSdkUrl: String? = null
    // Keys may come in any order. A repeated key overwrites the earlier value, and clearing its
    // bit again has no effect.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is stored as is; an absent key also leaves null. Only this key and
        // yandex_sdk_url accept null.
        0 ->
          currentTime = nullableCurrentTimeDataAdapter.fromJson(reader)
        1 -> {
          // A JSON null raises unexpectedNull naming both the Kotlin and the JSON name. A missing
          // key is caught only after the loop, by missingProperty.
          hashSum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashSum",
              "hashsum", reader)
        }
        2 -> {
          regions = listOfRegionsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regions",
              "regions", reader)
        }
        3 -> {
          ads = listOfAdsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads",
              "ads", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          adsMidroll = listOfAdsDataAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("adsMidroll", "ads_midroll", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          adsBanners = listOfAdsDataAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("adsBanners", "ads_banners", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        // Required keys without defaults clear no bit; their presence is checked when the object
        // is built.
        6 -> adsGlobal = adsGlobalDataAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("adsGlobal", "ads_global", reader)
        7 -> adsBeats = listOfAdsBeatDataAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("adsBeats", "ads_beat", reader)
        8 -> adsBeatGlobal = adsBeatGlobalDataAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("adsBeatGlobal", "ads_beat_global", reader)
        // A missing rate_timeout fails later in missingProperty. The two interval keys below
        // instead fall back to a default.
        9 -> rateTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rateTimeout",
            "rate_timeout", reader)
        10 -> vpaid = vpaidDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vpaid",
            "vpaid", reader)
        11 -> shareText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText",
            "share_text", reader)
        12 -> adsChannelsDefaults = adsChannelsDefaultsDataAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("adsChannelsDefaults", "ads_channels_defaults", reader)
        13 -> adsChannels = mapOfStringAdsChannelDataAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("adsChannels", "ads_channels", reader)
        14 -> adsMidrollsPattern = mapOfStringAdsMidrollPatternDataAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("adsMidrollsPattern", "ads_midrolls_pattern", reader)
        15 -> {
          adsParamsForReplace = mapOfStringMapOfStringStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("adsParamsForReplace", "ads_replace_param", reader)
          // Bit 15 is adsParamsForReplace, the sixteenth constructor parameter.
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> getEpgCategory = listOfLongAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("getEpgCategory", "get_epg_category", reader)
        17 -> region = regionDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
            "region", reader)
        18 -> {
          midrollChannels = listOfStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("midrollChannels", "midroll_channels", reader)
          // Clears bit 18, midrollChannels. Bits 19 to 23 below are payment, packs,
          // valvoroRequestInterval, valvoroCacheTime and chromecastId, in that order.
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          payment = paymentDataAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("payment", "payment", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          packs = listOfPackDataAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("packs", "packs", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        // Unlike rate_timeout, interval_request_v may be absent; then bit 21 stays set and the
        // constructor default replaces the 0L start value.
        21 -> {
          valvoroRequestInterval = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("valvoroRequestInterval", "interval_request_v", reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          valvoroCacheTime = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("valvoroCacheTime", "cache_ttl_v", reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        // chromecast_id has a default when absent, but an explicit JSON null is still rejected.
        23 -> {
          chromecastId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("chromecastId", "chromecast_id", reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        // selectName returns -1 for unknown names. The else branch then consumes both the name and
        // its value, so the reader stays on the next member.
        24 -> yandexSdkUrl = nullableStringAdapter.fromJson(reader)
        else -> reader.skipName().also { reader.skipValue() }
      }
    }
    // Succeeds only after the loop has consumed every member of the object.
    reader.endObject()

    // All optional properties were present: call the primary constructor directly
    if (mask0 == 0xff037fc7.toInt()) {
      // Reading all ten optional keys clears bits 3-5, 15 and 18-23, which leaves 0xff037fc7.
      // Every other bit stays set, including bit 24 for profileType. Example: without ads_midroll,
      // bit 4 stays set, the mask is 0xff037fd7, and the else branch runs. Here the equality
      // guarantees that all ten locals were assigned, so their !! cannot fail. profileType is
      // omitted, so its declared default applies.
      @Suppress("UNCHECKED_CAST")
        return ConfigData(
          currentTime = currentTime,
          hashSum = hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
          regions = regions ?: throw Util.missingProperty("regions", "regions", reader),
          ads = ads!!,
          adsMidroll = adsMidroll!!,
          adsBanners = adsBanners!!,
          adsGlobal = adsGlobal ?: throw Util.missingProperty("adsGlobal", "ads_global", reader),
          adsBeats = adsBeats ?: throw Util.missingProperty("adsBeats", "ads_beat", reader),
          adsBeatGlobal = adsBeatGlobal ?: throw Util.missingProperty("adsBeatGlobal",
              "ads_beat_global", reader),
          rateTimeout = rateTimeout ?: throw Util.missingProperty("rateTimeout", "rate_timeout",
              reader),
          vpaid = vpaid ?: throw Util.missingProperty("vpaid", "vpaid", reader),
          shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
          adsChannelsDefaults = adsChannelsDefaults ?: throw Util.missingProperty(
              "adsChannelsDefaults", "ads_channels_defaults", reader),
          adsChannels = adsChannels ?: throw Util.missingProperty("adsChannels", "ads_channels",
              reader),
          adsMidrollsPattern = adsMidrollsPattern ?: throw Util.missingProperty(
              "adsMidrollsPattern", "ads_midrolls_pattern", reader),
          adsParamsForReplace = adsParamsForReplace!!,
          getEpgCategory = getEpgCategory ?: throw Util.missingProperty("getEpgCategory",
              "get_epg_category", reader),
          region = region ?: throw Util.missingProperty("region", "region", reader),
          midrollChannels = midrollChannels!!,
          payment = payment!!,
          packs = packs!!,
          valvoroRequestInterval = valvoroRequestInterval!!,
          valvoroCacheTime = valvoroCacheTime!!,
          chromecastId = chromecastId!!,
          yandexSdkUrl = yandexSdkUrl
      )
    } else {
      // The looked-up signature is the 26 parameters in declaration order, then the int mask and
      // DefaultConstructorMarker. The class list must match ConfigData's primary constructor
      // exactly, or getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConfigData> = this.constructorRef ?:
      ConfigData::class.java.getDeclaredConstructor(CurrentTimeData::class.java, String::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java,
          AdsGlobalData::class.java, List::class.java, AdsBeatGlobalData::class.java,
          Long::class.javaPrimitiveType, VpaidData::class.java, String::class.java,
          AdsChannelsDefaultsData::class.java, Map::class.java, Map::class.java, Map::class.java,
          List::class.java, RegionData::class.java, List::class.java, PaymentData::class.java,
          List::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, ProfileType::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor so later calls skip the reflective lookup.
        this.constructorRef = it }

      // Arguments whose mask bit is still set may be null or a placeholder. The synthetic
      // constructor replaces them with the declared defaults, so they are passed through without a
      // null check. A primitive Long slot given null would fail unboxing. That cannot happen here
      // only because valvoroRequestInterval and valvoroCacheTime start at 0L and are never set to
      // null.
      return localConstructor.newInstance(
          // @Nullable currentTime: CurrentTimeData?
          currentTime,
          // @NonNull hashSum: String?
          hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
          // @NonNull regions: List<RegionsData>?
          regions ?: throw Util.missingProperty("regions", "regions", reader),
          // @NonNull ads: List<AdsData>?
          ads,
          // @NonNull adsMidroll: List<AdsData>?
          adsMidroll,
          // @NonNull adsBanners: List<AdsData>?
          adsBanners,
          // @NonNull adsGlobal: AdsGlobalData?
          adsGlobal ?: throw Util.missingProperty("adsGlobal", "ads_global", reader),
          // @NonNull adsBeats: List<AdsBeatData>?
          adsBeats ?: throw Util.missingProperty("adsBeats", "ads_beat", reader),
          // @NonNull adsBeatGlobal: AdsBeatGlobalData?
          adsBeatGlobal ?: throw Util.missingProperty("adsBeatGlobal", "ads_beat_global", reader),
          // @NonNull rateTimeout: Long?
          rateTimeout ?: throw Util.missingProperty("rateTimeout", "rate_timeout", reader),
          // @NonNull vpaid: VpaidData?
          vpaid ?: throw Util.missingProperty("vpaid", "vpaid", reader),
          // @NonNull shareText: String?
          shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
          // @NonNull adsChannelsDefaults: AdsChannelsDefaultsData?
          adsChannelsDefaults ?: throw Util.missingProperty("adsChannelsDefaults",
              "ads_channels_defaults", reader),
          // @NonNull adsChannels: Map<String, AdsChannelData>?
          adsChannels ?: throw Util.missingProperty("adsChannels", "ads_channels", reader),
          // @NonNull adsMidrollsPattern: Map<String, AdsMidrollPatternData>?
          adsMidrollsPattern ?: throw Util.missingProperty("adsMidrollsPattern",
              "ads_midrolls_pattern", reader),
          // @NonNull adsParamsForReplace: Map<String, Map<String, String>>?
          adsParamsForReplace,
          // @NonNull getEpgCategory: List<Long>?
          getEpgCategory ?: throw Util.missingProperty("getEpgCategory", "get_epg_category",
              reader),
          // @NonNull region: RegionData?
          region ?: throw Util.missingProperty("region", "region", reader),
          // @NonNull midrollChannels: List<String>?
          midrollChannels,
          // @NonNull payment: PaymentData?
          payment,
          // @NonNull packs: List<PackData>?
          packs,
          // @NonNull valvoroRequestInterval: Long?
          valvoroRequestInterval,
          // @NonNull valvoroCacheTime: Long?
          valvoroCacheTime,
          // @NonNull chromecastId: String?
          chromecastId,
          // profileType: left to its default value
          null,
          // @Nullable yandexSdkUrl: String?
          yandexSdkUrl,
          // mask of parameters that use their default values
          mask0,
          // DefaultConstructorMarker
          null
      )
    }
  }

  /**
   * Always writes a complete object; there is no branch for leaving out default-valued properties.
   */
  override fun toJson(writer: JsonWriter, value_: ConfigData?) {
    // Refuses a null value; callers that need to write null wrap this adapter with nullSafe(), as
    // the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys follow the same order as options. When current_time or yandex_sdk_url is null, Moshi
    // drops that member unless the writer has serializeNulls enabled.
    writer.beginObject()
    writer.name("current_time")
    nullableCurrentTimeDataAdapter.toJson(writer, value_.currentTime)

    writer.name("hashsum")
    stringAdapter.toJson(writer, value_.hashSum)

    writer.name("regions")
    listOfRegionsDataAdapter.toJson(writer, value_.regions)

    writer.name("ads")
    listOfAdsDataAdapter.toJson(writer, value_.ads)

    writer.name("ads_midroll");
    listOfAdsDataAdapter.toJson(writer, value_.adsMidroll)

    writer.name("ads_banners")
    listOfAdsDataAdapter.toJson(writer, value_.adsBanners)

    writer.name("ads_global")
    adsGlobalDataAdapter.toJson(writer, value_.adsGlobal)

    writer.name("ads_beat")
    listOfAdsBeatDataAdapter.toJson(writer, value_.adsBeats)

    writer.name("ads_beat_global")
    adsBeatGlobalDataAdapter.toJson(writer, value_.adsBeatGlobal)

    writer.name("rate_timeout")
    longAdapter.toJson(writer, value_.rateTimeout)

    writer.name("vpaid")
    vpaidDataAdapter.toJson(writer, value_.vpaid)

    writer.name("share_text")
    stringAdapter.toJson(writer, value_.shareText)

    writer.name("ads_channels_defaults")
    adsChannelsDefaultsDataAdapter.toJson(writer, value_.adsChannelsDefaults)

    writer.name("ads_channels")
    mapOfStringAdsChannelDataAdapter.toJson(writer, value_.adsChannels)

    writer.name("ads_midrolls_pattern")
    mapOfStringAdsMidrollPatternDataAdapter.toJson(writer, value_.adsMidrollsPattern)

    writer.name("ads_replace_param");
    mapOfStringMapOfStringStringAdapter.toJson(writer, value_.adsParamsForReplace)

    writer.name("get_epg_category")
    listOfLongAdapter.toJson(writer, value_.getEpgCategory)

    writer.name("region")
    regionDataAdapter.toJson(writer, value_.region)

    writer.name("midroll_channels");
    listOfStringAdapter.toJson(writer, value_.midrollChannels)

    writer.name("payment")
    paymentDataAdapter.toJson(writer, value_.payment)

    writer.name("packs")
    listOfPackDataAdapter.toJson(writer, value_.packs)

    // The Kotlin property names differ from the JSON keys; these keys must match the ones fromJson
    // reads at indices 21 and 22.
    writer.name("interval_request_v")
    longAdapter.toJson(writer, value_.valvoroRequestInterval)

    writer.name("cache_ttl_v")
    longAdapter.toJson(writer, value_.valvoroCacheTime)

    writer.name("chromecast_id")
    stringAdapter.toJson(writer, value_.chromecastId)

    writer.name("yandex_sdk_url");
    nullableStringAdapter.toJson(writer, value_.yandexSdkUrl)

    // No profileType key is written, and fromJson has no branch for one. So writing a ConfigData
    // and reading it back gives profileType its constructor default.
    writer.endObject()
  }
}
