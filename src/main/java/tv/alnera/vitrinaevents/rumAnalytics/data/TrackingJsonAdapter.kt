/*
 * Converts Tracking to and from JSON with Moshi, using a primitive long adapter for the period and
 * a map-of-lists adapter for "events". Reading clears one bit per key found: bit 0 for the period
 * and bit 1 for events. When both bits are cleared it uses the primary constructor. Otherwise it
 * uses Kotlin's default-argument constructor, cached after one reflective lookup. Writing emits
 * both keys in a fixed order.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class TrackingJsonAdapter(moshi: Moshi) : JsonAdapter<Tracking>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("heartbeat_period_sec", "events")

  /**
   * The primitive type makes a JSON null or a non-number fail instead of producing a null Long.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "heartbeatPeriodSec")

  private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "event")

  @Volatile
  private var constructorRef: Constructor<Tracking>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Tracking").append(')') }

  public override fun fromJson(reader: JsonReader): Tracking {
    // Starts at 0L, but when the key is missing its bit stays set and the constructor's own
    // default replaces this value.
    var heartbeatPeriodSec: Long? = 0L
    var event: Map<String, List<String>>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          heartbeatPeriodSec = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heartbeatPeriodSec",
              "heartbeat_period_sec", reader)
          mask0 = mask0 and -2
        }
        1 -> {
          // Duplicate "events" keys leave the last value read; a null value throws instead of
          // defaulting to an empty map.
          event = mapOfStringListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
              "events", reader)
          mask0 = mask0 and -3
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fields present: call the primary constructor, otherwise fall back to the defaults constructor
    if (mask0 == -4) {
      return Tracking(heartbeatPeriodSec!!, event!!)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Tracking> = this.constructorRef ?:
          Tracking::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The parameter order must match the getDeclaredConstructor signature: period, map, mask,
      // marker.
      return localConstructor.newInstance(heartbeatPeriodSec, event, mask0, null)
    }
  }

  /**
   * Throws on null input and otherwise writes "heartbeat_period_sec" before "events", including
   * default values.
   */
  public override fun toJson(writer: JsonWriter, value_: Tracking?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heartbeat_period_sec")
    longAdapter.toJson(writer, value_.heartbeatPeriodSec)
    writer.name("events")
    mapOfStringListOfStringAdapter.toJson(writer, value_.event)
    writer.endObject()
  }
}
