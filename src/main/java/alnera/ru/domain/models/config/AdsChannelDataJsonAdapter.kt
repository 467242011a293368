/*
 * Converts AdsChannelData to and from a JSON object with snake_case keys, delegating each value to
 * Moshi's Boolean, Int or List<Int> adapter. fromJson accepts keys in any order and records which
 * of the eleven fields appeared in a bit mask. When all eleven appeared, it calls the primary
 * constructor. Otherwise it calls a reflective defaults constructor, cached in constructorRef.
 * toJson always writes all eleven fields.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsChannelDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdsChannelData>() {
  /**
   * Key order fixes the index that selectName returns. Both the when branches in fromJson and bit
   * i of the mask (value 1 shl i) depend on that index, so reordering entries means renumbering
   * both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allow_first_start",
      "ads_count", "allow_not_target_ads", "show_button_and_text", "show_interstitial_target",
      "show_timeout", "shuffle_all", "ads_lg_type", "ads_amount_pre", "ads_wait_type",
      "ads_sequence_pre")

  /**
   * One adapter instance serves all six Boolean fields, not only the one named here.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "adsCount")

  /**
   * The element type is boxed Integer because a generic List cannot hold a primitive type
   * argument.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "adsSequencePre")

  /**
   * Set on the first fromJson call that needs defaults and reused afterwards. If two threads race,
   * each looks up and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AdsChannelData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AdsChannelData").append(')') }

  override fun fromJson(reader: JsonReader): AdsChannelData {
    // These are placeholders. A missing key keeps its bit set in mask, and the defaults
    // constructor then ignores the value passed for that field.
    var allowFirstStart: Boolean? = false
    var adsCount: Int? = 0
    var allowNotTargetAds: Boolean? = false
    var showButtonAndText: Boolean? = false
    var showInterstitialTarget: Boolean? = false
    var showTimeout: Boolean? = false
    var shuffleAll: Boolean? = false
    var adsLgType: Int? = 0
    var adsAmountPre: Int? = 0
    var adsWaitType: Int? = 0
    var adsSequencePre: List<Int>? = null
    // All bits start set, meaning that field takes its default. Reading field i clears bit i. For
    // example, the input {ads_count: 3} clears only bit 1, leaving -1 and not 2, which equals -3.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any field throws instead of falling back to the default. A repeated
          // key overwrites the earlier value and clears the same bit again.
          allowFirstStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowFirstStart",
              "allow_first_start", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsCount", "ads_count",
              reader)
          mask = mask and (2.inv())
        }
        2 -> {
          allowNotTargetAds = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("allowNotTargetAds", "allow_not_target_ads", reader)
          mask = mask and (4.inv())
        }
        3 -> {
          showButtonAndText = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showButtonAndText", "show_button_and_text", reader)
          mask = mask and (8.inv())
        }
        4 -> {
          showInterstitialTarget = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showInterstitialTarget", "show_interstitial_target", reader)
          mask = mask and (16.inv())
        }
        5 -> {
          showTimeout = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showTimeout", "show_timeout", reader)
          mask = mask and (32.inv())
        }
        6 -> {
          shuffleAll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shuffleAll",
              "shuffle_all", reader)
          mask = mask and (64.inv())
        }
        7 -> {
          adsLgType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsLgType",
              "ads_lg_type", reader)
          mask = mask and (128.inv())
        }
        8 -> {
          adsAmountPre = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsAmountPre",
              "ads_amount_pre", reader)
          mask = mask and (256.inv())
        }
        9 -> {
          adsWaitType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsWaitType",
              "ads_wait_type", reader)
          mask = mask and (512.inv())
        }
        10 -> {
          adsSequencePre = listOfIntAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("adsSequencePre", "ads_sequence_pre", reader)
          mask = mask and (1024.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2048 is -1 with its low eleven bits cleared. It occurs only when every key was present, so
    // the non-null assertions below cannot fail.
    return if (mask == -2048) {
      // All parameters with defaults are set, invoke the constructor directly
      AdsChannelData(
          allowFirstStart = allowFirstStart!!,
          adsCount = adsCount!!,
          allowNotTargetAds = allowNotTargetAds!!,
          showButtonAndText = showButtonAndText!!,
          showInterstitialTarget = showInterstitialTarget!!,
          showTimeout = showTimeout!!,
          shuffleAll = shuffleAll!!,
          adsLgType = adsLgType!!,
          adsAmountPre = adsAmountPre!!,
          adsWaitType = adsWaitType!!,
          adsSequencePre = adsSequencePre!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AdsChannelData> = this.constructorRef ?:
          AdsChannelData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor takes the eleven values, then the mask selecting which ones to
      // replace with the class's declared defaults, then a null marker. adsSequencePre can still
      // be null here only when bit 10 is set.
      val instance = localConstructor.newInstance(
          allowFirstStart,
          adsCount,
          allowNotTargetAds,
          showButtonAndText,
          showInterstitialTarget,
          showTimeout,
          shuffleAll,
          adsLgType,
          adsAmountPre,
          adsWaitType,
          adsSequencePre,
          mask,
          null
      )
      instance
    }
  }

  /**
   * Fields are written in the same order as options. Feeding the output back to fromJson therefore
   * clears every bit and takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: AdsChannelData?) {
    // Null values are rejected here. Callers that need to write null must use nullSafe() on this
    // adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    writer.name("ads_wait_type")
    intAdapter.toJson(writer, value_.adsWaitType)
    writer.name("ads_sequence_pre")
    listOfIntAdapter.toJson(writer, value_.adsSequencePre)
    writer.endObject()
  }
}
