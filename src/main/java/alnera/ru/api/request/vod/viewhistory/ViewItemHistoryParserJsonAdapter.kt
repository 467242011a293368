/*
 * Converts ViewItemHistoryParser to and from a JSON object with Moshi, mapping the snake_case keys
 * foreign_id, service_id, film_id, title, duration_sec, is_series and view_status onto the
 * constructor's fields. fromJson reads keys in any order into nullable locals and rejects an
 * explicit null at once. It rejects a missing key only after the object closes, and it skips
 * unknown keys. toJson writes all seven keys in a fixed order. Both directions share the delegate
 * adapters, which come from the Moshi instance passed in at construction.
 */
package alnera.ru.api.request.vod.viewhistory
import alnera.ru.common.data.api.request.vod.viewhistory.ViewItemHistoryParser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

import alnera.ru.api.request.vod.item.ViewStatusParser

class ViewItemHistoryParserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ViewItemHistoryParser>() {
  /**
   * Order matters here because selectName returns a key's position in this list, so the branches 0
   * to 6 in fromJson must stay aligned with it; for example, duration_sec is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("foreign_id", "service_id",
      "film_id", "title", "duration_sec", "is_series", "view_status")

  /**
   * Shared by foreign_id and duration_sec; the last argument only names the property in error
   * messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "foreignId")

  /**
   * Reused for both service_id and film_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "serviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSeries")

  private val viewStatusParserAdapter: JsonAdapter<ViewStatusParser> =
      moshi.adapter(ViewStatusParser::class.java,
      emptySet(), "viewStatusParser")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ViewItemHistoryParser").append(')')
  }

  override fun fromJson(reader: JsonReader): ViewItemHistoryParser {
    var foreignId: Long? = null
    var serviceId: Int? = null
    var filmId: Int? = null
    var title: String? = null
    var duration: Long? = null
    var isSeries: Boolean? = null
    var viewStatusParser: ViewStatusParser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice leaves the later value in the local, since each branch simply
      // overwrites.
      when (reader.selectName(options)) {
        0 -> {
          foreignId = longAdapter.fromJson(reader)
          if (foreignId == null) {
            // An explicit JSON null fails here instead of counting as absent, so none of the seven
            // fields may be null on the wire.
            throw unexpectedNull("foreignId", "foreign_id", reader)
          }
        }
        1 -> {
          serviceId = intAdapter.fromJson(reader)
          if (serviceId == null) {
            throw unexpectedNull("serviceId", "service_id", reader)
          }
        }
        2 -> {
          filmId = intAdapter.fromJson(reader)
          if (filmId == null) {
            throw unexpectedNull("filmId", "film_id", reader)
          }
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw unexpectedNull("title", "title", reader)
          }
        }
        4 -> {
          duration = longAdapter.fromJson(reader)
          if (duration == null) {
            throw unexpectedNull("duration", "duration_sec", reader)
          }
        }
        5 -> {
          isSeries = booleanAdapter.fromJson(reader)
          if (isSeries == null) {
            throw unexpectedNull("isSeries", "is_series", reader)
          }
        }
        6 -> {
          viewStatusParser = viewStatusParserAdapter.fromJson(reader)
          if (viewStatusParser == null) {
            throw unexpectedNull("viewStatusParser", "view_status", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so extra
          // fields in a response do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the object is still null here, and only the first one in this order is
    // reported; an object lacking both title and is_series reports title.
    if (foreignId == null) {
      throw missingProperty("foreignId", "foreign_id", reader)
    }
    if (serviceId == null) {
      throw missingProperty("serviceId", "service_id", reader)
    }
    if (filmId == null) {
      throw missingProperty("filmId", "film_id", reader)
    }
    if (title == null) {
      throw missingProperty("title", "title", reader)
    }
    if (duration == null) {
      throw missingProperty("duration", "duration_sec", reader)
    }
    if (isSeries == null) {
      throw missingProperty("isSeries", "is_series", reader)
    }
    if (viewStatusParser == null) {
      throw missingProperty("viewStatusParser", "view_status", reader)
    }
    return ViewItemHistoryParser(
        foreignId = foreignId,
        serviceId = serviceId,
        filmId = filmId,
        title = title,
        duration = duration,
        isSeries = isSeries,
        viewStatusParser = viewStatusParser
    )
  }

  /**
   * Writing null throws; a caller that needs null support wraps this adapter with nullSafe(), as
   * the message says.
   */
  override fun toJson(writer: JsonWriter, value: ViewItemHistoryParser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys go out in the same order and spelling that fromJson accepts, so a round trip keeps all
    // seven fields, with duration written as duration_sec.
    writer.name("foreign_id")
    longAdapter.toJson(writer, value.foreignId)
    writer.name("service_id")
    intAdapter.toJson(writer, value.serviceId)
    writer.name("film_id")
    intAdapter.toJson(writer, value.filmId)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("duration_sec")
    longAdapter.toJson(writer, value.duration)
    writer.name("is_series")
    booleanAdapter.toJson(writer, value.isSeries)
    writer.name("view_status")
    viewStatusParserAdapter.toJson(writer, value.viewStatusParser)
    writer.endObject()
  }
}
