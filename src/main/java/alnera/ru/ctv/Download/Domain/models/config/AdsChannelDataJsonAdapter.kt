/*
 * Parses and writes AdsChannelData as a JSON object with Moshi. fromJson reads keys in any order
 * and records in a bit mask which of the ten fields were present. If all ten were present, it
 * calls the normal constructor. Otherwise it calls the synthetic defaults constructor, which is
 * looked up once by reflection and cached. toJson always writes all ten keys in a fixed order.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsChannelDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdsChannelData>() {
  /**
   * The position of each name here is the index returned by selectName, so this order must match
   * the when branches 0 to 9 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allow_first_start",
      "ads_count", "allow_not_target_ads", "show_button_and_text", "show_interstitial_target",
      "show_timeout", "shuffle_all", "ads_lg_type", "ads_amount_pre", "ads_sequence_pre")

  /**
   * One adapter is reused for all seven Boolean fields, and the Int adapter below is likewise
   * shared by the three Int fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "allowFirstStart")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "adsCount")

  /**
   * The element type is Integer (the object type), because a generic List cannot hold primitive
   * ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "adsSequencePre")

  /**
   * Caches the reflective constructor across calls. If two threads race, both look up the same
   * constructor, so the extra write does no harm.
   */
  @Volatile
  private var constructorRef: Constructor<AdsChannelData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AdsChannelData").append(')')
    }

  override fun fromJson(reader: JsonReader): AdsChannelData {
    // These starting values are only placeholders. A field left absent from the JSON gets the data
    // class default through the mask, not these values.
    var allowFirstStart: Boolean? = false
    var adsCount: Int? = 0
    var allowNotTargetAds: Boolean? = false
    var showButtonAndText: Boolean? = false
    var showInterstitialTarget: Boolean? = false
    var showTimeout: Boolean? = false
    var shuffleAll: Boolean? = false
    var adsLgType: Int? = 0
    var adsAmountPre: Int? = 0
    var adsSequencePre: List<Int>? = null
    // Each cleared bit marks a parameter that was present in the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins, and clearing its bit again changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for any field throws rather than falling back to the default.
          allowFirstStart = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("allowFirstStart", "allow_first_start", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          adsCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsCount", "ads_count", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          allowNotTargetAds = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("allowNotTargetAds", "allow_not_target_ads", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          showButtonAndText = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showButtonAndText", "show_button_and_text", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          showInterstitialTarget = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showInterstitialTarget", "show_interstitial_target",
              reader)
          mask = mask and 16.inv()
        }
        5 -> {
          showTimeout = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showTimeout", "show_timeout", reader)
          mask = mask and 32.inv()
        }
        6 -> {
          shuffleAll = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("shuffleAll", "shuffle_all", reader)
          mask = mask and 64.inv()
        }
        7 -> {
          adsLgType = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsLgType", "ads_lg_type", reader)
          mask = mask and 128.inv()
        }
        8 -> {
          adsAmountPre = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsAmountPre", "ads_amount_pre", reader)
          mask = mask and 256.inv()
        }
        9 -> {
          adsSequencePre = listOfIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adsSequencePre", "ads_sequence_pre", reader)
          mask = mask and 512.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has only the low ten bits cleared, which means all ten keys were seen. For
    // example, JSON containing only ads_count leaves the mask at -1 and not 2, which is
    // 0xfffffffd. That value does not match, so the defaults path is taken.
    if (mask == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdsChannelData(
          allowFirstStart = allowFirstStart!!,
          adsCount = adsCount!!,
          allowNotTargetAds = allowNotTargetAds!!,
          showButtonAndText = showButtonAndText!!,
          showInterstitialTarget = showInterstitialTarget!!,
          showTimeout = showTimeout!!,
          shuffleAll = shuffleAll!!,
          adsLgType = adsLgType!!,
          adsAmountPre = adsAmountPre!!,
          adsSequencePre = adsSequencePre as List<Int>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdsChannelData> =
          this.constructorRef ?:
          AdsChannelData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The parameter list mirrors the ten properties in declaration order, followed by the Int
        // mask and the marker type.
        this.constructorRef = it
      }
      // Each bit still set in the mask makes the constructor ignore the matching argument and use
      // the declared default. In the ads_count example, adsCount comes from the JSON and the other
      // nine fields get their defaults.
      return localConstructor.newInstance(
          allowFirstStart,
          adsCount,
          allowNotTargetAds,
          showButtonAndText,
          showInterstitialTarget,
          showTimeout,
          shuffleAll,
          adsLgType,
          adsAmountPre,
          adsSequencePre,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdsChannelData?) {
    // Null is rejected here. Callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Default values are written out too, so the output always contains every key even when the
    // input JSON omitted some.
    writer.beginObject()
    writer.name("allow_first_start")
    booleanAdapter.toJson(writer, value_.allowFirstStart)
    writer.name("ads_count")
    intAdapter.toJson(writer, value_.adsCount)
    writer.name("allow_not_target_ads")
    booleanAdapter.toJson(writer, value_.allowNotTargetAds)
    writer.name("show_button_and_text")
    booleanAdapter.toJson(writer, value_.showButtonAndText)
    writer.name("show_interstitial_target")
    booleanAdapter.toJson(writer, value_.showInterstitialTarget)
    writer.name("show_timeout")
    booleanAdapter.toJson(writer, value_.showTimeout)
    writer.name("shuffle_all")
    booleanAdapter.toJson(writer, value_.shuffleAll)
    writer.name("ads_lg_type")
    intAdapter.toJson(writer, value_.adsLgType)
    writer.name("ads_amount_pre")
    intAdapter.toJson(writer, value_.adsAmountPre)
    writer.name("ads_sequence_pre")
    listOfIntAdapter.toJson(writer, value_.adsSequencePre)
    writer.endObject()
  }
}
