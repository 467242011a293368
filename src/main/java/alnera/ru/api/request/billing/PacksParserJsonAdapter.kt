/*
 * Converts a billing pack JSON object to and from PacksParser using Moshi. The options table gives
 * each of the 23 JSON keys a fixed slot. fromJson reads keys in any order and passes each through
 * its slot's typed delegate adapter into a local variable. It builds PacksParser only after the
 * whole object has been read. toJson writes every property under its key in that same slot order.
 * The delegate adapters are looked up once from the supplied Moshi instance and reused on every
 * call.
 */
package alnera.ru.api.request.billing
import alnera.ru.common.data.api.request.billing.Channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * All adapter lookups happen here at construction, not on each read. The Moshi instance must be
 * able to supply adapters for lists of Channels, VodService and AdvantagesParser, as well as for
 * the primitives and String.
 */
class PacksParserJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PacksParser>() {
    /**
     * A name's position in this list is the index selectName returns, and the numbered branches in
     * fromJson depend on it. For example, "id" is 0, "type" is 7, "promo_price" is 17 and "sort"
     * is 22. Inserting or reordering a name shifts every later index and sends values into the
     * wrong variables. This list and the branch numbers must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "identifier", "name_ru", "description_ru", "image", "duration", "price", "type",
            "adult", "channels", "vod_services", "archived", "pack_desc", "paid",
            "promo_btn_text", "promo_period", "promo_available", "promo_price",
            "promo_description", "advantages", "short_promo_text", "text_under_button",
            "sort")

    /**
     * Used only for "id". The label passed to each lookup names just the first property that
     * adapter serves.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "packId")

    /**
     * Shared by all eleven non-null String properties, from identifier through textUnderButton,
     * including duration and price. The "identifier" label does not tie it to that key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "identifier")

    /**
     * Serves "type", "promo_period" and "sort".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "packType")

    /**
     * Serves "adult", "archived", "paid" and "promo_available".
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "adult")

    private val listOfChannelsAdapter: JsonAdapter<List<Channels>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Channels::class.java), emptySet(), "channels")

    private val listOfVodServiceAdapter: JsonAdapter<List<VodService>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            VodService::class.java), emptySet(), "vodServices")
    /**
     * Same String lookup as stringAdapter, but typed as nullable. "promo_price" is the only key
     * whose value may be null, so it is the only key read through this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "promoPrice")
    private val listOfAdvantagesParserAdapter: JsonAdapter<List<AdvantagesParser>> = moshi.adapter(Types.newParameterizedType(List::class.java, AdvantagesParser::class.java), emptySet(), "advantages")

    override fun toString(): String = "GeneratedJsonAdapter(PacksParser)"

    /**
     * Returns a fully populated PacksParser or throws. A JSON null on any key except "promo_price"
     * fails at once with unexpectedNull. After the object ends, any of the 22 required keys that
     * never appeared fails with missingProperty. Example: an object with all keys, where
     * "promo_price" is null, yields promoPrice = null. The same object without "sort" throws,
     * naming sort and its key "sort".
     */
    override fun fromJson(reader: JsonReader): PacksParser {
        // Every local starts null, so null means the key has not been seen yet. If a key appears
        // twice in the input, the later value overwrites the earlier one, so the last occurrence
        // wins.
        var packId: Long? = null
        var identifier: String? = null
        var packName: String? = null
        var description: String? = null
        var image: String? = null
        var duration: String? = null
        var price: String? = null
        var type: Int? = null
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
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not in the list.
            // The branches below cover 0 through 22 and -1.
            when (reader.selectName(options)) {
                0 -> {
                    packId = longAdapter.fromJson(reader)
                    // A null result from the delegate is rejected here instead of being stored,
                    // because null in these locals is reserved for an absent key. The exception
                    // names both the Kotlin property and the JSON key.
                    if (packId == null) throw Util.unexpectedNull("packId", "id", reader)
                }
                1 -> {
                    identifier = stringAdapter.fromJson(reader)
                    if (identifier == null) throw Util.unexpectedNull("identifier",
                            "identifier", reader)
                }
                2 -> {
                    packName = stringAdapter.fromJson(reader)
                    if (packName == null) throw Util.unexpectedNull("packName",
                            "name_ru", reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) throw Util.unexpectedNull("description",
                            "description_ru", reader)
                }
                4 -> {
                    image = stringAdapter.fromJson(reader)
                    if (image == null) throw Util.unexpectedNull("image", "image", reader)
                }
                5 -> {
                    duration = stringAdapter.fromJson(reader)
                    if (duration == null) throw Util.unexpectedNull("duration",
                            "duration", reader)
                }
                6 -> {
                    price = stringAdapter.fromJson(reader)
                    if (price == null) throw Util.unexpectedNull("price", "price", reader)
                }
                7 -> {
                    // The JSON key "type" lands in a local called type but is passed to the
                    // packType parameter. Its errors use the name packType.
                    type = intAdapter.fromJson(reader)
                    if (type == null) throw Util.unexpectedNull("packType", "type", reader)
                }
                8 -> {
                    adult = booleanAdapter.fromJson(reader)
                    if (adult == null) throw Util.unexpectedNull("adult", "adult", reader)
                }
                9 -> {
                    channels = listOfChannelsAdapter.fromJson(reader)
                    if (channels == null) throw Util.unexpectedNull("channels", "channels", reader)
                }
                10 -> {
                    vodServices = listOfVodServiceAdapter.fromJson(reader)
                    if (vodServices == null) throw Util.unexpectedNull("vodServices", "vod_services", reader)
                }
                11 -> {
                    archived = booleanAdapter.fromJson(reader)
                    if (archived == null) throw Util.unexpectedNull("archived", "archived", reader)
                }
                12 -> {
                    packFullDescription = stringAdapter.fromJson(reader)
                    if (packFullDescription == null) throw Util.unexpectedNull("packFullDescription", "pack_desc", reader)
                }
                13 -> {
                    isPaid = booleanAdapter.fromJson(reader)
                    if (isPaid == null) throw Util.unexpectedNull("isPaid", "paid", reader)
                }
                14 -> {
                    promoButtonText = stringAdapter.fromJson(reader)
                    if (promoButtonText == null) throw Util.unexpectedNull("promoButtonText", "promo_btn_text", reader)
                }
                15 -> {
                    promoPeriod = intAdapter.fromJson(reader)
                    if (promoPeriod == null) throw Util.unexpectedNull("promoPeriod", "promo_period", reader)
                }
                16 -> {
                    promoAvailable = booleanAdapter.fromJson(reader)
                    if (promoAvailable == null) throw Util.unexpectedNull("promoAvailable", "promo_available", reader)
                }
                // No null check here. A JSON null and an absent key both leave promoPrice null,
                // and the constructor accepts that.
                17 -> promoPrice = nullableStringAdapter.fromJson(reader)
                18 -> {
                    promoDescription = stringAdapter.fromJson(reader)
                    if (promoDescription == null) throw Util.unexpectedNull("promoDescription", "promo_description", reader)
                }
                19 -> {
                    advantages = listOfAdvantagesParserAdapter.fromJson(reader)
                    if (advantages == null) throw Util.unexpectedNull("advantages", "advantages", reader)
                }
                20 -> {
                    shortPromoText = stringAdapter.fromJson(reader)
                    if (shortPromoText == null) throw Util.unexpectedNull("shortPromoText", "short_promo_text", reader)
                }
                21 -> {
                    textUnderButton = stringAdapter.fromJson(reader)
                    if (textUnderButton == null) throw Util.unexpectedNull("textUnderButton", "text_under_button", reader)
                }
                22 -> {
                    sort = intAdapter.fromJson(reader)
                    if (sort == null) throw Util.unexpectedNull("sort", "sort", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key.
                    // Keys not in options are therefore ignored instead of failing the parse.
                    reader.skipValue()
                }
            }
        }
        // The presence checks below run only after the closing brace is consumed, so the order of
        // keys in the input does not matter.
        reader.endObject()
        // Each elvis operator turns a still-null local into a missingProperty exception. When
        // several keys are missing, only the first absent one in this argument order is reported.
        return PacksParser(
                packId = packId ?: throw Util.missingProperty("packId", "id", reader),
                identifier = identifier ?: throw Util.missingProperty("identifier",
                        "identifier", reader),
                packName = packName ?: throw Util.missingProperty("packName", "name_ru",
                        reader),
                description = description ?: throw Util.missingProperty("description",
                        "description_ru", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration",
                        reader),
                price = price ?: throw Util.missingProperty("price", "price", reader),
                packType = type ?: throw Util.missingProperty("packType", "type", reader),
                adult = adult ?: throw Util.missingProperty("adult", "adult", reader),
                channels = channels ?: throw Util.missingProperty("channels", "channels",
                        reader),
                vodServices = vodServices ?: throw Util.missingProperty("vodServices",
                        "vod_services", reader),
                archived = archived ?: throw Util.missingProperty("archived",
                        "archived", reader),
                packFullDescription = packFullDescription ?: throw Util.missingProperty("packFullDescription", "pack_desc", reader),
                isPaid = isPaid ?: throw Util.missingProperty("isPaid", "paid", reader),
                promoButtonText = promoButtonText ?: throw Util.missingProperty("promoButtonText", "promo_btn_text", reader),
                promoPeriod = promoPeriod ?: throw Util.missingProperty("promoPeriod", "promo_period", reader),
                promoAvailable = promoAvailable ?: throw Util.missingProperty("promoAvailable", "promo_available", reader),
                promoPrice = promoPrice,
                promoDescription = promoDescription ?: throw Util.missingProperty("promoDescription", "promo_description", reader),
                advantages = advantages ?: throw Util.missingProperty("advantages", "advantages", reader),
                shortPromoText = shortPromoText ?: throw Util.missingProperty("shortPromoText", "short_promo_text", reader),
                textUnderButton = textUnderButton ?: throw Util.missingProperty("textUnderButton", "text_under_button", reader),
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader)
        )
    }

    /**
     * Writes all 23 keys in the same order as options, so fromJson can read this output back. A
     * null value_ throws NullPointerException instead of producing JSON null.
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
        // promoPrice may be null here. It is the only property written through the nullable
        // adapter.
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
        writer.endObject()
    }
}
