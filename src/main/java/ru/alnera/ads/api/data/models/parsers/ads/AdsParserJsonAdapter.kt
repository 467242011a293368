/*
 * Converts between JSON objects and AdsParser values with Moshi, reading and writing 25 snake_case
 * keys. fromJson reads each key through one of six shared type adapters into a local variable. It
 * throws when a non-null field holds JSON null, and it records in a bit mask which of four keys
 * (channels, replacement_channel_id, start_time, end_time) appeared. When all four appeared, it
 * calls the primary constructor directly; otherwise it calls the synthetic defaults constructor,
 * looked up by reflection and cached, so the absent ones take AdsParser's defaults. toJson writes
 * every field back in the same fixed key order.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to look up its element adapters once, at construction; no reference
 * to it is kept.
 */
internal class AdsParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdsParser>() {
  /**
   * The position of each name here is the number selectName returns for it, so the when branches
   * in fromJson depend on this order; inserting or reordering a key means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "url",
      "federal",
      "regional",
      "is_onl",
      "is_arh",
      "type_sdk",
      "type_identity",
      "type_block",
      "type_device",
      "orientation",
      "code",
      "enable_cache",
      "window",
      "channels",
      "sort",
      "is_lime_type",
      "pack_id",
      "button_text",
      "is_send_to_monitoring",
      "volume_level",
      "ads_block_lg_type",
      "replacement_channel_id",
      "start_time",
      "end_time")

  /**
   * Each adapter is shared by every field of its type, so the trailing name only matches the first
   * field that uses it; intAdapter, for example, also reads regional, window and volume_level.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "federal")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "enableCache")

  /**
   * Serves both channels and replacement_channel_id, with boxed Integer elements because a List's
   * type argument must be an object type.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "channels")

  /**
   * Unlike stringAdapter, this one accepts JSON null, which is why start_time and end_time are the
   * only fields that may remain null after parsing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "startTime")

  @Volatile
  private var constructorRef: Constructor<AdsParser>? = null

  /**
   * Capacity 31 fits the result exactly: 21 characters of prefix, 9 of AdsParser and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AdsParser").append(')')
      }

  /**
   * Expects the reader at the start of an object and leaves it just past the matching end; keys
   * may come in any order, and a duplicate key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): AdsParser {
    // Every field starts as null so that after the loop null means the key never appeared, which
    // the constructor calls below turn into a missingProperty error for required fields.
    var id: Long? = null
    var url: String? = null
    var federal: Int? = null
    var regional: Int? = null
    var isOnl: Int? = null
    var isArh: Int? = null
    var typeSdk: String? = null
    var typeIdentity: String? = null
    var typeBlock: Int? = null
    var typeDevice: Int? = null
    var orientation: Int? = null
    var code: String? = null
    var enableCache: Boolean? = null
    var window: Int? = null
    var channels: List<Int>? = null
    var sort: Int? = null
    var isLimeType: Int? = null
    var packId: String? = null
    var buttonText: String? = null
    var isSendToMonitoring: Boolean? = null
    var volumeLevel: Int? = null
    var adsBlockLgType: Boolean? = null
    var replacementChannelId: List<Int>? = null
    var startTime: String? = null
    var endTime: String? = null
    // Starts with all 32 bits set; bit n is cleared when constructor parameter n was read, but
    // only for channels (14), replacement_channel_id (22), start_time (23) and end_time (24), so a
    // bit still set later tells the defaults constructor to use the default for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        // A JSON null for a non-null field fails at once with unexpectedNull, before the
        // missing-property checks after the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> federal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("federal",
            "federal", reader)
        3 -> regional = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regional",
            "regional", reader)
        4 -> isOnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnl", "is_onl",
            reader)
        5 -> isArh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArh", "is_arh",
           reader)
        6 -> typeSdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeSdk",
            "type_sdk", reader)
        7 -> typeIdentity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "typeIdentity", "type_identity", reader)
        8 -> typeBlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeBlock",
            "type_block", reader)
        9 -> typeDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeDevice",
            "type_device", reader)
        10 -> orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
            "orientation", reader)
        11 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        12 -> enableCache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableCache",
            "enable_cache", reader)
        13 -> window = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("window", "window",
            reader)
        14 -> { channels = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "channels", "channels", reader)
          // 0xffffbfff has only bit 14 clear, marking channels, parameter 14, as supplied.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort",
            reader)
        16 -> isLimeType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLimeType",
            "is_lime_type", reader)
        17 -> packId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packId",
            "pack_id", reader)
        18 -> buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonText",
            "button_text", reader)
        19 -> isSendToMonitoring = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSendToMonitoring", "is_send_to_monitoring", reader)
        20 -> volumeLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volumeLevel",
            "volume_level", reader)
        21 -> adsBlockLgType = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("adsBlockLgType", "ads_block_lg_type", reader)
        22 -> { replacementChannelId = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("replacementChannelId", "replacement_channel_id", reader)
          // Clears only bit 22, marking replacement_channel_id, parameter 22, as supplied.
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          // An explicit JSON null is stored and still clears bit 23, so a present null overrides
          // the default while an absent key keeps it.
          startTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          // Same rule as start_time, using bit 24.
          endTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed too, or the next hasNext or selectName call would land on
          // it instead of on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfe3fbfff is -1 with exactly bits 14, 22, 23 and 24 cleared, so equality means all four
    // keys appeared; a document missing only end_time leaves bit 24 set, fails this test and takes
    // the reflective path.
    if (mask0 == 0xfe3fbfff.toInt()) {
      // All parameters with default values are present.
      @Suppress("UNCHECKED_CAST")
      return AdsParser(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        federal = federal ?: throw Util.missingProperty("federal", "federal", reader),
        regional = regional ?: throw Util.missingProperty("regional", "regional", reader),
        isOnl = isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
        isArh = isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
        typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
        typeIdentity = typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity",
            reader),
        typeBlock = typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
        typeDevice = typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
        orientation = orientation ?: throw Util.missingProperty("orientation", "orientation",
            reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        enableCache = enableCache ?: throw Util.missingProperty("enableCache", "enable_cache",
            reader),
        window = window ?: throw Util.missingProperty("window", "window", reader),
        channels = channels as List<Int>,
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
        isLimeType = isLimeType ?: throw Util.missingProperty("isLimeType", "is_lime_type", reader),
        packId = packId ?: throw Util.missingProperty("packId", "pack_id", reader),
        buttonText = buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
        isSendToMonitoring = isSendToMonitoring ?: throw
            Util.missingProperty("isSendToMonitoring", "is_send_to_monitoring", reader),
        volumeLevel = volumeLevel ?: throw Util.missingProperty("volumeLevel", "volume_level",
            reader),
        adsBlockLgType = adsBlockLgType ?: throw
            Util.missingProperty("adsBlockLgType", "ads_block_lg_type", reader),
        replacementChannelId = replacementChannelId as List<Int>,
        startTime = startTime,
        endTime = endTime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdsParser> = this.constructorRef ?:
              AdsParser::class.java.getDeclaredConstructor(Long::class.java,
              String::class.java, Int::class.java, Int::class.java, Int::class.java,
              Int::class.java, String::class.java, String::class.java, Int::class.java,
              Int::class.java, Int::class.java, String::class.java, Boolean::class.java,
              Int::class.java, List::class.java, Int::class.java, Int::class.java,
              String::class.java, String::class.java, Boolean::class.java, Int::class.java,
              Boolean::class.java, List::class.java, String::class.java, String::class.java,
              Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup's parameter list is the 25 field types, then Int for the mask and the marker
        // type, matching the argument order passed below.
        this.constructorRef = it
      }
      // Absent channels or replacement_channel_id are passed as null here; their set bits in mask0
      // make the Kotlin defaults constructor substitute default values, and the final null fills
      // the marker slot.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        url ?: throw Util.missingProperty("url", "url", reader),
        federal ?: throw Util.missingProperty("federal", "federal", reader),
        regional ?: throw Util.missingProperty("regional", "regional", reader),
        isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
        isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
        typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
        typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
        typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
        typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
        orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
        code ?: throw Util.missingProperty("code", "code", reader),
        enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
        window ?: throw Util.missingProperty("window", "window", reader),
        channels,
        sort ?: throw Util.missingProperty("sort", "sort", reader),
        isLimeType ?: throw Util.missingProperty("isLimeType", "is_lime_type", reader),
        packId ?: throw Util.missingProperty("packId", "pack_id", reader),
        buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
        isSendToMonitoring ?: throw Util.missingProperty("isSendToMonitoring",
            "is_send_to_monitoring", reader),
        volumeLevel ?: throw Util.missingProperty("volumeLevel", "volume_level", reader),
        adsBlockLgType ?: throw Util.missingProperty("adsBlockLgType", "ads_block_lg_type",
            reader),
        replacementChannelId,
        startTime,
        endTime,
        mask0,
        null
      )
    }
  }

  /**
   * Writes every key in options order, including both lists and the two times, whether or not they
   * equal their defaults.
   */
  override fun toJson(writer: JsonWriter, value_: AdsParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("federal")
    intAdapter.toJson(writer, value_.federal)
    writer.name("regional")
    intAdapter.toJson(writer, value_.regional)
    writer.name("is_onl")
    intAdapter.toJson(writer, value_.isOnl)
    writer.name("is_arh")
    intAdapter.toJson(writer, value_.isArh)
    writer.name("type_sdk")
    stringAdapter.toJson(writer, value_.typeSdk)
    writer.name("type_identity")
    stringAdapter.toJson(writer, value_.typeIdentity)
    writer.name("type_block")
    intAdapter.toJson(writer, value_.typeBlock)
    writer.name("type_device")
    intAdapter.toJson(writer, value_.typeDevice)
    writer.name("orientation")
    intAdapter.toJson(writer, value_.orientation)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("enable_cache")
    booleanAdapter.toJson(writer, value_.enableCache)
    writer.name("window")
    intAdapter.toJson(writer, value_.window)
    writer.name("channels")
    listOfIntAdapter.toJson(writer, value_.channels)
    writer.name("sort")
    intAdapter.toJson(writer, value_.sort)
    writer.name("is_lime_type")
    intAdapter.toJson(writer, value_.isLimeType)
    writer.name("pack_id")
    stringAdapter.toJson(writer, value_.packId)
    writer.name("button_text")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.name("is_send_to_monitoring")
    booleanAdapter.toJson(writer, value_.isSendToMonitoring)
    writer.name("volume_level")
    intAdapter.toJson(writer, value_.volumeLevel)
    writer.name("ads_block_lg_type")
    booleanAdapter.toJson(writer, value_.adsBlockLgType)
    writer.name("replacement_channel_id")
    listOfIntAdapter.toJson(writer, value_.replacementChannelId)
    writer.name("start_time")
    // A null startTime goes through the nullable adapter and is written as JSON null, or dropped
    // along with its name when the writer does not serialize nulls.
    nullableStringAdapter.toJson(writer, value_.startTime)
    writer.name("end_time")
    nullableStringAdapter.toJson(writer, value_.endTime)
    writer.endObject()
  }
}
