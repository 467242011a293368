/*
 * Converts between JSON objects with the keys default_page_url and channels and VpaidData values,
 * handing the string and string-to-string map parts to adapters taken from the Moshi instance at
 * construction. fromJson reads the keys in any order into local nullable holders and builds
 * VpaidData only after the object closes, so both keys must be present and non-null. toJson writes
 * both keys back in a fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VpaidDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VpaidData>() {

	/**
	 * The position in this list is what selectName returns: 0 for default_page_url and 1 for
	 * channels.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("default_page_url", "channels")

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "defaultPageUrl")

	private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
		Types.newParameterizedType(
			Map::class.java, String::class.java, String::class.java
		), emptySet(), "channels"
	)

	override fun toString(): String = buildString(31) {
		append("GeneratedJsonAdapter(").append("VpaidData").append(')')
	}

	override fun fromJson(reader: JsonReader): VpaidData {
		var defaultPageUrl: String? = null
		var channels: Map<String, String>? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// Unknown keys give -1 and fall into the else branch, where their name and value are
			// skipped, so extra fields are ignored rather than rejected.
			when (reader.selectName(options)) {
				0 -> {
					defaultPageUrl = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("defaultPageUrl", "default_page_url", reader)
				}
				1 -> {
					channels = mapOfStringStringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("channels", "channels", reader)
				}
				else -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return VpaidData(
			defaultPageUrl = defaultPageUrl ?: throw Util.missingProperty("defaultPageUrl", "default_page_url", reader),
			channels = channels ?: throw Util.missingProperty("channels", "channels", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: VpaidData?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("default_page_url")
		stringAdapter.toJson(writer, value_.defaultPageUrl)
		writer.name("channels")
		mapOfStringStringAdapter.toJson(writer, value_.channels)
		writer.endObject()
	}
}
