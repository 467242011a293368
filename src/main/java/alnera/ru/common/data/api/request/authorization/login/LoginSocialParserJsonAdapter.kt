/*
 * Converts LoginSocialParser to and from JSON with Moshi. Each field goes to a child adapter that
 * is fetched once from Moshi in the constructor. fromJson walks the object's keys, matches them
 * against options by index and collects the values into nullable locals. It builds the data class
 * only after the object closes, so key order in the input does not matter. toJson writes the three
 * keys in a fixed order.
 */
package alnera.ru.common.data.api.request.authorization.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginSocialParserJsonAdapter(moshi: Moshi) : JsonAdapter<LoginSocialParser>() {
    /**
     * The position of each name here fixes the when branches in fromJson: 0 is success, 1 is
     * message, 2 is data, and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    private val loginSocialDataParserAdapter: JsonAdapter<LoginSocialDataParser> = moshi.adapter(LoginSocialDataParser::class.java,
            emptySet(), "data")

    /**
     * Capacity 39 is the exact output length: 21 characters of prefix, 17 for the class name and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LoginSocialParser").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginSocialParser {
        var success: Boolean? = null
        var message: String? = null
        var data: LoginSocialDataParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws at once, and a repeated key simply overwrites the earlier
                    // value.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                }

                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                }

                2 -> {
                    data =
                        loginSocialDataParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty here, so all
        // three keys are required.
        return LoginSocialParser(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginSocialParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("data")
        loginSocialDataParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
