/*
 * Converts ValvoroAdsParser objects to and from JSON objects with Moshi, mapping snake_case keys
 * onto the class's properties. fromJson reads the object's keys once. It matches each key against
 * the options table by index, stores its value in a local variable, and records in mask0 which of
 * the four defaulted properties arrived. Once the object closes, it calls the primary constructor
 * if all four arrived, and otherwise calls the reflective defaults constructor, which is cached in
 * constructorRef across calls. toJson writes every property back in the same fixed key order.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // GENERATED CODE derived from data class
 * // with JsonReader & JsonWriter operations for manual JSON parsing & serialization
 * ```
 */
class ValvoroAdsParserJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroAdsParser>() {
  /**
   * The position of each key in this table is the index that selectName returns, so the order must
   * match the branch numbers in fromJson. Inserting a key here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "is_onl", "is_arh",
      "type_sdk", "type_identity", "owner", "type_block", "type_device", "orientation",
      "width_percent", "code", "enable_cache", "window", "channels", "sort", "product",
      "volume_level", "max_preroll_length_sec", "prerolls_interval_sec", "scte35_upid")

  /**
   * The last argument is the property name this adapter reports; id is the only property that uses
   * the Long primitive adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * One shared instance serves every required Int property, from is_onl through volume_level.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "isOnl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enableCache")

  /**
   * The elements use the boxed Integer type because generic type arguments cannot be primitive.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "channels")

  /**
   * Boxed-type adapters let JSON null pass through for the optional properties. nullableIntAdapter
   * below serves both prerolls_interval_sec and scte35_upid.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "maxPrerollLengthSec")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "prerollsIntervalSec")

  @Volatile
  private var constructorRef: Constructor<ValvoroAdsParser>? = null

  /**
   * The capacity 38 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 16 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ValvoroAdsParser").append(')')
  }

  override fun fromJson(reader: JsonReader): ValvoroAdsParser {
    // A null local means the key has not been seen yet; for the three nullable properties it may
    // also mean an explicit JSON null. A duplicate key overwrites the earlier value.
    var id: Long? = null
    var url: String? = null
    var isOnl: Int? = null
    var isArh: Int? = null
    var typeSdk: String? = null
    var typeIdentity: String? = null
    var owner: String? = null
    var typeBlock: Int? = null
    var typeDevice: Int? = null
    var orientation: Int? = null
    var widthPercent: Int? = null
    var code: String? = null
    var enableCache: Boolean? = null
    var window: Int? = null
    var channels: List<Int>? = null
    var sort: Int? = null
    var product: String? = null
    var volumeLevel: Int? = null
    var maxPrerollLengthSec: Long? = null
    var prerollsIntervalSec: Int? = null
    var scte35Upid: Int? = null
    // Starts with all bits set. Bits 14, 18, 19 and 20 match the parameter positions of channels,
    // maxPrerollLengthSec, prerollsIntervalSec and scte35Upid, and each is cleared when its key is
    // read. A bit that is still set tells the defaults constructor to use that parameter's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A required key that is present with a JSON null fails right here with unexpectedNull.
          // An absent key instead fails after the loop with missingProperty.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        2 -> {
          isOnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnl", "is_onl",
              reader)
        }
        3 -> {
          isArh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArh", "is_arh",
              reader)
        }
        4 -> {
          typeSdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeSdk", "type_sdk",
              reader)
        }
        5 -> {
          typeIdentity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeIdentity",
              "type_identity", reader)
        }
        6 -> {
          owner = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner",
              reader)
        }
        7 -> {
          typeBlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeBlock",
              "type_block", reader)
        }
        8 -> {
          typeDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeDevice",
              "type_device", reader)
        }
        9 -> {
          orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
              "orientation", reader)
        }
        10 -> {
          widthPercent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widthPercent",
              "width_percent", reader)
        }
        11 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        12 -> {
          enableCache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableCache",
              "enable_cache", reader)
        }
        13 -> {
          window = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("window", "window",
              reader)
        }
        14 -> {
          // channels was declared as non-nullable so coerce type to non-null
          channels = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels",
              "channels", reader)
          // 0xffffbfff is all ones except 1 shl 14, so only channels' bit is cleared, and only
          // after a non-null list has been stored.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
        }
        16 -> {
          product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
              "product", reader)
        }
        17 -> {
          volumeLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volumeLevel",
              "volume_level", reader)
        }
        18 -> {
          // Unlike the required branches, this one keeps null as a value. Its bit is still
          // cleared, so an explicit null overrides the default rather than falling back to it.
          maxPrerollLengthSec = nullableLongAdapter.fromJson(reader)
          // Clears bit 18; the two branches below clear bits 19 and 20 in the same way.
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          prerollsIntervalSec = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          scte35Upid = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffe3bfff is -1 with bits 14, 18, 19 and 20 cleared, so equality means all four defaulted
    // keys were read, and channels!! cannot then find null. For example, a payload without
    // scte35_upid leaves mask0 at 0xfff3bfff and takes the else branch.
    if (mask0 == 0xffe3bfff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ValvoroAdsParser(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          url = url ?: throw Util.missingProperty("url", "url", reader),
          isOnl = isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
          isArh = isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
          typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
          typeIdentity = typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity",
              reader),
          owner = owner ?: throw Util.missingProperty("owner", "owner", reader),
          typeBlock = typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
          typeDevice = typeDevice ?: throw Util.missingProperty("typeDevice", "type_device",
              reader),
          orientation = orientation ?: throw Util.missingProperty("orientation", "orientation",
              reader),
          widthPercent = widthPercent ?: throw Util.missingProperty("widthPercent",
              "width_percent", reader),
          code = code ?: throw Util.missingProperty("code", "code", reader),
          enableCache = enableCache ?: throw Util.missingProperty("enableCache", "enable_cache",
              reader),
          window = window ?: throw Util.missingProperty("window", "window", reader),
          channels = channels!!,
          sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
          product = product ?: throw Util.missingProperty("product", "product", reader),
          volumeLevel = volumeLevel ?: throw Util.missingProperty("volumeLevel", "volume_level",
              reader),
          maxPrerollLengthSec = maxPrerollLengthSec,
          prerollsIntervalSec = prerollsIntervalSec,
          scte35Upid = scte35Upid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes default-mask and
      // DefaultConstructorMarker)
      val localConstructor: Constructor<ValvoroAdsParser> = this.constructorRef ?:
          ValvoroAdsParser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Long::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The constructor is stored only after a successful lookup, so later payloads that omit
          // defaulted keys skip getDeclaredConstructor.
          this.constructorRef = it
        }
      // The arguments follow the declared parameter order, then mask0 and a null marker. Required
      // properties still throw missingProperty before the call. channels and the three nullable
      // values may be null here, and for those whose bit is still set the Kotlin defaults
      // constructor substitutes the declared defaults.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          url ?: throw Util.missingProperty("url", "url", reader),
          isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
          isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
          typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
          typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
          owner ?: throw Util.missingProperty("owner", "owner", reader),
          typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
          typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
          orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
          widthPercent ?: throw Util.missingProperty("widthPercent", "width_percent", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
          window ?: throw Util.missingProperty("window", "window", reader),
          channels,
          sort ?: throw Util.missingProperty("sort", "sort", reader),
          product ?: throw Util.missingProperty("product", "product", reader),
          volumeLevel ?: throw Util.missingProperty("volumeLevel", "volume_level", reader),
          maxPrerollLengthSec,
          prerollsIntervalSec,
          scte35Upid,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null object is rejected outright rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ValvoroAdsParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order as the options table, so output always
    // lists all 21 names.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("is_onl")
    intAdapter.toJson(writer, value_.isOnl)
    writer.name("is_arh")
    intAdapter.toJson(writer, value_.isArh)
    writer.name("type_sdk")
    stringAdapter.toJson(writer, value_.typeSdk)
    writer.name("type_identity")
    stringAdapter.toJson(writer, value_.typeIdentity)
    writer.name("owner")
    stringAdapter.toJson(writer, value_.owner)
    writer.name("type_block")
    intAdapter.toJson(writer, value_.typeBlock)
    writer.name("type_device")
    intAdapter.toJson(writer, value_.typeDevice)
    writer.name("orientation")
    intAdapter.toJson(writer, value_.orientation)
    writer.name("width_percent")
    intAdapter.toJson(writer, value_.widthPercent)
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
    writer.name("product")
    stringAdapter.toJson(writer, value_.product)
    writer.name("volume_level")
    intAdapter.toJson(writer, value_.volumeLevel)
    writer.name("max_preroll_length_sec")
    // The three optional properties go through the boxed adapters, which accept null, so an object
    // holding null in them can still be serialized.
    nullableLongAdapter.toJson(writer, value_.maxPrerollLengthSec)
    writer.name("prerolls_interval_sec")
    nullableIntAdapter.toJson(writer, value_.prerollsIntervalSec)
    writer.name("scte35_upid")
    nullableIntAdapter.toJson(writer, value_.scte35Upid)
    writer.endObject()
  }
}
