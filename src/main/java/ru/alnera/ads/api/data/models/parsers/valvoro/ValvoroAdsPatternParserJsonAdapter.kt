/*
 * Converts ValvoroAdsPatternParser to and from a JSON object for Moshi. fromJson matches each key
 * against the options table, and the matched position (0 to 7) picks the when branch. Each value
 * is held in a nullable local until the object ends, and then the object is built, throwing if any
 * required key is missing. toJson writes all eight keys in a fixed order, sending ads_count
 * through the Int adapter and the rest through the Boolean adapter.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ValvoroAdsPatternParserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValvoroAdsPatternParser>() {
  /**
   * The order matters because selectName returns the index of the matched string. Reordering these
   * strings would route values into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "allow_first_start",
      "ads_count",
      "shuffle_all",
      "allow_not_target_ads",
      "show_button_and_text",
      "show_interstitial_target",
      "show_timeout",
      "post_roll_enabled",
  )

  /**
   * This one Boolean adapter serves all seven Boolean keys, for both reading and writing.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adsCount")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): ValvoroAdsPatternParser {
    // A null local means the key has not been seen yet. A repeated key overwrites the earlier
    // value.
    var allowFirstStart: Boolean? = null
    var adsCount: Int? = null
    var shuffleAll: Boolean? = null
    var allowNotTargetAds: Boolean? = null
    var showButtonAndText: Boolean? = null
    var showInterstitialTarget: Boolean? = null
    var showTimeout: Boolean? = null
    var postRollEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key that is not in options and leaves that name unread, which
      // is why skipName follows.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, not treated as missing. For example,
        // {"allow_first_start": null} throws at this line.
        0 -> allowFirstStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowFirstStart", "allow_first_start", reader)
        1 -> adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsCount", "ads_count", reader)
        2 -> shuffleAll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shuffleAll", "shuffle_all", reader)
        3 -> allowNotTargetAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowNotTargetAds", "allow_not_target_ads",
            reader)
        4 -> showButtonAndText = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showButtonAndText", "show_button_and_text",
            reader)
        5 -> showInterstitialTarget = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showInterstitialTarget",
            "show_interstitial_target", reader)
        6 -> showTimeout = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showTimeout", "show_timeout", reader)
        // Even this optional key must not be null when it is present. Only its absence yields the
        // default.
        7 -> postRollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRollEnabled", "post_roll_enabled",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, including any nested object or array, keeps the reader
          // aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required local still null after the loop throws here. Input lacking ads_count fails,
    // while input lacking only post_roll_enabled builds with postRollEnabled = true.
    return ValvoroAdsPatternParser(
        allowFirstStart = allowFirstStart ?: throw Util.missingProperty("allowFirstStart", "allow_first_start", reader),
        adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
        shuffleAll = shuffleAll ?: throw Util.missingProperty("shuffleAll", "shuffle_all", reader),
        allowNotTargetAds = allowNotTargetAds ?: throw Util.missingProperty("allowNotTargetAds", "allow_not_target_ads", reader),
        showButtonAndText = showButtonAndText ?: throw Util.missingProperty("showButtonAndText", "show_button_and_text", reader),
        showInterstitialTarget = showInterstitialTarget ?: throw Util.missingProperty("showInterstitialTarget",
            "show_interstitial_target", reader),
        showTimeout = showTimeout ?: throw Util.missingProperty("showTimeout", "show_timeout", reader),
        postRollEnabled = postRollEnabled ?: true,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValvoroAdsPatternParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allow_first_start")
    booleanAdapter.toJson(writer, value_.allowFirstStart)
    writer.name("ads_count")
    intAdapter.toJson(writer, value_.adsCount)
    writer.name("shuffle_all")
    booleanAdapter.toJson(writer, value_.shuffleAll)
    writer.name("allow_not_target_ads")
    booleanAdapter.toJson(writer, value_.allowNotTargetAds)
    writer.name("show_button_and_text")
    booleanAdapter.toJson(writer, value_.showButtonAndText)
    writer.name("show_interstitial_target")
    booleanAdapter.toJson(writer, value_.showInterstitialTarget)
    writer.name("show_timeout")
    booleanAdapter.toJson(writer, value_.showTimeout)
    writer.name("post_roll_enabled")
    // post_roll_enabled is written even when it holds the default true, so the output always has
    // all eight keys.
    booleanAdapter.toJson(writer, value_.postRollEnabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(ValvoroAdsPatternParser)") }
}
