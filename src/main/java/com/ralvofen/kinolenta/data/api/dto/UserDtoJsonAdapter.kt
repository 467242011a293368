/*
 * Reads and writes UserDto as a JSON object with thirteen snake_case keys through Moshi's
 * streaming API. fromJson matches each name against a fixed options table, stores values in local
 * nullables and skips unknown keys. It then builds the object with the plain constructor, or, when
 * is_editor was absent, with the Kotlin synthetic defaults constructor, which is found by
 * reflection and cached in constructorRef. A bit mask records which defaulted parameter was
 * supplied. toJson writes the keys back in declaration order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserDto>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order; -1 means the name is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "email",
      "first_name", "last_name", "avatar_url", "language", "provider_name", "device_uid",
      "is_guest", "app_user_id", "is_editor", "country")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceUid")

  /**
   * isGuest uses the primitive boolean adapter and isEditor the boxed one, matching the non-null
   * and nullable property types.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isGuest")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appUserId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEditor")

  @Volatile
  private var constructorRef: Constructor<UserDto>? = null

  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("UserDto").append(')')
  }

  override fun fromJson(reader: JsonReader): UserDto {
    var uuid: String? = null
    var name: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var avatarUrl: String? = null
    var language: String? = null
    var providerName: String? = null
    var deviceUid: String? = null
    var isGuest: Boolean? = null
    var appUserId: Int? = null
    var isEditor: Boolean? = null
    var country: String? = null
    // All bits set means every defaulted parameter is still to be defaulted; bit 11, which is
    // isEditor's parameter index, is cleared when is_editor is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Nullable fields treat JSON null and an absent key alike and stay null; a repeated key
        // overwrites the earlier value.
        0 -> uuid = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> email = nullableStringAdapter.fromJson(reader)
        3 -> firstName = nullableStringAdapter.fromJson(reader)
        4 -> lastName = nullableStringAdapter.fromJson(reader)
        5 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        6 -> language = nullableStringAdapter.fromJson(reader)
        7 -> providerName = nullableStringAdapter.fromJson(reader)
        // deviceUid and isGuest are required: an explicit null throws unexpectedNull here, and an
        // absent key throws missingProperty when the object is built.
        8 -> deviceUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceUid",
            "device_uid", reader)
        9 -> isGuest = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGuest",
            "is_guest", reader)
        10 -> appUserId = nullableIntAdapter.fromJson(reader)
        11 -> {
          // An explicit JSON null is kept as null and still counts as present, so the default
          // false is not applied.
          isEditor = nullableBooleanAdapter.fromJson(reader)
          // Mark isEditor as explicitly present
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> country = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with is_editor present the mask goes from -1 to 0xfffff7ff and the direct
    // constructor runs; without it the mask stays -1 and the defaults path below supplies false.
    if (mask == 0xfffff7ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserDto(
          uuid = uuid,
          name = name,
          email = email,
          firstName = firstName,
          lastName = lastName,
          avatarUrl = avatarUrl,
          language = language,
          providerName = providerName,
          deviceUid = deviceUid ?: throw Util.missingProperty("deviceUid", "device_uid", reader),
          isGuest = isGuest ?: throw Util.missingProperty("isGuest", "is_guest", reader),
          appUserId = appUserId,
          isEditor = isEditor,
          country = country
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantCast")
    val localConstructor: Constructor<UserDto> = this.constructorRef ?: UserDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the constructor signature: the thirteen properties, then the mask, whose
    // set bit 11 tells the synthetic constructor to use isEditor's default, then a null marker.
    // The boxed isGuest is unboxed by reflection.
    return localConstructor.newInstance(
        uuid,
        name,
        email,
        firstName,
        lastName,
        avatarUrl,
        language,
        providerName,
        deviceUid ?: throw Util.missingProperty("deviceUid", "device_uid", reader),
        isGuest ?: throw Util.missingProperty("isGuest", "is_guest", reader),
        appUserId,
        isEditor,
        country,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("avatar_url")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.name("provider_name")
    nullableStringAdapter.toJson(writer, value.providerName)
    writer.name("device_uid")
    stringAdapter.toJson(writer, value.deviceUid)
    writer.name("is_guest")
    booleanAdapter.toJson(writer, value.isGuest)
    writer.name("app_user_id")
    nullableIntAdapter.toJson(writer, value.appUserId)
    writer.name("is_editor")
    nullableBooleanAdapter.toJson(writer, value.isEditor)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.endObject()
  }
}
