/*
 * Converts StatTotalResult to and from a JSON object with the four keys cdn, pdn, ndr and upload,
 * each holding a Traffic value. One Traffic adapter, taken from the Moshi instance at
 * construction, reads and writes all four fields. Reading is strict: every key is required, none
 * may be null, and unknown keys are skipped.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StatTotalResultJsonAdapter(
	moshi: Moshi
) : JsonAdapter<StatTotalResult>() {
	/**
	 * The position of each name here is the index that selectName returns, so the branches in
	 * fromJson must keep this same order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("cdn", "pdn", "ndr",
			"upload")

	private val trafficAdapter: JsonAdapter<Traffic> = moshi.adapter(Traffic::class.java,
			emptySet(), "cdn")

	/**
	 * 37 is the exact length of the built text: 21 characters for the prefix, 15 for the class
	 * name and 1 for the closing parenthesis.
	 */
	override fun toString(): String = buildString(37) {
			append("GeneratedJsonAdapter(")
			append("StatTotalResult")
			append(')')
		}

	override fun fromJson(reader: JsonReader): StatTotalResult {
		var cdn: Traffic? = null
		var pdn: Traffic? = null
		var ndr: Traffic? = null
		var upload: Traffic? = null
		reader.beginObject()
		// Keys may arrive in any order. A repeated key overwrites the earlier value, and an
		// explicit null throws at once rather than counting as absent.
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> cdn = trafficAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("cdn", "cdn", reader)
				1 -> pdn = trafficAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("pdn", "pdn", reader)
				2 -> ndr = trafficAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("ndr", "ndr", reader)
				3 -> upload = trafficAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("upload", "upload", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Absence is checked only after the whole object has been consumed, so a payload missing
		// both cdn and pdn reports cdn.
		return StatTotalResult(
			cdn = cdn ?: throw Util.missingProperty("cdn", "cdn", reader),
			pdn = pdn ?: throw Util.missingProperty("pdn", "pdn", reader),
			ndr = ndr ?: throw Util.missingProperty("ndr", "ndr", reader),
			upload = upload ?: throw Util.missingProperty("upload", "upload", reader)
		)
	}

	/**
	 * Keys are always written in the fixed order cdn, pdn, ndr, upload, whatever order they were
	 * read in.
	 */
	override fun toJson(writer: JsonWriter, `value_`: StatTotalResult?) {
		if (`value_` == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("cdn")
		trafficAdapter.toJson(writer, `value_`.cdn)
		writer.name("pdn")
		trafficAdapter.toJson(writer, `value_`.pdn)
		writer.name("ndr")
		trafficAdapter.toJson(writer, `value_`.ndr)
		writer.name("upload")
		trafficAdapter.toJson(writer, `value_`.upload)
		writer.endObject()
	}
}
