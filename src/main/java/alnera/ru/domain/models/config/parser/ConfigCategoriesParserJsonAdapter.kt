/*
 * Maps JSON category objects to ConfigCategoriesParser and back, using shared int, string and
 * nullable-string adapters taken from Moshi at construction. fromJson collects each recognised key
 * into a local nullable variable and skips unknown keys. After endObject it constructs the object,
 * throwing for any required field that was absent. toJson writes the seven keys in a fixed order
 * and passes icon through the nullable adapter.
 */
package alnera.ru.domain.models.config.parser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigCategoriesParserJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ConfigCategoriesParser>() {

	/**
	 * The position in this list is the selectName result, so reordering these names requires
	 * renumbering the when branches in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"id",
		"identifier",
		"name_ru",
		"name_en",
		"sort",
		"type",
		"icon")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "identifier")

	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "icon")

	override fun toString(): String = buildString(44) {
		append("GeneratedJsonAdapter(").append("ConfigCategoriesParser").append(')')
	}

	override fun fromJson(reader: JsonReader): ConfigCategoriesParser {
		var id: Int? = null
		var identifier: String? = null
		var ruName: String? = null
		var enName: String? = null
		var sort: Int? = null
		var type: String? = null
		var icon: String? = null

		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null for a required key fails at once with unexpectedNull, which
					// names both the Kotlin property and the JSON key, for example ruName and
					// name_ru.
					id = intAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("id", "id", reader)
				}
				1 -> {
					identifier = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("identifier", "identifier", reader)
				}
				2 -> {
					ruName = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("ruName", "name_ru", reader)
				}
				3 -> {
					enName = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("enName", "name_en", reader)
				}
				4 -> {
					sort = intAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("sort", "sort", reader)
				}
				5 -> {
					type = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("type", "type", reader)
				}
				6 -> {
					// icon keeps a JSON null as null. A repeated key overwrites the earlier value
					// here, as it does for every key.
					icon = nullableStringAdapter.fromJson(reader)
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Missing required keys are detected only here, after the whole object has been consumed;
		// icon stays null when its key is absent.
		return ConfigCategoriesParser(
			id = id ?: throw Util.missingProperty("id", "id", reader),
		identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
		ruName = ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
		enName = enName ?: throw Util.missingProperty("enName", "name_en", reader),
		sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
		type = type ?: throw Util.missingProperty("type", "type", reader),
		icon = icon
		)
	}

	override fun toJson(writer: JsonWriter, value_: ConfigCategoriesParser?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		intAdapter.toJson(writer, value_.id)
		writer.name("identifier")
		stringAdapter.toJson(writer, value_.identifier)
		writer.name("name_ru")
		stringAdapter.toJson(writer, value_.ruName)
		writer.name("name_en")
		stringAdapter.toJson(writer, value_.enName)
		writer.name("sort")
		intAdapter.toJson(writer, value_.sort)
		writer.name("type")
		stringAdapter.toJson(writer, value_.type)
		writer.name("icon")
		nullableStringAdapter.toJson(writer, value_.icon)
		writer.endObject()
	}
}
