/*
 * Reads and writes RumParser with Moshi, delegating the "result" object to the adapter Moshi
 * provides for Result. Parsing notes each seen key in a bitmask. With every key present it calls
 * the primary constructor. Otherwise it calls Kotlin's default-argument constructor, which it
 * looks up reflectively on first need and keeps.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class RumParserJsonAdapter(moshi: Moshi) : JsonAdapter<RumParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val resultAdapter: JsonAdapter<Result> = moshi.adapter(Result::class.java, emptySet(),
      "result")

  /**
   * Shared across calls and threads; concurrent first calls may each look it up, which only
   * repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<RumParser>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RumParser").append(')') }

  public override fun fromJson(reader: JsonReader): RumParser {
    var result: Result? = null
    // Bit 0 stays set until "result" is read; -1 means no parameter was supplied yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null "result" value throws rather than using the default; an absent key keeps the
          // default.
          result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
          mask0 = mask0 and -2
        }
        -1 -> {
          // Any key other than "result" is dropped along with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fields present: call the primary constructor, otherwise fall back to the defaults constructor
    if (mask0 == -2) {
      return RumParser(result!!)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RumParser> = this.constructorRef ?:
          RumParser::class.java.getDeclaredConstructor(Result::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: for {"other":1}, mask0 stays -1, so the default Result() is used and "other" is
      // ignored.
      return localConstructor.newInstance(result, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RumParser?) {
    if (value_ == null) {
      // Null values are rejected outright; callers needing them must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
