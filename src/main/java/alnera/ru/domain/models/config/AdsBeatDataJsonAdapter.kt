/*
 * Converts AdsBeatData to and from JSON. fromJson matches each key to an index, keeps values in
 * nullable locals, and builds the object only after the whole JSON object is read. toJson writes
 * all eight keys in a fixed order. profileType is neither read nor written, so parsed objects
 * always carry the default.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

import java.lang.reflect.Constructor

public class AdsBeatDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdsBeatData>() {
  /**
   * The position of each name here is the index used in fromJson's when, so the two must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "enabled", "link",
      "link_sound", "delay", "delay_old", "text", "ads_after_valvoro")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * One adapter per value type is shared across fields: booleanAdapter serves enabled and
   * ads_after_valvoro, and stringAdapter serves all five string fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "link")

  @Volatile
  private var constructorRef: Constructor<AdsBeatData>? = null

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AdsBeatData").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdsBeatData {
    var id: Long? = null
    var enabled: Boolean? = null
    var link: String? = null
    var linkSound: String? = null
    var delay: String? = null
    var delayOld: String? = null
    var text: String? = null
    var adsAfterValvoro: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, naming the Kotlin property and the JSON key; a
        // repeated key simply overwrites the earlier value.
        0 -> id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled",
            "enabled", reader)
        2 -> link = stringAdapter.fromJson(reader) ?: throw unexpectedNull("link", "link",
            reader)
        3 -> linkSound = stringAdapter.fromJson(reader) ?: throw unexpectedNull("linkSound",
            "link_sound", reader)
        4 -> delay = stringAdapter.fromJson(reader) ?: throw unexpectedNull("delay", "delay",
            reader)
        5 -> delayOld = stringAdapter.fromJson(reader) ?: throw unexpectedNull("delayOld",
            "delay_old", reader)
        6 -> text = stringAdapter.fromJson(reader) ?: throw unexpectedNull("text", "text",
            reader)
        7 -> adsAfterValvoro = booleanAdapter.fromJson(reader) ?: throw
            unexpectedNull("adsAfterValvoro", "ads_after_valvoro", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key is required: an absent key throws missingProperty here, after the object has been
    // fully consumed.
    return AdsBeatData(
        id = id ?: throw missingProperty("id", "id", reader),
        enabled = enabled ?: throw missingProperty("enabled", "enabled", reader),
        link = link ?: throw missingProperty("link", "link", reader),
        linkSound = linkSound ?: throw missingProperty("linkSound", "link_sound", reader),
        delay = delay ?: throw missingProperty("delay", "delay", reader),
        delayOld = delayOld ?: throw missingProperty("delayOld", "delay_old", reader),
        text = text ?: throw missingProperty("text", "text", reader),
        adsAfterValvoro = adsAfterValvoro ?: throw missingProperty("adsAfterValvoro", "ads_after_valvoro", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdsBeatData?) {
    // Null is rejected rather than written; callers that need null must use the nullSafe()
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as in options, using the JSON names such as link_sound
    // rather than the Kotlin names.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("link_sound")
    stringAdapter.toJson(writer, value_.linkSound)
    writer.name("delay")
    stringAdapter.toJson(writer, value_.delay)
    writer.name("delay_old")
    stringAdapter.toJson(writer, value_.delayOld)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("ads_after_valvoro")
    booleanAdapter.toJson(writer, value_.adsAfterValvoro)
    writer.endObject()
  }
}
