/*
 * Reads and writes SocialMediaDataParser as a JSON object whose keys title, url and image_url map
 * to its three string properties. fromJson walks the object once, collects each value into a
 * nullable local, and builds the instance only after endObject. toJson writes the same keys in a
 * fixed order. One String adapter taken from the given Moshi handles every value.
 */
package alnera.ru.common.data.api.request.social

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialMediaDataParserJsonAdapter(moshi: Moshi) : JsonAdapter<SocialMediaDataParser>() {
    /**
     * selectName returns an index into this list, so the when branches 0, 1 and 2 must keep the
     * same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "image_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SocialMediaDataParser").append(')')
    }

    override fun fromJson(reader: JsonReader): SocialMediaDataParser {
        var title: String? = null
        var url: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null value fails here, while a key absent altogether
                // fails later as a missing property.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                            "image_url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each branch simply reassigns its
        // local.
        return SocialMediaDataParser(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocialMediaDataParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }
}
