/*
 * Converts Result to and from JSON with Moshi, and hands the nested object to the adapter Moshi
 * supplies for Tracking. Reading walks the object's keys and records in a bitmask which parameters
 * were seen. It then builds the value directly, or through Kotlin's default-argument constructor,
 * which is found by reflection once and cached.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class ResultJsonAdapter(moshi: Moshi) : JsonAdapter<Result>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tracking")

  private val trackingAdapter: JsonAdapter<Tracking> = moshi.adapter(Tracking::class.java,
      emptySet(), "tracking")

  /**
   * Filled on first use; two threads racing here at most repeat the reflective lookup and store
   * the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Result>? = null

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Result").append(')') }

  public override fun fromJson(reader: JsonReader): Result {
    var tracking: Tracking? = null
    // Each set bit marks a constructor parameter that should still take its default; starting at
    // -1 sets all bits.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here; only a missing key falls back to the default
          // Tracking.
          tracking = trackingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracking",
              "tracking", reader)
          mask0 = mask0 and -2
        }
        -1 -> {
          // Keys other than "tracking" are skipped together with their values, so extra server
          // fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fields present: call the primary constructor, otherwise fall back to the defaults constructor
    if (mask0 == -2) {
      return Result(tracking!!)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Result> = this.constructorRef ?:
          Result::class.java.getDeclaredConstructor(Tracking::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the default-constructor marker slot; mask0 is -1 here, so
      // Tracking() is used.
      return localConstructor.newInstance(tracking, mask0, null)
    }
  }

  /**
   * Always writes the tracking key, even when it holds the default empty Tracking.
   */
  public override fun toJson(writer: JsonWriter, value_: Result?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tracking")
    trackingAdapter.toJson(writer, value_.tracking)
    writer.endObject()
  }
}
