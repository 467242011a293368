/*
 * Converts UserSubscriptionDto to and from a JSON object. fromJson reads keys in any order into
 * nullable locals, matching each name by its index in options. Once the object closes, it builds
 * the DTO and throws if a required key never appeared. toJson writes the nine keys in the same
 * order as options. The three delegate adapters come from the Moshi instance passed in, so any
 * String or Boolean adapters registered there apply here too.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

public class UserSubscriptionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserSubscriptionDto>() {
    /**
     * A name's index in this list is its branch number in fromJson's when, so reordering the list
     * without renumbering the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "price",
        "discountPrice",
        "imageUrl",
        "expiresAt",
        "autoRenew",
        "googlePlayIdentifier",
        "paymentMethod",
    )

    /**
     * Looked up once and shared by every required string field, not only id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Same lookup as stringAdapter but typed nullable, so a JSON null for imageUrl is stored
     * rather than raising unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "imageUrl")

    /**
     * Serves only autoRenew, and a JSON null there is rejected by the check in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "autoRenew")

    /**
     * The capacity 41 is the exact length of the text built here: 21 characters for the prefix
     * with its parenthesis, 19 for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("UserSubscriptionDto").append(')')
        }

    /**
     * After the loop, a local that is still null means its key never appeared. If a key is sent
     * twice, the last value wins. For example, {"id":"a"} alone leaves title null, so building the
     * result throws missingProperty for title.
     */
    public override fun fromJson(reader: JsonReader): UserSubscriptionDto {
        var id: String? = null
        var title: String? = null
        var price: String? = null
        var discountPrice: String? = null
        var imageUrl: String? = null
        var expiresAt: String? = null
        var autoRenew: Boolean? = null
        var googlePlayIdentifier: String? = null
        var paymentMethod: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any name not listed there.
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once, before the missing-key checks
                // run.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                3 -> discountPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discountPrice",
                        "discountPrice", reader)
                // There is no null check here, so imageUrl ends up null whether it was sent as
                // null or left out.
                4 -> imageUrl = nullableStringAdapter.fromJson(reader)
                5 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expiresAt",
                        reader)
                6 -> autoRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenew", "autoRenew",
                        reader)
                7 -> googlePlayIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "googlePlayIdentifier", "googlePlayIdentifier", reader)
                8 -> paymentMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethod",
                        "paymentMethod", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key and its whole value, nested content included, are skipped,
                    // so extra server fields do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor order, so the error names the first absent
        // field in that order.
        return UserSubscriptionDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            discountPrice = discountPrice ?: throw Util.missingProperty("discountPrice", "discountPrice",
                    reader),
            imageUrl = imageUrl,
            expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
            autoRenew = autoRenew ?: throw Util.missingProperty("autoRenew", "autoRenew", reader),
            googlePlayIdentifier = googlePlayIdentifier ?: throw Util.missingProperty("googlePlayIdentifier",
                    "googlePlayIdentifier", reader),
            paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod", "paymentMethod",
                    reader),
        )
    }

    /**
     * A null DTO is refused rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: UserSubscriptionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys go out in the same order as options. imageUrl is the only one passed through
        // the nullable adapter.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("discountPrice")
        stringAdapter.toJson(writer, value_.discountPrice)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("expiresAt")
        stringAdapter.toJson(writer, value_.expiresAt)
        writer.name("autoRenew")
        booleanAdapter.toJson(writer, value_.autoRenew)
        writer.name("googlePlayIdentifier")
        stringAdapter.toJson(writer, value_.googlePlayIdentifier)
        writer.name("paymentMethod")
        stringAdapter.toJson(writer, value_.paymentMethod)
        writer.endObject()
    }
}
