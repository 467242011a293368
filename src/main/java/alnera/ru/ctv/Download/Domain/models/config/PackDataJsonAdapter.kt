/*
 * Converts PackData to and from JSON objects through Moshi, pairing each snake_case or mixed-case
 * key with one constructor property. The constructor fetches one adapter per value type from the
 * given Moshi instance, and toJson and fromJson share those adapters for all 25 keys. fromJson
 * matches keys by their index in options, gathers values into nullable locals and checks for
 * missing required keys only once the object is closed. A bitmask records whether channels, the
 * only parameter this adapter treats as defaulted, was read; it picks between the plain
 * constructor and a reflective defaults constructor, which is cached in constructorRef.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.PacksChannelData

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Holds no per-call state except the cached constructor, so one instance can serve many reads and
 * writes; every adapter is resolved once here, not per value.
 */
class PackDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PackData>() {

    @Volatile
    private var constructorRef: Constructor<PackData>? = null

    /**
     * The selection options for the top-level value.
     *
     * @see selectName
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "name_ru", "description_ru", "duration", "name_en", "description_en", "hidden",
            "image", "adult", "type", "is_promo", "promo_desc", "cancel_period", "color",
            "is_base", "archived", "pack_desc", "promo_price", "typeDescr", "channels",
            "payment_type", "identifier", "paid", "price", "promo_available"
        )

    /**
     * One adapter instance is shared by every String property; the name argument labels only this
     * lookup, not the other fields that reuse it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "packId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "hidden"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "type"
    )

    /**
     * Asks Moshi for the same String type as stringAdapter; the difference is only in use, since
     * promoPrice results are kept even when null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "promoPrice"
    )

    /**
     * A parameterized List<PacksChannelData> type is built so that Moshi hands back an adapter
     * that decodes each element as PacksChannelData, not a raw list.
     */
    private val listOfPacksChannelDataAdapter: JsonAdapter<List<PacksChannelData>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, PacksChannelData::class.java
        ), emptySet(), "channels"
    )

    /**
     * Writes every key on each call, in the same order as options, so a round trip through
     * fromJson finds all required keys present.
     */
    override fun toJson(writer: JsonWriter, value_: PackData?) {
        // A null top-level value is refused here rather than written as JSON null; callers that
        // need that must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // beginObject and endObject must bracket all name/value pairs; each name() call must be
        // followed by exactly one value write or the writer throws.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.packId)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.nameRu)
        writer.name("description_ru")
        stringAdapter.toJson(writer, value_.descriptionRu)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("name_en")
        stringAdapter.toJson(writer, value_.nameEn)
        writer.name("description_en")
        stringAdapter.toJson(writer, value_.descriptionEn)
        writer.name("hidden")
        booleanAdapter.toJson(writer, value_.hidden)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("adult")
        booleanAdapter.toJson(writer, value_.adult)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("is_promo")
        booleanAdapter.toJson(writer, value_.isPromo)
        writer.name("promo_desc")
        stringAdapter.toJson(writer, value_.promoDesc)
        writer.name("cancel_period")
        intAdapter.toJson(writer, value_.cancelPeriod)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("is_base")
        booleanAdapter.toJson(writer, value_.isBase)
        writer.name("archived")
        booleanAdapter.toJson(writer, value_.archived)
        writer.name("pack_desc")
        stringAdapter.toJson(writer, value_.packDesc)
        writer.name("promo_price")
        // promoPrice is the only property that may be null on write; it passes through the shared
        // String adapter, which emits a JSON null for it.
        nullableStringAdapter.toJson(writer, value_.promoPrice)
        writer.name("typeDescr")
        stringAdapter.toJson(writer, value_.typeDescr)
        writer.name("channels")
        // The list adapter writes a JSON array and delegates each element to the PacksChannelData
        // adapter.
        listOfPacksChannelDataAdapter.toJson(writer, value_.channels)
        writer.name("payment_type")
        intAdapter.toJson(writer, value_.paymentType)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("paid")
        booleanAdapter.toJson(writer, value_.paid)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("promo_available")
        booleanAdapter.toJson(writer, value_.promoAvailable)
        writer.endObject()
    }

    /**
     * Reads one JSON object in any key order and fails in two ways: a JSON null for a required key
     * throws unexpectedNull at once, while a key that never appears throws missingProperty after
     * the object is closed.
     */
    override fun fromJson(reader: JsonReader): PackData {
        // Every local starts null so that null after the loop means the key was absent; for a
        // repeated key the last value read wins.
        var packId: String? = null
        var nameRu: String? = null
        var descriptionRu: String? = null
        var duration: String? = null
        var nameEn: String? = null
        var descriptionEn: String? = null
        var hidden: Boolean? = null
        var image: String? = null
        var adult: Boolean? = null
        var type: Int? = null
        var isPromo: Boolean? = null
        var promoDesc: String? = null
        var cancelPeriod: Int? = null
        var color: String? = null
        var isBase: Boolean? = null
        var archived: Boolean? = null
        var packDesc: String? = null
        var promoPrice: String? = null
        var typeDescr: String? = null
        var channels: List<PacksChannelData>? = null
        var paymentType: Int? = null
        var identifier: String? = null
        var paid: Boolean? = null
        var price: String? = null
        var promoAvailable: Boolean? = null
        // Cleared bits mark parameters with defaults that were present in the JSON
        var mask0 = -1
        // Throws if the next token is not an object, so a JSON array or primitive never reaches
        // the key loop.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, e.g. "channels" gives 19, or -1
            // for a key not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // The elvis turns a JSON null into an error naming both the Kotlin property
                    // and the JSON key, e.g. "packId" and "id".
                    packId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "packId", "id", reader
                    )
                }

                1 -> {
                    nameRu = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "nameRu", "name_ru", reader
                    )
                }

                2 -> {
                    descriptionRu = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "descriptionRu", "description_ru", reader
                    )
                }

                3 -> {
                    duration = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "duration", "duration", reader
                    )
                }

                4 -> {
                    nameEn = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "nameEn", "name_en", reader
                    )
                }

                5 -> {
                    descriptionEn = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "descriptionEn", "description_en", reader
                    )
                }

                6 -> {
                    hidden = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "hidden", "hidden", reader
                    )
                }

                7 -> {
                    image = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "image", "image", reader
                    )
                }

                8 -> {
                    adult = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "adult", "adult", reader
                    )
                }

                9 -> {
                    type = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "type", "type", reader
                    )
                }

                10 -> {
                    isPromo = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isPromo", "is_promo", reader
                    )
                }

                11 -> {
                    promoDesc = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "promoDesc", "promo_desc", reader
                    )
                }

                12 -> {
                    cancelPeriod = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "cancelPeriod", "cancel_period", reader
                    )
                }

                13 -> {
                    color = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "color", "color", reader
                    )
                }

                14 -> {
                    isBase = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isBase", "is_base", reader
                    )
                }

                15 -> {
                    archived = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "archived", "archived", reader
                    )
                }

                16 -> {
                    packDesc = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "packDesc", "pack_desc", reader
                    )
                }

                17 -> {
                    // No null check: an explicit JSON null and an absent "promo_price" key both
                    // leave promoPrice null, and neither raises an error.
                    promoPrice = nullableStringAdapter.fromJson(reader)
                }

                18 -> {
                    typeDescr = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "typeDescr", "typeDescr", reader
                    )
                }

                19 -> {
                    // An explicit null for "channels" is rejected instead of falling back to the
                    // default; only an absent key gets the default.
                    channels = listOfPacksChannelDataAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "channels", "channels", reader
                    )
                    // 0xfff7ffff is every bit except bit 19 (1 shl 19 = 0x00080000), the position
                    // of channels among the constructor parameters; starting from -1, reading
                    // channels leaves mask0 at exactly 0xfff7ffff.
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    paymentType = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "paymentType", "payment_type", reader
                    )
                }

                21 -> {
                    identifier = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "identifier", "identifier", reader
                    )
                }

                22 -> {
                    paid = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "paid", "paid", reader
                    )
                }

                23 -> {
                    price = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "price", "price", reader
                    )
                }

                24 -> {
                    promoAvailable = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "promoAvailable", "promo_available", reader
                    )
                }

                -1 -> {
                    // selectName leaves a name it does not recognise unconsumed, so both skipName
                    // and skipValue are needed to move on to the next key; unknown keys are
                    // ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before any missing-property check, so the reader sits after
        // the object when the result is built.
        reader.endObject()
        // Only the channels bit is ever cleared, so mask0 holds one of two values: 0xfff7ffff when
        // channels was read, taking this branch, or -1 when it was absent, taking the reflective
        // one.
        if (mask0 == 0xfff7ffff.toInt()) {
            // Every parameter with a default was read, so the primary constructor can be used directly
            return PackData(
                packId = packId ?: throw missingProperty(
                    "packId", "id", reader
                ),
                nameRu = nameRu ?: throw missingProperty(
                    "nameRu", "name_ru", reader
                ),
                descriptionRu = descriptionRu ?: throw missingProperty(
                    "descriptionRu", "description_ru", reader
                ),
                duration = duration ?: throw missingProperty(
                    "duration", "duration", reader
                ),
                nameEn = nameEn ?: throw missingProperty(
                    "nameEn", "name_en", reader
                ),
                descriptionEn = descriptionEn ?: throw missingProperty(
                    "descriptionEn", "description_en", reader
                ),
                hidden = hidden ?: throw missingProperty(
                    "hidden", "hidden", reader
                ),
                image = image ?: throw missingProperty(
                    "image", "image", reader
                ),
                adult = adult ?: throw missingProperty(
                    "adult", "adult", reader
                ),
                type = type ?: throw missingProperty(
                    "type", "type", reader
                ),
                isPromo = isPromo ?: throw missingProperty(
                    "isPromo", "is_promo", reader
                ),
                promoDesc = promoDesc ?: throw missingProperty(
                    "promoDesc", "promo_desc", reader
                ),
                cancelPeriod = cancelPeriod ?: throw missingProperty(
                    "cancelPeriod", "cancel_period", reader
                ),
                color = color ?: throw missingProperty(
                    "color", "color", reader
                ),
                isBase = isBase ?: throw missingProperty(
                    "isBase", "is_base", reader
                ),
                archived = archived ?: throw missingProperty(
                    "archived", "archived", reader
                ),
                packDesc = packDesc ?: throw missingProperty(
                    "packDesc", "pack_desc", reader
                ),
                promoPrice = promoPrice,
                typeDescr = typeDescr ?: throw missingProperty(
                    "typeDescr", "typeDescr", reader
                ),
                channels = channels as List<PacksChannelData>,
                paymentType = paymentType ?: throw missingProperty(
                    "paymentType", "payment_type", reader
                ),
                identifier = identifier ?: throw missingProperty(
                    "identifier", "identifier", reader
                ),
                paid = paid ?: throw missingProperty(
                    "paid", "paid", reader
                ),
                price = price ?: throw missingProperty(
                    "price", "price", reader
                ),
                promoAvailable = promoAvailable ?: throw missingProperty(
                    "promoAvailable", "promo_available", reader
                )
            )
        } else {
            // Missing defaults are filled in by the synthetic defaults constructor, called reflectively
            val localConstructor: Constructor<PackData> = this.constructorRef
                ?: PackData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments are the 25 property values in declaration order, then mask0 (here always
            // -1) and a null marker; with bit 19 set the constructor replaces the passed null
            // channels with its default, while set bits for parameters without defaults have no
            // effect.
            return localConstructor.newInstance(
                packId ?: throw missingProperty(
                    "packId", "id", reader
                ),
                nameRu ?: throw missingProperty(
                    "nameRu", "name_ru", reader
                ),
                descriptionRu ?: throw missingProperty(
                    "descriptionRu", "description_ru", reader
                ),
                duration ?: throw missingProperty(
                    "duration", "duration", reader
                ),
                nameEn ?: throw missingProperty(
                    "nameEn", "name_en", reader
                ),
                descriptionEn ?: throw missingProperty(
                    "descriptionEn", "description_en", reader
                ),
                hidden ?: throw missingProperty(
                    "hidden", "hidden", reader
                ),
                image ?: throw missingProperty(
                    "image", "image", reader
                ),
                adult ?: throw missingProperty(
                    "adult", "adult", reader
                ),
                type ?: throw missingProperty(
                    "type", "type", reader
                ),
                isPromo ?: throw missingProperty(
                    "isPromo", "is_promo", reader
                ),
                promoDesc ?: throw missingProperty(
                    "promoDesc", "promo_desc", reader
                ),
                cancelPeriod ?: throw missingProperty(
                    "cancelPeriod", "cancel_period", reader
                ),
                color ?: throw missingProperty(
                    "color", "color", reader
                ),
                isBase ?: throw missingProperty(
                    "isBase", "is_base", reader
                ),
                archived ?: throw missingProperty(
                    "archived", "archived", reader
                ),
                packDesc ?: throw missingProperty(
                    "packDesc", "pack_desc", reader
                ),
                promoPrice,
                typeDescr ?: throw missingProperty(
                    "typeDescr", "typeDescr", reader
                ),
                channels,
                paymentType ?: throw missingProperty(
                    "paymentType", "payment_type", reader
                ),
                identifier ?: throw missingProperty(
                    "identifier", "identifier", reader
                ),
                paid ?: throw missingProperty(
                    "paid", "paid", reader
                ),
                price ?: throw missingProperty(
                    "price", "price", reader
                ),
                promoAvailable ?: throw missingProperty(
                    "promoAvailable", "promo_available", reader
                ),
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * The initial capacity of 30 is exactly the length of the result: 21 characters for the prefix
     * with its opening parenthesis, 8 for "PackData" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PackData").append(')')
    }
}
