/*
 * Reads and writes LoginSocialDataParser as JSON through Moshi. fromJson reads the object once
 * into nullable locals. Required text uses a String adapter, user_id uses a Long adapter, and the
 * two optional fields use a nullable String adapter. The object is built after endObject. toJson
 * writes all five keys in a fixed order.
 */
package alnera.ru.common.data.api.request.authorization.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LoginSocialDataParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginSocialDataParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "user_id", "email",
      "username", "avatar")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username")

  public override fun fromJson(reader: JsonReader): LoginSocialDataParser {
    var token: String? = null
    var userId: Long? = null
    var email: String? = null
    var username: String? = null
    var avatar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow options: 0 is token, 1 is user_id, 2 is email, 3 is username, 4 is avatar,
      // and -1 is any other key, which is skipped.
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        // Errors name both the property userId and the JSON key user_id.
        1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        // Optional fields accept a JSON null, and they stay null when the key is absent.
        3 -> username = nullableStringAdapter.fromJson(reader)
        4 -> avatar = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only token, userId and email are checked here. For example, {"token":"t","user_id":5} fails
    // on email, while leaving out username and avatar yields nulls.
    return LoginSocialDataParser(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        username = username,
        avatar = avatar
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginSocialDataParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("username")
    // A null username or avatar goes through the nullable adapter, which writes a null value
    // instead of throwing.
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("LoginSocialDataParser").append(')')
  }
}
