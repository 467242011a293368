/*
 * Converts RegionsData to and from a JSON object keyed code, name, capital, channel and tz. Three
 * delegate adapters, built once from Moshi, do the value work: an int adapter for code and
 * channel, a string adapter for name and capital, and a List<Int> adapter for tz. fromJson
 * collects values in any key order into nullable locals and checks for absent keys only after the
 * object is closed. toJson writes the five keys in a fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @suppress
 *
 * [JsonAdapter] for [RegionsData].
 *
 **/
public class RegionsDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<RegionsData>() {
	private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "capital",
			"channel", "tz")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "code")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"name")

	/**
	 * Builds the runtime type List<Integer>, so Moshi returns a collection adapter whose elements
	 * are read as boxed Int values.
	 */
	private val listOfIntAdapter: JsonAdapter<List<Int>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
			emptySet(), "timezones")

	public override fun toString(): String = buildString(33) {
			append("GeneratedJsonAdapter(").append("RegionsData").append(')') }

	public override fun fromJson(reader: JsonReader): RegionsData {
		var code: Int? = null
		var name: String? = null
		var capital: String? = null
		var channel: Int? = null
		var timezones: List<Int>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A matched key maps to its index in options; for example, "channel" gives 3. Any
			// other key gives -1, and its name and value are skipped.
			when (reader.selectName(options)) {
				0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
						reader)
				1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
						"name", reader)
				2 -> capital = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("capital", "capital", reader)
				3 -> channel = intAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("channel", "channel", reader)
				// A tz value of null throws unexpectedNull, which names both the property
				// timezones and the key tz.
				4 -> timezones = listOfIntAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("timezones", "tz", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Example: an object with code, name, capital and channel but no tz reaches this point
		// with timezones null and throws missingProperty.
		return RegionsData(
				code = code ?: throw Util.missingProperty("code", "code", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				capital = capital ?: throw Util.missingProperty("capital", "capital", reader),
				channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
				timezones = timezones ?: throw Util.missingProperty("timezones", "tz", reader)
		)
	}

	public override fun toJson(writer: JsonWriter, value_: RegionsData?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("code")
		intAdapter.toJson(writer, value_.code)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("capital")
		stringAdapter.toJson(writer, value_.capital)
		writer.name("channel")
		intAdapter.toJson(writer, value_.channel)
		writer.name("tz")
		listOfIntAdapter.toJson(writer, value_.timezones)
		writer.endObject()
	}
}
