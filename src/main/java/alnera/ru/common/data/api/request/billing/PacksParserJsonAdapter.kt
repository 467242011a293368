/*
 * Converts the JSON object for a pack into a PacksParser and back using Moshi. Reading walks the
 * object's keys once. Each key is matched by position against the options table, decoded by one of
 * the shared delegate adapters, and held in a local nullable variable. After the closing brace,
 * every required value is checked and the object is built. Writing emits all 28 keys in a fixed
 * order through the same delegates. The delegates are fetched from the Moshi instance once, at
 * construction, and reused on every call, so properties of the same type share one adapter.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * All delegate lookups run in the constructor, so a Moshi instance that cannot supply an adapter
 * for Channels, VodService or AdvantagesParser lists fails when this adapter is created, not when
 * a pack is read.
 */
class PacksParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PacksParser>() {

    /**
     * The key order here is what fromJson relies on. selectName returns the position of the
     * matched key, so "id" yields 0 and "price" yields 7, and the when branches below assume
     * exactly this order. Inserting or reordering a key shifts every later index and sends values
     * to the wrong branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "identifier", "name_ru", "description_ru", "image", "page_image", "duration",
            "price", "type", "adult", "channels", "vod_services", "archived", "pack_desc", "paid",
            "promo_btn_text", "promo_period", "promo_available", "promo_price", "promo_description",
            "advantages", "short_promo_text", "text_under_button", "sort", "target_action",
            "target_action_token_adjust", "pack_cascade", "hidden",
        )

    /**
     * The last argument is only the property name Moshi puts in its error message if the lookup
     * fails. The adapter itself would serve any Long property.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "packId")

    /**
     * Shared by every required String property, not only identifier. If it decodes a JSON null,
     * the calling branch raises unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "identifier")

    /**
     * Shared by type, promo_period and sort.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "packType")

    /**
     * Shared by adult, archived, paid, promo_available and hidden.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "adult")

    private val listOfChannelsAdapter: JsonAdapter<List<Channels>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Channels::class.java),
        emptySet(), "channels"
    )

    private val listOfVodServiceAdapter: JsonAdapter<List<VodService>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VodService::class.java),
        emptySet(), "vodServices"
    )

    /**
     * This handles the same String type as stringAdapter, but its null results are kept as they
     * are, so promo_price, target_action and target_action_token_adjust may end up null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "promoPrice")

    private val listOfAdvantagesParserAdapter: JsonAdapter<List<AdvantagesParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdvantagesParser::class.java),
        emptySet(), "advantages",
    )

    /**
     * Uses the boxed java.lang.Long, because a List type argument cannot be the primitive long
     * that Long::class.java names. The result may be null.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(), "packCascade",
    )

    /**
     * The capacity 33 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 11 for "PacksParser" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PacksParser").append(')')
    }

    /**
     * Expects the reader to be at the start of an object and leaves it just past the matching end.
     * A required key that arrives as JSON null fails immediately, while a required key that never
     * arrives fails only after the whole object is read. If a key repeats, the later value
     * replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): PacksParser {
        reader.beginObject()
        // Each local starts as null, meaning not seen yet. The constructor call below relies on
        // this to tell a missing key from a present one.
        var packId: Long? = null
        var identifier: String? = null
        var packName: String? = null
        var description: String? = null
        var image: String? = null
        var pageImage: String? = null
        var duration: String? = null
        var price: String? = null
        var packType: Int? = null
        var adult: Boolean? = null
        var channels: List<Channels>? = null
        var vodServices: List<VodService>? = null
        var archived: Boolean? = null
        var packFullDescription: String? = null
        var isPaid: Boolean? = null
        var promoButtonText: String? = null
        var promoPeriod: Int? = null
        var promoAvailable: Boolean? = null
        var promoPrice: String? = null
        var promoDescription: String? = null
        var advantages: List<AdvantagesParser>? = null
        var shortPromoText: String? = null
        var textUnderButton: String? = null
        var sort: Int? = null
        var targetAction: String? = null
        var targetActionTokenAdjust: String? = null
        var packCascade: List<Long>? = null
        var hidden: Boolean? = null

        // Keys may arrive in any order, and each iteration consumes one name-value pair.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For example, {"id": 42} stores 42 here. A null result raises unexpectedNull
                    // naming both packId and id.
                    packId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packId",
                        "id",
                        reader
                    )
                }

                1 -> {
                    identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "identifier",
                        "identifier",
                        reader
                    )
                }

                2 -> {
                    packName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packName",
                        "name_ru",
                        reader
                    )
                }

                3 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "description_ru",
                        reader
                    )
                }

                4 -> {
                    image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "image",
                        "image",
                        reader
                    )
                }

                5 -> {
                    pageImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pageImage",
                        "page_image",
                        reader
                    )
                }

                6 -> {
                    duration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "duration",
                        reader
                    )
                }

                7 -> {
                    price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "price",
                        "price",
                        reader
                    )
                }

                8 -> {
                    packType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packType",
                        "type",
                        reader
                    )
                }

                9 -> {
                    adult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adult",
                        "adult",
                        reader
                    )
                }

                10 -> {
                    channels =
                        listOfChannelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "channels",
                            "channels",
                            reader
                        )
                }

                11 -> {
                    vodServices =
                        listOfVodServiceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "vodServices",
                            "vod_services",
                            reader
                        )
                }

                12 -> {
                    archived = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "archived",
                        "archived",
                        reader
                    )
                }

                13 -> {
                    packFullDescription =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "packFullDescription",
                            "pack_desc",
                            reader
                        )
                }

                14 -> {
                    isPaid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPaid",
                        "paid",
                        reader
                    )
                }

                15 -> {
                    promoButtonText =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "promoButtonText",
                            "promo_btn_text",
                            reader
                        )
                }

                16 -> {
                    promoPeriod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "promoPeriod",
                        "promo_period",
                        reader
                    )
                }

                17 -> {
                    promoAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "promoAvailable",
                        "promo_available",
                        reader
                    )
                }

                18 -> {
                    // There is no null check here, so a JSON null and an absent promo_price both
                    // leave promoPrice null, and the built object cannot tell the two apart.
                    promoPrice = nullableStringAdapter.fromJson(reader)
                }

                19 -> {
                    promoDescription =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "promoDescription",
                            "promo_description",
                            reader
                        )
                }

                20 -> {
                    advantages =
                        listOfAdvantagesParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "advantages",
                            "advantages",
                            reader
                        )
                }

                21 -> {
                    shortPromoText =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shortPromoText",
                            "short_promo_text",
                            reader
                        )
                }

                22 -> {
                    textUnderButton =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "textUnderButton",
                            "text_under_button",
                            reader
                        )
                }

                23 -> {
                    sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sort",
                        "sort",
                        reader
                    )
                }

                24 -> {
                    targetAction = nullableStringAdapter.fromJson(reader)
                }

                25 -> {
                    targetActionTokenAdjust = nullableStringAdapter.fromJson(reader)
                }

                26 -> {
                    // Same rule as promo_price: null and absent both give a null packCascade,
                    // while an empty array gives an empty list.
                    packCascade = nullableListOfLongAdapter.fromJson(reader)
                }

                27 -> {
                    hidden = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hidden",
                        "hidden",
                        reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched key in place, so skipName consumes it first.
                    // This line then discards its value, including any nested object or array, so
                    // keys not listed in options are ignored.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. The required-property checks run only after this point.
        reader.endObject()
        // Any required value still null here was never present in the object. missingProperty
        // reports both the Kotlin name and the JSON key, for example packId and id. The four
        // nullable properties pass through without a check.
        return PacksParser(
            packId = packId ?: throw Util.missingProperty("packId", "id", reader),
            identifier = identifier ?: throw Util.missingProperty(
                "identifier",
                "identifier",
                reader
            ),
            packName = packName ?: throw Util.missingProperty("packName", "name_ru", reader),
            description = description ?: throw Util.missingProperty(
                "description",
                "description_ru",
                reader
            ),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            pageImage = pageImage ?: throw Util.missingProperty("pageImage", "page_image", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            packType = packType ?: throw Util.missingProperty("packType", "type", reader),
            adult = adult ?: throw Util.missingProperty("adult", "adult", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
            vodServices = vodServices ?: throw Util.missingProperty(
                "vodServices",
                "vod_services",
                reader
            ),
            archived = archived ?: throw Util.missingProperty("archived", "archived", reader),
            packFullDescription = packFullDescription ?: throw Util.missingProperty(
                "packFullDescription",
                "pack_desc",
                reader
            ),
            isPaid = isPaid ?: throw Util.missingProperty("isPaid", "paid", reader),
            promoButtonText = promoButtonText ?: throw Util.missingProperty(
                "promoButtonText",
                "promo_btn_text",
                reader
            ),
            promoPeriod = promoPeriod ?: throw Util.missingProperty(
                "promoPeriod",
                "promo_period",
                reader
            ),
            promoAvailable = promoAvailable ?: throw Util.missingProperty(
                "promoAvailable",
                "promo_available",
                reader
            ),
            promoPrice = promoPrice,
            promoDescription = promoDescription ?: throw Util.missingProperty(
                "promoDescription",
                "promo_description",
                reader
            ),
            advantages = advantages ?: throw Util.missingProperty(
                "advantages",
                "advantages",
                reader
            ),
            shortPromoText = shortPromoText ?: throw Util.missingProperty(
                "shortPromoText",
                "short_promo_text",
                reader
            ),
            textUnderButton = textUnderButton ?: throw Util.missingProperty(
                "textUnderButton",
                "text_under_button",
                reader
            ),
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
            targetAction = targetAction,
            targetActionTokenAdjust = targetActionTokenAdjust,
            packCascade = packCascade,
            hidden = hidden ?: throw Util.missingProperty("hidden", "hidden", reader),
        )
    }

    /**
     * Throws on a null pack instead of writing JSON null; to get null output, wrap this adapter
     * with nullSafe(). Keys are written in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: PacksParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.packId)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.packName)
        writer.name("description_ru")
        stringAdapter.toJson(writer, value_.description)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("page_image")
        stringAdapter.toJson(writer, value_.pageImage)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("type")
        intAdapter.toJson(writer, value_.packType)
        writer.name("adult")
        booleanAdapter.toJson(writer, value_.adult)
        writer.name("channels")
        listOfChannelsAdapter.toJson(writer, value_.channels)
        writer.name("vod_services")
        listOfVodServiceAdapter.toJson(writer, value_.vodServices)
        writer.name("archived")
        booleanAdapter.toJson(writer, value_.archived)
        writer.name("pack_desc")
        stringAdapter.toJson(writer, value_.packFullDescription)
        writer.name("paid")
        booleanAdapter.toJson(writer, value_.isPaid)
        writer.name("promo_btn_text")
        stringAdapter.toJson(writer, value_.promoButtonText)
        writer.name("promo_period")
        intAdapter.toJson(writer, value_.promoPeriod)
        writer.name("promo_available")
        booleanAdapter.toJson(writer, value_.promoAvailable)
        writer.name("promo_price")
        // When promoPrice is null, the name is followed by a null value, and JsonWriter keeps or
        // drops the pair according to its serializeNulls setting. The same holds for the three
        // nullable fields further down.
        nullableStringAdapter.toJson(writer, value_.promoPrice)
        writer.name("promo_description")
        stringAdapter.toJson(writer, value_.promoDescription)
        writer.name("advantages")
        listOfAdvantagesParserAdapter.toJson(writer, value_.advantages)
        writer.name("short_promo_text")
        stringAdapter.toJson(writer, value_.shortPromoText)
        writer.name("text_under_button")
        stringAdapter.toJson(writer, value_.textUnderButton)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        writer.name("target_action")
        nullableStringAdapter.toJson(writer, value_.targetAction)
        writer.name("target_action_token_adjust")
        nullableStringAdapter.toJson(writer, value_.targetActionTokenAdjust)
        writer.name("pack_cascade")
        nullableListOfLongAdapter.toJson(writer, value_.packCascade)
        writer.name("hidden")
        booleanAdapter.toJson(writer, value_.hidden)
        // Closes the object opened by beginObject. The two calls must stay paired or the writer
        // fails.
        writer.endObject()
    }
}
