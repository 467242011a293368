/*
 * Converts AdsTeletargetParser to and from a JSON object, using Long, String and List<Int>
 * adapters fetched from Moshi once at construction. fromJson gathers known keys in any order into
 * locals, skips unknown keys, and builds the object after the closing brace. toJson writes all
 * three keys in a fixed order, and writes tz even when it is empty.
 */
package ru.alnera.ads.api.data.models.parsers.ads

/**
 * Auto-generated JsonAdapter for [AdsTeletargetParser].
 * Maps JSON keys: channel_id -> channelId, url -> url, tz -> tz (defaults to [])
 */
class AdsTeletargetParserJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AdsTeletargetParser>() {

    /**
     * The key positions here are the indices selectName returns below, so reordering this list
     * means renumbering the when branches.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("channel_id", "url", "tz")
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "channelId")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    private val listOfIntAdapter: com.squareup.moshi.JsonAdapter<List<Int>> = moshi.adapter(
        com.squareup.moshi.Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "tz"
    )

    override fun toString(): String = "GeneratedJsonAdapter(AdsTeletargetParser)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): AdsTeletargetParser {
        var channelId: Long? = null
        var url: String? = null
        // Stays empty when "tz" is absent from the JSON
        var tz: List<Int> = emptyList()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> channelId = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("channelId", "channel_id", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("url", "url", reader)
                // An explicit JSON null for a known key throws at once instead of counting as
                // absent, so "tz": null fails although leaving out tz is fine.
                2 -> tz = listOfIntAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("tz", "tz", reader)
                -1 -> {
                    // An unmatched name is not consumed by selectName, so the name and then its
                    // value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing required key is only detected here, after the whole object is read; for
        // example {"url":"a"} fails on channelId.
        return AdsTeletargetParser(
            channelId = channelId ?: throw com.squareup.moshi.internal.Util.missingProperty("channelId", "channel_id", reader),
            url = url ?: throw com.squareup.moshi.internal.Util.missingProperty("url", "url", reader),
            tz = tz
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: AdsTeletargetParser?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("channel_id")
        longAdapter.toJson(writer, value_.channelId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("tz")
        listOfIntAdapter.toJson(writer, value_.tz)
        writer.endObject()
    }
}
