/*
 * Reads and writes RegionData as a JSON object with the keys id, name, code, iso and
 * region_iso3166_2. One shared long adapter handles id and code, and one string adapter handles
 * the other three. fromJson accepts the keys in any order, skips unknown ones and keeps each value
 * in a nullable local until the object ends. toJson writes all five keys in the fixed order above.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @suppress
 *
 * [JsonAdapter] for [RegionData].
 *
 **/
public class RegionDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<RegionData>() {
	/**
	 * The order here sets the indexes that selectName returns: id is 0, code is 2 and
	 * region_iso3166_2 is 4.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code", "iso",
			"region_iso3166_2")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
			emptySet(), "id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"name")

	public override fun toString(): String = buildString(32) {
			append("GeneratedJsonAdapter(").append("RegionData").append(')') }

	public override fun fromJson(reader: JsonReader): RegionData {
		var id: Long? = null
		var name: String? = null
		var code: Long? = null
		var iso: String? = null
		var regionIso: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit JSON null throws at once, while an absent key is only caught after
				// endObject. A repeated key keeps its last value.
				0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
						reader)
				1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
						"name", reader)
				2 -> code = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
						reader)
				3 -> iso = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iso", "iso",
						reader)
				4 -> regionIso = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("regionIso", "region_iso3166_2", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Every field is required: {"id":1,"name":"X","code":7,"iso":"RU"} has no
		// region_iso3166_2, so it throws missingProperty for regionIso.
		return RegionData(
				id = id ?: throw Util.missingProperty("id", "id", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				code = code ?: throw Util.missingProperty("code", "code", reader),
				iso = iso ?: throw Util.missingProperty("iso", "iso", reader),
				regionIso = regionIso ?: throw Util.missingProperty("regionIso",
						"region_iso3166_2", reader)
		)
	}

	public override fun toJson(writer: JsonWriter, value_: RegionData?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		longAdapter.toJson(writer, value_.id)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("code")
		longAdapter.toJson(writer, value_.code)
		writer.name("iso")
		stringAdapter.toJson(writer, value_.iso)
		writer.name("region_iso3166_2")
		stringAdapter.toJson(writer, value_.regionIso)
		writer.endObject()
	}
}
