/*
 * Converts TeleportData to and from JSON objects with Moshi, using one shared child adapter per
 * value type. fromJson matches each key to its index in the options table, reads the value and
 * clears that field's bit in a mask. The mask then picks the constructor: the plain one when all
 * eleven keys were seen, otherwise a reflected constructor that fills in class defaults for the
 * rest. toJson writes all eleven keys in the same order as the options table. The reflected
 * constructor is looked up the first time it is needed and kept in constructorRef for later calls.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TeleportDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TeleportData>() {
  /**
   * A name's position in this list is both its case number in fromJson and the mask bit it clears,
   * so reordering the list means changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "teleport_enabled", "keys",
      "low_device_fallback_enabled", "low_device_max_ram_mb_mobile", "low_device_max_ram_mb_tv",
      "low_device_max_sdk", "error_fallback_enabled", "error_fallback_ttl_hours",
      "only_download_enabled", "live_start_segments_from_playlist_end")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "teleportEnabled")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, String::class.java), emptySet(), "keys")

  /**
   * A single adapter serves all four Int fields, and booleanAdapter serves all four Boolean
   * fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "lowDeviceMaxRamMbMobile")

  /**
   * Uses the boxed Int type so that a JSON null can be kept as null for the one nullable field.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "liveStartSegmentsFromPlaylistEnd")

  /**
   * Volatile, so a constructor stored by one thread is visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TeleportData>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TeleportData").append(')') }

  /**
   * The locals start as placeholders, not as the class defaults. A field that never appears keeps
   * its placeholder, and the reflected constructor replaces it because that field's bit is still
   * set.
   */
  override fun fromJson(reader: JsonReader): TeleportData {
    var id: Long? = 0L
    var teleportEnabled: Boolean? = false
    var keys: Map<String, String>? = null
    var lowDeviceFallbackEnabled: Boolean? = false
    var lowDeviceMaxRamMbMobile: Int? = 0
    var lowDeviceMaxRamMbTv: Int? = 0
    var lowDeviceMaxSdk: Int? = 0
    var errorFallbackEnabled: Boolean? = false
    var errorFallbackTtlHours: Int? = 0
    var onlyDownloadEnabled: Boolean? = false
    var liveStartSegmentsFromPlaylistEnd: Int? = null
    // Each field read clears its bit; bits still set make the constructor use the default value
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unknown key. If a key appears
      // twice, it is read again and the last value wins.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-nullable field throws an error naming both the property and the
          // JSON key; it does not fall back to the default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          teleportEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teleportEnabled", "teleport_enabled", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          keys = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "keys", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          lowDeviceFallbackEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowDeviceFallbackEnabled", "low_device_fallback_enabled", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          lowDeviceMaxRamMbMobile = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowDeviceMaxRamMbMobile", "low_device_max_ram_mb_mobile", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          lowDeviceMaxRamMbTv = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowDeviceMaxRamMbTv", "low_device_max_ram_mb_tv", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          lowDeviceMaxSdk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowDeviceMaxSdk", "low_device_max_sdk", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          errorFallbackEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorFallbackEnabled", "error_fallback_enabled", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          errorFallbackTtlHours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorFallbackTtlHours", "error_fallback_ttl_hours", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          onlyDownloadEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onlyDownloadEnabled", "only_download_enabled", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          // Unlike the other fields, this one accepts null, and a null value still clears bit 10.
          liveStartSegmentsFromPlaylistEnd = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        -1 -> {
          // An unknown key is skipped together with its whole value, so extra config fields are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // In 0xfffff800 the low eleven bits are all clear, which means every key was read. Each
    // non-null local then holds a value that was actually read, so the plain constructor is
    // enough.
    if (mask == 0xfffff800.toInt()) {
      return TeleportData(
        id = id!!,
        teleportEnabled = teleportEnabled!!,
        keys = keys!!,
        lowDeviceFallbackEnabled = lowDeviceFallbackEnabled!!,
        lowDeviceMaxRamMbMobile = lowDeviceMaxRamMbMobile!!,
        lowDeviceMaxRamMbTv = lowDeviceMaxRamMbTv!!,
        lowDeviceMaxSdk = lowDeviceMaxSdk!!,
        errorFallbackEnabled = errorFallbackEnabled!!,
        errorFallbackTtlHours = errorFallbackTtlHours!!,
        onlyDownloadEnabled = onlyDownloadEnabled!!,
        liveStartSegmentsFromPlaylistEnd = liveStartSegmentsFromPlaylistEnd
      )
    } else {
      // Example: JSON with only id and keys leaves mask 0xfffffffa. Bit 3 is still set, so
      // lowDeviceFallbackEnabled comes out true from the default rather than the false
      // placeholder. The lookup asks for the eleven field types, then an int mask, then the marker
      // type.
      val localConstructor = this.constructorRef ?: TeleportData::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Map::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The final null fills the marker slot, and the mask tells the constructor which arguments
      // to replace with defaults.
      return localConstructor.newInstance(
          id,
          teleportEnabled,
          keys,
          lowDeviceFallbackEnabled,
          lowDeviceMaxRamMbMobile,
          lowDeviceMaxRamMbTv,
          lowDeviceMaxSdk,
          errorFallbackEnabled,
          errorFallbackTtlHours,
          onlyDownloadEnabled,
          liveStartSegmentsFromPlaylistEnd,
          mask,
          null
      )
    }
  }

  /**
   * A null value throws here; callers that may pass null must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: TeleportData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("teleport_enabled")
    booleanAdapter.toJson(writer, value.teleportEnabled)
    writer.name("keys")
    mapOfStringStringAdapter.toJson(writer, value.keys)
    writer.name("low_device_fallback_enabled")
    booleanAdapter.toJson(writer, value.lowDeviceFallbackEnabled)
    writer.name("low_device_max_ram_mb_mobile")
    intAdapter.toJson(writer, value.lowDeviceMaxRamMbMobile)
    writer.name("low_device_max_ram_mb_tv")
    intAdapter.toJson(writer, value.lowDeviceMaxRamMbTv)
    writer.name("low_device_max_sdk")
    intAdapter.toJson(writer, value.lowDeviceMaxSdk)
    writer.name("error_fallback_enabled")
    booleanAdapter.toJson(writer, value.errorFallbackEnabled)
    writer.name("error_fallback_ttl_hours")
    intAdapter.toJson(writer, value.errorFallbackTtlHours)
    writer.name("only_download_enabled")
    booleanAdapter.toJson(writer, value.onlyDownloadEnabled)
    writer.name("live_start_segments_from_playlist_end")
    // Written through the nullable adapter, so a null value is emitted as JSON null or dropped,
    // depending on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value.liveStartSegmentsFromPlaylistEnd)
    writer.endObject()
  }
}
