/*
 * Converts ReferralDataDto to and from a JSON object with snake_case keys. fromJson starts every
 * field at null, fills each one from its matching key through one of two shared nullable adapters,
 * and skips unknown keys. A missing or null field never throws here, so checking that the data is
 * complete is left to the mapping into ReferralData. toJson writes all five keys in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralDataDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferralDataDto>() {

    /**
     * selectName returns a position in this list, so the order here must match the branch numbers
     * 0 to 4 in fromJson and the field each branch sets.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("referral_code",
            "referrer_reward",
            "referred_reward",
            "referral_link",
            "referral_sharing_text")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "code")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, which returns null for a JSON null
     * instead of failing as the primitive int adapter would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "referrerReward")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ReferralDataDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ReferralDataDto {
        reader.beginObject()
        var code: String? = null
        var referrerReward: Int? = null
        var referredReward: Int? = null
        var referralLink: String? = null
        var referralSharingText: String? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> referrerReward = nullableIntAdapter.fromJson(reader)
                2 -> referredReward = nullableIntAdapter.fromJson(reader)
                3 -> referralLink = nullableStringAdapter.fromJson(reader)
                4 -> referralSharingText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferralDataDto(
            code = code,
            referrerReward = referrerReward,
            referredReward = referredReward,
            referralLink = referralLink,
            referralSharingText = referralSharingText,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReferralDataDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referral_code")
        // Null fields are still handed to the nullable adapters, which write JSON null; whether
        // the pair then appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("referrer_reward")
        nullableIntAdapter.toJson(writer, value_.referrerReward)
        writer.name("referred_reward")
        nullableIntAdapter.toJson(writer, value_.referredReward)
        writer.name("referral_link")
        nullableStringAdapter.toJson(writer, value_.referralLink)
        writer.name("referral_sharing_text")
        nullableStringAdapter.toJson(writer, value_.referralSharingText)
        writer.endObject()
    }
}
