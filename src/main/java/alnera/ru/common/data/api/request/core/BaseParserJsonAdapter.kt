/*
 * Reads and writes BaseParser<T> as a JSON object, building one delegate adapter per field from
 * the given Moshi instance and the single type argument for T. fromJson walks the object once,
 * matching keys by their position in the options list, collecting values into locals and skipping
 * unknown keys. It then builds the envelope, failing if success never appeared. toJson writes all
 * four keys in a fixed order, including those whose values are null.
 */
package alnera.ru.common.data.api.request.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class BaseParserJsonAdapter<T> (
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<BaseParser<T>>() {
  init {
    // Exactly one type argument is needed because types[0] supplies the adapter for data; for
    // BaseParser<Foo> the array is [Foo].
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * The order here fixes the indexes selectName returns: 0 success, 1 message, 2 errors, 3 data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "errors",
      "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "errors")

  /**
   * The adapter is looked up as Any for types[0] and then cast unchecked to T?, so the cast does
   * no check at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
      (moshi.adapter<Any>(types[0], emptySet(), "data")) as JsonAdapter<T?>

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BaseParser").append(')') }

  override fun fromJson(reader: JsonReader): BaseParser<T> {
    var success: Boolean? = null
    var message: String? = null
    var errors: List<String>? = null
    var data: T? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for success is rejected here, while a missing success key is caught only
        // after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> errors = nullableListOfStringAdapter.fromJson(reader)
        3 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseParser<T>(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message,
        errors = errors,
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: BaseParser<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("errors")
    nullableListOfStringAdapter.toJson(writer, value.errors)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
