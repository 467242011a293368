/*
 * Reads and writes AuthMethodsDto as a JSON object with one key, auth_methods, whose list goes
 * through a Moshi list adapter for AuthMethodDto. fromJson walks the object's names and fills the
 * list, and it rejects both an explicit null and a missing key. toJson always writes the key.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AuthMethodsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthMethodsDto>() {
  /**
   * Index 0 in the selectName call below is auth_methods, and every other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("auth_methods")

  private val listOfAuthMethodDtoAdapter: JsonAdapter<List<AuthMethodDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AuthMethodDto::class.java),
      emptySet(), "authMethods")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AuthMethodsDto").append(')') }

  public override fun fromJson(reader: JsonReader): AuthMethodsDto {
    var authMethods: List<AuthMethodDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent key is caught after the loop.
        0 -> authMethods = listOfAuthMethodDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("authMethods", "auth_methods", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key appears twice, the last value read is kept.
    return AuthMethodsDto(
        authMethods = authMethods ?: throw Util.missingProperty("authMethods", "auth_methods",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AuthMethodsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("auth_methods")
    listOfAuthMethodDtoAdapter.toJson(writer, value_.authMethods)
    writer.endObject()
  }
}
