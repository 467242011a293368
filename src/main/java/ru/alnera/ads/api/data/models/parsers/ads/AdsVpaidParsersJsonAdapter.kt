/*
 * Converts AdsVpaidParsers to and from a JSON object, using a String adapter and a Map<String,
 * String> adapter fetched from Moshi once. fromJson reads keys in any order, skips unknown ones,
 * and builds the object only when both fields are present and non-null. toJson writes both fields
 * back in a fixed order.
 */
package ru.alnera.ads.api.data.models.parsers.ads

/**
 * Auto-generated JsonAdapter for [AdsVpaidParsers].
 * Maps JSON keys: default_page_url -> defaultPageUrl, channels -> channels(Map<String, String>)
 */
class AdsVpaidParsersJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AdsVpaidParsers>() {

    /**
     * The indices here match the when branches in fromJson: 0 for default_page_url and 1 for
     * channels.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("default_page_url", "channels")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "defaultPageUrl")
    private val mapOfStringStringAdapter: com.squareup.moshi.JsonAdapter<Map<String, String>> = moshi.adapter(
        com.squareup.moshi.Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "channels"
    )

    override fun toString(): String = "GeneratedJsonAdapter(AdsVpaidParsers)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): AdsVpaidParsers {
        var defaultPageUrl: String? = null
        var channels: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> defaultPageUrl = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("defaultPageUrl", "default_page_url", reader)
                // channels must be a JSON object; an empty {} gives an empty map and passes, while
                // null throws.
                1 -> channels = mapOfStringStringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("channels", "channels", reader)
                -1 -> {
                    // An unknown key is consumed name first, then value, so the next hasNext call
                    // sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here, so an object holding only default_page_url reads without
        // error up to this point and then throws.
        return AdsVpaidParsers(
            defaultPageUrl = defaultPageUrl ?: throw com.squareup.moshi.internal.Util.missingProperty("defaultPageUrl", "default_page_url", reader),
            channels = channels ?: throw com.squareup.moshi.internal.Util.missingProperty("channels", "channels", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: AdsVpaidParsers?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("default_page_url")
        stringAdapter.toJson(writer, value_.defaultPageUrl)
        writer.name("channels")
        mapOfStringStringAdapter.toJson(writer, value_.channels)
        writer.endObject()
    }
}
