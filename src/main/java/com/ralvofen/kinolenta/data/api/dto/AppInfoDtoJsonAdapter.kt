/*
 * Reads and writes AppInfoDto as a JSON object with Moshi. fromJson makes one pass over the
 * object's names and matches each against a fixed option table by index. It collects values into
 * locals and builds the DTO only after endObject. toJson writes all ten keys in the same order.
 * The string and list adapters are fetched once from the supplied Moshi at construction and reused
 * on every call.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppInfoDto>() {
  /**
   * The index order here must match the when branches in fromJson, with 0 as content_collaboration
   * and 9 as socials; reordering the names without the branches would put values into the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_collaboration",
      "become_actor", "privacy_policy", "data_policy", "share_link", "marking", "rules_info",
      "referral_info", "share_app_link", "socials")

  /**
   * One nullable String adapter serves all nine text keys, so a JSON null yields a Kotlin null
   * rather than an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contentCollaboration")

  /**
   * Built from a parameterized type so the element type SocialDto is kept, and resolved through
   * the same Moshi instance.
   */
  private val listOfSocialDtoAdapter: JsonAdapter<List<SocialDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SocialDto::class.java), emptySet(),
      "socials")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AppInfoDto").append(')') }

  override fun fromJson(reader: JsonReader): AppInfoDto {
      var contentCollaboration: String? = null
      var becomeActor: String? = null
      var privacyPolicy: String? = null
      var dataPolicy: String? = null
      var shareLink: String? = null
      var marking: String? = null
      var rulesInfo: String? = null
      var referralInfo: String? = null
      var shareAppLink: String? = null
      // Locals start as null so that a socials still null after the loop means the key never
      // appeared; a repeated key just overwrites the earlier value.
      var socials: List<SocialDto>? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
          0 -> contentCollaboration = nullableStringAdapter.fromJson(reader)
          1 -> becomeActor = nullableStringAdapter.fromJson(reader)
          2 -> privacyPolicy = nullableStringAdapter.fromJson(reader)
          3 -> dataPolicy = nullableStringAdapter.fromJson(reader)
          4 -> shareLink = nullableStringAdapter.fromJson(reader)
          5 -> marking = nullableStringAdapter.fromJson(reader)
          6 -> rulesInfo = nullableStringAdapter.fromJson(reader)
          7 -> referralInfo = nullableStringAdapter.fromJson(reader)
          8 -> shareAppLink = nullableStringAdapter.fromJson(reader)
          // A socials key present with JSON null fails here at once with unexpectedNull, while an
          // absent key fails only after the loop with missingProperty.
          9 -> socials = listOfSocialDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("socials", "socials",
              reader)

          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return AppInfoDto(
          contentCollaboration = contentCollaboration,
          becomeActor = becomeActor,
          privacyPolicy = privacyPolicy,
          dataPolicy = dataPolicy,
          shareLink = shareLink,
          marking = marking,
          rulesInfo = rulesInfo,
          referralInfo = referralInfo,
          shareAppLink = shareAppLink,
          socials = socials ?: throw Util.missingProperty("socials", "socials", reader)
      )
    }

  override fun toJson(writer: JsonWriter, value_: AppInfoDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("content_collaboration")
      // Whether a null text value is emitted as JSON null or dropped together with its key depends
      // on the writer's serializeNulls setting.
      nullableStringAdapter.toJson(writer, value_.contentCollaboration)
      writer.name("become_actor")
      nullableStringAdapter.toJson(writer, value_.becomeActor)
      writer.name("privacy_policy")
      nullableStringAdapter.toJson(writer, value_.privacyPolicy)
      writer.name("data_policy")
      nullableStringAdapter.toJson(writer, value_.dataPolicy)
      writer.name("share_link")
      nullableStringAdapter.toJson(writer, value_.shareLink)
      writer.name("marking")
      nullableStringAdapter.toJson(writer, value_.marking)
      writer.name("rules_info")
      nullableStringAdapter.toJson(writer, value_.rulesInfo)
      writer.name("referral_info")
      nullableStringAdapter.toJson(writer, value_.referralInfo)
      writer.name("share_app_link")
      nullableStringAdapter.toJson(writer, value_.shareAppLink)
      writer.name("socials")
      listOfSocialDtoAdapter.toJson(writer, value_.socials)
      writer.endObject()
    }
}
