/*
 * Converts between a JSON configuration object and ConfigData with Moshi, reading and writing 41
 * snake_case keys through one delegate adapter per property type. fromJson collects each value
 * into a local variable and rejects an explicit null for non-nullable properties as it reads. It
 * also records, in two bit masks, which properties that have constructor defaults were actually
 * present. After the object ends, it calls the ConfigData constructor directly when every
 * defaulted property was present. Otherwise it calls the Kotlin default-argument constructor
 * through reflection, passing the masks so that absent properties take their declared defaults.
 * toJson writes the same keys back in a fixed order.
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
 * Takes a Moshi instance and resolves the adapters for the nested types once, in the property
 * initializers below. One instance serves every conversion, and its only mutable state is the
 * cached reflective constructor.
 */
internal class ConfigDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigData>() {
  /**
   * The position of each name is the index selectName returns, and the when branches in fromJson
   * are numbered to match, so inserting or reordering a name here means renumbering every branch
   * after it. A key that is not in this list yields -1. Some JSON names differ from the Kotlin
   * names: "lime_events_url" fills rumEventsUrl, "teleport" fills teleportState and "docs" fills
   * docsData.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hashsum", "regions",
      "ads_global", "ads_beat", "ads_beat_global", "rate_timeout", "vpaid", "share_text",
      "ads_channels_defaults", "ads_channels", "ads_midrolls_pattern", "ads_replace_param",
      "get_epg_category", "region", "interval_request_v", "cache_ttl_v", "chromecast_id",
      "yandex_sdk_url", "vpn_enabled", "date_activate_v", "date_activate_m", "date_activate_n",
      "lime_events_url", "current_time", "ads", "ads_midroll", "ads_banners", "midroll_channels",
      "payment", "packs", "tvis_enabled_channels", "ads_teletarget", "docs", "auto_pause",
      "teleport", "start_category_id", "start_popular_category", "max_quality_auto",
      "max_quality_saving_traffic", "criterion_rotation", "replace_values_monitoring")

  /**
   * Shared by hashSum, shareText and chromecastId, since all three are String; the last argument
   * names only the first property that uses it. The elvis throw at each call site is what rejects
   * a JSON null for these properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "hashSum")

  /**
   * regions is required, so an empty JSON array decodes to an empty list and passes; only null or
   * a missing key is rejected.
   */
  private val listOfRegionsDataAdapter: JsonAdapter<List<RegionsData>> =
      moshi.adapter<List<RegionsData>>(Types.newParameterizedType(List::class.java,
      RegionsData::class.java), emptySet(), "regions")

  private val adsGlobalDataAdapter: JsonAdapter<AdsGlobalData> =
      moshi.adapter<AdsGlobalData>(AdsGlobalData::class.java, emptySet(), "adsGlobal")

  private val listOfAdsBeatDataAdapter: JsonAdapter<List<AdsBeatData>> =
      moshi.adapter<List<AdsBeatData>>(Types.newParameterizedType(List::class.java,
      AdsBeatData::class.java), emptySet(), "adsBeats")

  private val adsBeatGlobalDataAdapter: JsonAdapter<AdsBeatGlobalData> =
      moshi.adapter<AdsBeatGlobalData>(AdsBeatGlobalData::class.java, emptySet(),
      "adsBeatGlobal")

  /**
   * Shared by rateTimeout, both valvoro values and the three dateActivate values, all of which are
   * Long in ConfigData.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "rateTimeout")

  private val vpaidDataAdapter: JsonAdapter<VpaidData> =
      moshi.adapter<VpaidData>(VpaidData::class.java, emptySet(), "vpaid")

  private val adsChannelsDefaultsDataAdapter: JsonAdapter<AdsChannelsDefaultsData> =
      moshi.adapter<AdsChannelsDefaultsData>(AdsChannelsDefaultsData::class.java, emptySet(),
      "adsChannelsDefaults")

  /**
   * Decodes a JSON object with string keys into a map of per-key channel data; the map's keys are
   * the object's member names as they appear in the JSON.
   */
  private val mapOfStringAdsChannelDataAdapter: JsonAdapter<Map<String, AdsChannelData>> =
      moshi.adapter<Map<String, AdsChannelData>>(Types.newParameterizedType(Map::class.java,
      String::class.java, AdsChannelData::class.java), emptySet(), "adsChannels")

  private val mapOfStringAdsMidrollPatternDataAdapter:
      JsonAdapter<Map<String, AdsMidrollPatternData>> =
      moshi.adapter<Map<String, AdsMidrollPatternData>>(Types.newParameterizedType(Map::class.java,
      String::class.java, AdsMidrollPatternData::class.java), emptySet(), "adsMidrollsPattern")

  /**
   * Decodes a two-level object such as {"a": {"k": "v"}} into nested string maps for
   * adsParamsForReplace.
   */
  private val mapOfStringMapOfStringStringAdapter: JsonAdapter<Map<String, Map<String, String>>> =
      moshi.adapter<Map<String, Map<String, String>>>(Types.newParameterizedType(Map::class.java,
      String::class.java, Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java)), emptySet(), "adsParamsForReplace")

  /**
   * Elements use the boxed Long class because a List type argument must be an object type; the Int
   * lists below use Int::class.javaObjectType for the same reason.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter<List<Long>>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "getEpgCategory")

  private val regionDataAdapter: JsonAdapter<RegionData> =
      moshi.adapter<RegionData>(RegionData::class.java, emptySet(), "region")

  /**
   * Serves the nullable string properties yandexSdkUrl, rumEventsUrl and
   * replaceMonitoringPackageName, where a JSON null is kept as null instead of raising an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "yandexSdkUrl")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "vpnEnabled")

  private val nullableCurrentTimeDataAdapter: JsonAdapter<CurrentTimeData?> =
      moshi.adapter<CurrentTimeData?>(CurrentTimeData::class.java, emptySet(), "currentTime")

  private val listOfAdsDataAdapter: JsonAdapter<List<AdsData>> =
      moshi.adapter<List<AdsData>>(Types.newParameterizedType(List::class.java, AdsData::class.java),
      emptySet(), "ads")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "midrollChannels")

  private val paymentDataAdapter: JsonAdapter<PaymentData> =
      moshi.adapter<PaymentData>(PaymentData::class.java, emptySet(), "payment")

  private val listOfPackDataAdapter: JsonAdapter<List<PackData>> =
      moshi.adapter<List<PackData>>(Types.newParameterizedType(List::class.java,
      PackData::class.java), emptySet(), "packs")

  /**
   * Nullable counterpart of listOfIntAdapter, used only for tvisEnabledChannels so that a JSON
   * null is accepted.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter<List<Int>?>(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "tvisEnabledChannels")

  private val listOfAdsTeletargetDataAdapter: JsonAdapter<List<AdsTeletargetData>> =
      moshi.adapter<List<AdsTeletargetData>>(Types.newParameterizedType(List::class.java,
      AdsTeletargetData::class.java), emptySet(), "adsTeletarget")

  /**
   * docsData is read from the key "docs". Like the other defaulted non-null objects, a JSON null
   * here throws instead of falling back to the default.
   */
  private val docsDataAdapter: JsonAdapter<DocsData> =
      moshi.adapter<DocsData>(DocsData::class.java, emptySet(), "docsData")

  private val autoPauseAdapter: JsonAdapter<AutoPause> =
      moshi.adapter<AutoPause>(AutoPause::class.java, emptySet(), "autoPause")

  private val teleportDataAdapter: JsonAdapter<TeleportData> =
      moshi.adapter<TeleportData>(TeleportData::class.java, emptySet(), "teleportState")

  /**
   * Uses the boxed Integer type so that startCategoryId can hold null, while intAdapter below uses
   * the primitive type for the two maxQuality values.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "startCategoryId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "maxQualityAuto")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "criterionRotations")

  @Volatile
  private var constructorRef: Constructor<ConfigData>? = null

  /**
   * Returns a fixed label naming the adapter and its target type, independent of any instance
   * state.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ConfigData").append(')')
  }

  /**
   * Reads one JSON object and throws a JsonDataException built by Util when a non-nullable
   * property holds null or a required property is absent. Unknown keys are skipped, and a repeated
   * key overwrites the earlier value. For example, an object with only the required keys leaves
   * every defaulted property absent, so construction goes through the reflective default-argument
   * path.
   */
  override fun fromJson(reader: JsonReader): ConfigData {
      var hashSum: String? = null
      var regions: List<RegionsData>? = null
      var adsGlobal: AdsGlobalData? = null
      var adsBeats: List<AdsBeatData>? = null
      var adsBeatGlobal: AdsBeatGlobalData? = null
      // This required Long is boxed so that a missing key shows up as null at construction time
      // and is reported as a missing property.
      var rateTimeout: Long? = null
      var vpaid: VpaidData? = null
      var shareText: String? = null
      var adsChannelsDefaults: AdsChannelsDefaultsData? = null
      var adsChannels: Map<String, AdsChannelData>? = null
      var adsMidrollsPattern: Map<String, AdsMidrollPatternData>? = null
      var adsParamsForReplace: Map<String, Map<String, String>>? = null
      var getEpgCategory: List<Long>? = null
      var region: RegionData? = null
      // Defaulted primitives start at 0L, false or 0 only as placeholders. When their key is
      // absent, the matching mask bit stays set and the constructor uses the declared default
      // instead of this value.
      var valvoroRequestInterval: Long = 0L
      var valvoroCacheTime: Long = 0L
      var chromecastId: String? = null
      var yandexSdkUrl: String? = null
      var vpnEnabled: Boolean = false
      var dateActivateV: Long = 0L
      var dateActivateM: Long = 0L
      var dateActivateN: Long = 0L
      var rumEventsUrl: String? = null
      var currentTime: CurrentTimeData? = null
      var ads: List<AdsData>? = null
      var adsMidroll: List<AdsData>? = null
      var adsBanners: List<AdsData>? = null
      var midrollChannels: List<String>? = null
      var payment: PaymentData? = null
      var packs: List<PackData>? = null
      var tvisEnabledChannels: List<Int>? = null
      var adsTeletarget: List<AdsTeletargetData>? = null
      var docsData: DocsData? = null
      var autoPause: AutoPause? = null
      var teleportState: TeleportData? = null
      // startCategoryId is nullable and has a default. Null here therefore serves both as the
      // value for an explicit JSON null and as the placeholder for an absent key, and the mask bit
      // decides which one applies.
      var startCategoryId: Int? = null
      var startPopularCategory: Boolean = false
      var maxQualityAuto: Int = 0
      var maxQualitySavingTraffic: Int = 0
      var criterionRotations: List<Int>? = null
      var replaceMonitoringPackageName: String? = null
      // Each bit stands for one constructor parameter by position: mask0 covers parameters 0 to 31
      // and mask1 covers parameters 32 to 41. Both masks start with every bit set, and reading a
      // defaulted property clears its bit. Properties without a default never clear a bit.
      var mask0: Int = -1
      var mask1: Int = -1
      // beginObject throws if the next token is not an object, so a top-level array or primitive
      // fails before any field is read.
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // Required property: a JSON null throws at once, while a missing key is only detected
          // after the loop.
          0 -> hashSum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashSum", "hashsum",
              reader)
          1 -> regions = listOfRegionsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regions",
              "regions", reader)
          2 -> adsGlobal = adsGlobalDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsGlobal",
              "ads_global", reader)
          3 -> adsBeats = listOfAdsBeatDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsBeats",
              "ads_beat", reader)
          4 -> adsBeatGlobal = adsBeatGlobalDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsBeatGlobal", "ads_beat_global", reader)
          5 -> rateTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rateTimeout",
              "rate_timeout", reader)
          6 -> vpaid = vpaidDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vpaid", "vpaid",
              reader)
          7 -> shareText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText",
              "share_text", reader)
          8 -> adsChannelsDefaults = adsChannelsDefaultsDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsChannelsDefaults", "ads_channels_defaults", reader)
          9 -> adsChannels = mapOfStringAdsChannelDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsChannels", "ads_channels", reader)
          10 -> adsMidrollsPattern = mapOfStringAdsMidrollPatternDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsMidrollsPattern", "ads_midrolls_pattern", reader)
          // adsParamsForReplace is constructor parameter 11, so reading it clears bit 11 (0x800)
          // of mask0. Bits are keyed by constructor position, not by branch number. That is why
          // later branches are shifted: branch 19 clears bit 20, and branch 30 clears bit 31.
          11 -> {
            adsParamsForReplace = mapOfStringMapOfStringStringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("adsParamsForReplace", "ads_replace_param", reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
          }
          12 -> getEpgCategory = listOfLongAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("getEpgCategory", "get_epg_category", reader)
          13 -> region = regionDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region",
              reader)
          // The bit is cleared only after a successful read, so a JSON null throws before the mask
          // changes. A duplicate key clears an already clear bit again, with no further effect.
          14 -> {
            valvoroRequestInterval = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("valvoroRequestInterval", "interval_request_v", reader)
            mask0 = mask0 and 0xffffbfff.toInt()
          }
          15 -> {
            valvoroCacheTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valvoroCacheTime",
                "cache_ttl_v", reader)
            mask0 = mask0 and 0xffff7fff.toInt()
          }
          16 -> {
            chromecastId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromecastId",
                "chromecast_id", reader)
            mask0 = mask0 and 0xfffeffff.toInt()
          }
          // yandexSdkUrl has no constructor default, so no mask bit is touched; an absent key
          // simply leaves it null.
          17 -> yandexSdkUrl = nullableStringAdapter.fromJson(reader)
          18 -> {
            vpnEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vpnEnabled",
                "vpn_enabled", reader)
            mask0 = mask0 and 0xfffbffff.toInt()
          }
          19 -> {
            dateActivateV = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateActivateV",
                "date_activate_v", reader)
            mask0 = mask0 and 0xffefffff.toInt()
          }
          20 -> {
            dateActivateM = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateActivateM",
                "date_activate_m", reader)
            mask0 = mask0 and 0xffdfffff.toInt()
          }
          21 -> {
            dateActivateN = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateActivateN",
                "date_activate_n", reader)
            mask0 = mask0 and 0xffbfffff.toInt()
          }
          // For a nullable defaulted property, an explicit JSON null still clears the bit, so the
          // constructor receives null rather than its declared default. Only an absent key yields
          // the default.
          22 -> {
            rumEventsUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xff7fffff.toInt()
          }
          23 -> {
            currentTime = nullableCurrentTimeDataAdapter.fromJson(reader)
            mask0 = mask0 and 0xfeffffff.toInt()
          }
          24 -> {
            ads = listOfAdsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads", reader)
            mask0 = mask0 and 0xfdffffff.toInt()
          }
          25 -> {
            adsMidroll = listOfAdsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsMidroll",
                "ads_midroll", reader)
            mask0 = mask0 and 0xfbffffff.toInt()
          }
          26 -> {
            adsBanners = listOfAdsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsBanners",
                "ads_banners", reader)
            mask0 = mask0 and 0xf7ffffff.toInt()
          }
          27 -> {
            midrollChannels = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midrollChannels",
                "midroll_channels", reader)
            mask0 = mask0 and 0xefffffff.toInt()
          }
          28 -> {
            payment = paymentDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payment", "payment",
                reader)
            mask0 = mask0 and 0xdfffffff.toInt()
          }
          29 -> {
            packs = listOfPackDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packs", "packs",
                reader)
            mask0 = mask0 and 0xbfffffff.toInt()
          }
          // Parameter 31 is the top bit of mask0. 0x7fffffff already fits in an Int, so no toInt
          // conversion is needed.
          30 -> {
            tvisEnabledChannels = nullableListOfIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x7fffffff
          }
          // From parameter 32 on, bits move to mask1: adsTeletarget clears bit 0, and each later
          // property clears the next bit, up to bit 9 for replaceMonitoringPackageName.
          31 -> {
            adsTeletarget = listOfAdsTeletargetDataAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("adsTeletarget", "ads_teletarget", reader)
            mask1 = mask1 and 0xfffffffe.toInt()
          }
          32 -> {
            docsData = docsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("docsData", "docs",
                reader)
            mask1 = mask1 and 0xfffffffd.toInt()
          }
          33 -> {
            autoPause = autoPauseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoPause",
                "auto_pause", reader)
            mask1 = mask1 and 0xfffffffb.toInt()
          }
          34 -> {
            teleportState = teleportDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teleportState",
                "teleport", reader)
            mask1 = mask1 and 0xfffffff7.toInt()
          }
          35 -> {
            startCategoryId = nullableIntAdapter.fromJson(reader)
            mask1 = mask1 and 0xffffffef.toInt()
          }
          36 -> {
            startPopularCategory = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("startPopularCategory", "start_popular_category", reader)
            mask1 = mask1 and 0xffffffdf.toInt()
          }
          37 -> {
            maxQualityAuto = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxQualityAuto",
                "max_quality_auto", reader)
            mask1 = mask1 and 0xffffffbf.toInt()
          }
          38 -> {
            maxQualitySavingTraffic = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("maxQualitySavingTraffic", "max_quality_saving_traffic", reader)
            mask1 = mask1 and 0xffffff7f.toInt()
          }
          39 -> {
            criterionRotations = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("criterionRotations", "criterion_rotation", reader)
            mask1 = mask1 and 0xfffffeff.toInt()
          }
          40 -> {
            replaceMonitoringPackageName = nullableStringAdapter.fromJson(reader)
            mask1 = mask1 and 0xfffffdff.toInt()
          }
          -1 -> {
            // selectName returned -1 for an unknown key, so the name and its whole value,
            // including any nested object or array, are consumed. This leaves the reader
            // positioned at the next key.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      // endObject consumes the closing brace; the loop has already read every member, so the
      // reader is past the whole object after this call.
      reader.endObject()
      // 0xa37ff is mask0 with exactly bits 11, 14 to 16, 18 and 20 to 31 cleared, and 0xfffffc00
      // is mask1 with bits 0 to 9 cleared, so this branch runs only when every defaulted property
      // appeared. If one key is missing, say vpn_enabled, bit 18 (0x40000) stays set, mask0
      // becomes 0xe37ff, and decoding falls through to the reflective path.
      if (mask0 == 0xa37ff && mask1 == 0xfffffc00.toInt()) {
        // Direct constructor call. Each !! operand is non-null here because its cleared bit proves
        // the key was read, and that read throws on null. Required properties have no bit, so they
        // are still checked with missingProperty. Parameter 19 is not passed, so its default
        // applies.
        return ConfigData(
          hashSum = hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
          regions = regions ?: throw Util.missingProperty("regions", "regions", reader),
          adsGlobal = adsGlobal ?: throw Util.missingProperty("adsGlobal", "ads_global", reader),
          adsBeats = adsBeats ?: throw Util.missingProperty("adsBeats", "ads_beat", reader),
          adsBeatGlobal = adsBeatGlobal ?: throw Util.missingProperty("adsBeatGlobal",
              "ads_beat_global", reader),
          rateTimeout = rateTimeout ?: throw Util.missingProperty("rateTimeout", "rate_timeout",
              reader),
          vpaid = vpaid ?: throw Util.missingProperty("vpaid", "vpaid", reader),
          shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
          adsChannelsDefaults = adsChannelsDefaults ?: throw Util.missingProperty("adsChannelsDefaults",
              "ads_channels_defaults", reader),
          adsChannels = adsChannels ?: throw Util.missingProperty("adsChannels", "ads_channels",
              reader),
          adsMidrollsPattern = adsMidrollsPattern ?: throw Util.missingProperty("adsMidrollsPattern",
              "ads_midrolls_pattern", reader),
          adsParamsForReplace = adsParamsForReplace!!,
          getEpgCategory = getEpgCategory ?: throw Util.missingProperty("getEpgCategory",
              "get_epg_category", reader),
          region = region ?: throw Util.missingProperty("region", "region", reader),
          valvoroRequestInterval = valvoroRequestInterval,
          valvoroCacheTime = valvoroCacheTime,
          chromecastId = chromecastId!!,
          yandexSdkUrl = yandexSdkUrl,
          vpnEnabled = vpnEnabled,
          dateActivateV = dateActivateV,
          dateActivateM = dateActivateM,
          dateActivateN = dateActivateN,
          rumEventsUrl = rumEventsUrl,
          currentTime = currentTime,
          ads = ads!!,
          adsMidroll = adsMidroll!!,
          adsBanners = adsBanners!!,
          midrollChannels = midrollChannels!!,
          payment = payment!!,
          packs = packs!!,
          tvisEnabledChannels = tvisEnabledChannels,
          adsTeletarget = adsTeletarget!!,
          docsData = docsData!!,
          autoPause = autoPause!!,
          teleportState = teleportState!!,
          startCategoryId = startCategoryId,
          startPopularCategory = startPopularCategory,
          maxQualityAuto = maxQualityAuto,
          maxQualitySavingTraffic = maxQualitySavingTraffic,
          criterionRotations = criterionRotations!!,
          replaceMonitoringPackageName = replaceMonitoringPackageName
        )
      }
      // Looks up the synthetic constructor Kotlin emits for default arguments. Its parameters are
      // the 42 declared parameters in order, then one Int mask per 32 parameters, then the
      // DefaultConstructorMarker. The listed types must match ConfigData's parameter list exactly,
      // or getDeclaredConstructor throws NoSuchMethodException on first use.
      val localConstructor: Constructor<ConfigData> = this.constructorRef ?:
          ConfigData::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, AdsGlobalData::class.java, List::class.java,
          AdsBeatGlobalData::class.java, Long::class.javaPrimitiveType, VpaidData::class.java,
          String::class.java, AdsChannelsDefaultsData::class.java, Map::class.java,
          Map::class.java, Map::class.java, List::class.java, RegionData::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, CurrentTimeData::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, PaymentData::class.java, List::class.java,
          List::class.java, List::class.java, DocsData::class.java, AutoPause::class.java,
          TeleportData::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required values are still checked for absence. Defaulted values are passed as they stand,
      // including null or zero placeholders, because a set mask bit makes the constructor use the
      // declared default instead. Parameter 19 is never read from JSON, so it always receives 0
      // with bit 19 left set. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
          regions ?: throw Util.missingProperty("regions", "regions", reader),
          adsGlobal ?: throw Util.missingProperty("adsGlobal", "ads_global", reader),
          adsBeats ?: throw Util.missingProperty("adsBeats", "ads_beat", reader),
          adsBeatGlobal ?: throw Util.missingProperty("adsBeatGlobal", "ads_beat_global",
              reader),
          rateTimeout ?: throw Util.missingProperty("rateTimeout", "rate_timeout", reader),
          vpaid ?: throw Util.missingProperty("vpaid", "vpaid", reader),
          shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
          adsChannelsDefaults ?: throw Util.missingProperty("adsChannelsDefaults",
              "ads_channels_defaults", reader),
          adsChannels ?: throw Util.missingProperty("adsChannels", "ads_channels", reader),
          adsMidrollsPattern ?: throw Util.missingProperty("adsMidrollsPattern",
              "ads_midrolls_pattern", reader),
          adsParamsForReplace, // This parameter has a default value
          getEpgCategory ?: throw Util.missingProperty("getEpgCategory", "get_epg_category",
              reader),
          region ?: throw Util.missingProperty("region", "region", reader),
          valvoroRequestInterval,
          valvoroCacheTime,
          chromecastId,
          yandexSdkUrl,
          vpnEnabled,
          0,
          dateActivateV,
          dateActivateM,
          dateActivateN,
          rumEventsUrl,
          currentTime,
          ads,
          adsMidroll,
          adsBanners,
          midrollChannels,
          payment,
          packs,
          tvisEnabledChannels,
          adsTeletarget,
          docsData,
          autoPause,
          teleportState,
          startCategoryId,
          startPopularCategory,
          maxQualityAuto,
          maxQualitySavingTraffic,
          criterionRotations,
          replaceMonitoringPackageName,
          mask0,
          mask1,
          null
      )
  }

  /**
   * Writes the 41 keys in the same order as the options list, mapping each property back to its
   * JSON name; parameter 19 has no key and is not written. Each value goes through the same
   * adapter fromJson uses, so reading and writing share one mapping.
   */
  override fun toJson(writer: JsonWriter, value: ConfigData?) {
      // A top-level null is rejected rather than written as JSON null; callers that need nullable
      // output must wrap this adapter with nullSafe().
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("hashsum")
      stringAdapter.toJson(writer, value.hashSum)
      writer.name("regions")
      listOfRegionsDataAdapter.toJson(writer, value.regions)
      writer.name("ads_global")
      adsGlobalDataAdapter.toJson(writer, value.adsGlobal)
      writer.name("ads_beat")
      listOfAdsBeatDataAdapter.toJson(writer, value.adsBeats)
      writer.name("ads_beat_global")
      adsBeatGlobalDataAdapter.toJson(writer, value.adsBeatGlobal)
      writer.name("rate_timeout")
      longAdapter.toJson(writer, value.rateTimeout)
      writer.name("vpaid")
      vpaidDataAdapter.toJson(writer, value.vpaid)
      writer.name("share_text")
      stringAdapter.toJson(writer, value.shareText)
      writer.name("ads_channels_defaults")
      adsChannelsDefaultsDataAdapter.toJson(writer, value.adsChannelsDefaults)
      writer.name("ads_channels")
      mapOfStringAdsChannelDataAdapter.toJson(writer, value.adsChannels)
      writer.name("ads_midrolls_pattern")
      mapOfStringAdsMidrollPatternDataAdapter.toJson(writer, value.adsMidrollsPattern)
      writer.name("ads_replace_param")
      mapOfStringMapOfStringStringAdapter.toJson(writer, value.adsParamsForReplace)
      writer.name("get_epg_category")
      listOfLongAdapter.toJson(writer, value.getEpgCategory)
      writer.name("region")
      regionDataAdapter.toJson(writer, value.region)
      writer.name("interval_request_v")
      longAdapter.toJson(writer, value.valvoroRequestInterval)
      writer.name("cache_ttl_v")
      longAdapter.toJson(writer, value.valvoroCacheTime)
      writer.name("chromecast_id")
      stringAdapter.toJson(writer, value.chromecastId)
      // Nullable properties go through the nullable adapters, which write JSON null. Whether the
      // key is kept in the output then depends on the writer's serializeNulls setting.
      writer.name("yandex_sdk_url")
      nullableStringAdapter.toJson(writer, value.yandexSdkUrl)
      writer.name("vpn_enabled")
      booleanAdapter.toJson(writer, value.vpnEnabled)
      writer.name("date_activate_v")
      longAdapter.toJson(writer, value.dateActivateV)
      writer.name("date_activate_m")
      longAdapter.toJson(writer, value.dateActivateM)
      writer.name("date_activate_n")
      longAdapter.toJson(writer, value.dateActivateN)
      writer.name("lime_events_url")
      nullableStringAdapter.toJson(writer, value.rumEventsUrl)
      writer.name("current_time")
      nullableCurrentTimeDataAdapter.toJson(writer, value.currentTime)
      writer.name("ads")
      listOfAdsDataAdapter.toJson(writer, value.ads)
      writer.name("ads_midroll")
      listOfAdsDataAdapter.toJson(writer, value.adsMidroll)
      writer.name("ads_banners")
      listOfAdsDataAdapter.toJson(writer, value.adsBanners)
      writer.name("midroll_channels")
      listOfStringAdapter.toJson(writer, value.midrollChannels)
      writer.name("payment")
      paymentDataAdapter.toJson(writer, value.payment)
      writer.name("packs")
      listOfPackDataAdapter.toJson(writer, value.packs)
      writer.name("tvis_enabled_channels")
      nullableListOfIntAdapter.toJson(writer, value.tvisEnabledChannels)
      writer.name("ads_teletarget")
      listOfAdsTeletargetDataAdapter.toJson(writer, value.adsTeletarget)
      writer.name("docs")
      docsDataAdapter.toJson(writer, value.docsData)
      writer.name("auto_pause")
      autoPauseAdapter.toJson(writer, value.autoPause)
      writer.name("teleport")
      teleportDataAdapter.toJson(writer, value.teleportState)
      writer.name("start_category_id")
      nullableIntAdapter.toJson(writer, value.startCategoryId)
      writer.name("start_popular_category")
      booleanAdapter.toJson(writer, value.startPopularCategory)
      writer.name("max_quality_auto")
      intAdapter.toJson(writer, value.maxQualityAuto)
      writer.name("max_quality_saving_traffic")
      intAdapter.toJson(writer, value.maxQualitySavingTraffic)
      writer.name("criterion_rotation")
      listOfIntAdapter.toJson(writer, value.criterionRotations)
      writer.name("replace_values_monitoring")
      nullableStringAdapter.toJson(writer, value.replaceMonitoringPackageName)
      writer.endObject()
  }
}
