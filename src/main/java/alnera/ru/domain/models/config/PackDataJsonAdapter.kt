/*
 * Converts between JSON objects and PackData values with Moshi. fromJson reads each key by its
 * index in a fixed name table and passes the value to a per-type adapter. Each value is held in a
 * local until the object closes, and toJson writes every property back under the same keys.
 * Reading ends by choosing a constructor: the plain one when the channels key was seen, or one
 * found by reflection that takes a default mask when it was not. The per-type adapters are fetched
 * once at construction and reused for every object. The only state that changes between calls is
 * the cached reflective constructor.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Needs a Moshi instance that can supply adapters for String, primitive boolean, primitive int and
 * List of PacksChannelData. These are requested eagerly in the field initialisers, so a Moshi that
 * cannot build one fails when this adapter is created.
 */
class PackDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PackData>() {
    /**
     * A name's position in this table is the index selectName returns, and fromJson numbers its
     * branches by it: id is 0 and channels is 25. Inserting or reordering a name shifts every
     * later index, so the when branches and the channels mask bit would have to move with it. Keys
     * match exactly, which makes typeDescr the only camel-case key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name_ru",
         "description_ru", "duration", "duration_en", "name_en", "description_en", "hidden",
         "image", "adult", "type", "is_promo", "promo_desc", "cancel_period", "color", "is_base",
         "archived", "pack_desc", "promo_price", "typeDescr", "payment_type", "identifier", "paid",
         "price", "promo_available", "channels")

     /**
      * One non-null String adapter serves every required String property. The name passed here is
      * only the one given to Moshi when the adapter is requested; fromJson names the real property
      * itself in its null errors.
      */
     private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
         emptySet(), "packId")

     /**
      * Primitive boolean adapter shared by hidden, adult, isPromo, isBase, archived, paid and
      * promoAvailable.
      */
     private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
         emptySet(), "hidden")

     /**
      * Primitive int adapter shared by type, cancelPeriod and paymentType.
      */
     private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
         emptySet(), "type")

     /**
      * Used only for promo_price, the one property whose JSON null is accepted and kept as null
      * instead of raising an error.
      */
     private val nullableStringAdapter: JsonAdapter<String?> =
         moshi.adapter(String::class.java, emptySet(), "promoPrice")

     /**
      * The element type is built with Types.newParameterizedType so Moshi can resolve an adapter
      * for List of PacksChannelData rather than a raw List.
      */
     private val listOfPacksChannelDataAdapter: JsonAdapter<List<PacksChannelData>> =
         moshi.adapter(Types.newParameterizedType(List::class.java, PacksChannelData::class.java),
         emptySet(), "channels")

     /**
      * Caches the mask-taking constructor that fromJson finds by reflection, so the
      * getDeclaredConstructor lookup runs only for the first object that lacks channels. Volatile
      * makes a value stored by one thread visible to the others. Two threads racing here both look
      * up and store the same constructor.
      */
     @Volatile
     private var constructorRef: Constructor<PackData>? = null

     /**
      * Returns a fixed label with the target type name; the 30 is only the builder's starting
      * capacity.
      */
     override fun toString(): String =
         buildString(30) {
             append("GeneratedJsonAdapter(").append("PackData").append(')')
         }

     /**
      * Reads one JSON object and returns a PackData, throwing through Moshi Util when a required
      * key is absent or holds null. Unknown keys are skipped, and a repeated key overwrites the
      * earlier value. All checks for absent properties run only after the closing brace has been
      * consumed.
      */
     override fun fromJson(reader: JsonReader): PackData {
         // Each property starts as null, which the final checks read as "key not seen".
         var packId: String? = null
         var nameRu: String? = null
         var descriptionRu: String? = null
         var duration: String? = null
         var durationEn: String? = null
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
         var paymentType: Int? = null
         var identifier: String? = null
         var paid: Boolean? = null
         var price: String? = null
         var promoAvailable: Boolean? = null
         var channels: List<PacksChannelData>? = null
         // Bit mask for the default-value constructor, starting with all 32 bits set; a set bit
         // means "use that parameter's default". Only bit 25, for channels, is ever cleared, and
         // only when channels is read.
         var mask0 = -1

         reader.beginObject()
         while (reader.hasNext()) {
             // selectName returns the key's index in options, or -1 for a name not in the table.
             when (reader.selectName(this.options)) {
                 0 -> {
                     // A JSON null on a required key fails right here, naming both the Kotlin
                     // property and the JSON key. Every branch below except promo_price follows
                     // the same pattern.
                     packId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packId",
                         "id", reader)
                 }

                 1 -> {
                     nameRu = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameRu",
                         "name_ru", reader)
                 }

                 2 -> {
                     descriptionRu = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("descriptionRu",
                         "description_ru", reader)
                 }

                 3 -> {
                     duration = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("duration", "duration", reader)
                 }

                 4 -> {
                     durationEn = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("durationEn", "duration_en", reader)
                 }

                 5 -> {
                     nameEn = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("nameEn", "name_en", reader)
                 }

                 6 -> {
                     descriptionEn = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("descriptionEn", "description_en", reader)
                 }

                 7 -> {
                     hidden = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("hidden", "hidden", reader)
                 }

                 8 -> {
                     image = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("image", "image", reader)
                 }

                 9 -> {
                     adult = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("adult", "adult", reader)
                 }

                 10 -> {
                     type = this.intAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("type", "type", reader)
                 }

                 11 -> {
                     isPromo = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("isPromo", "is_promo", reader)
                 }

                 12 -> {
                     promoDesc = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("promoDesc", "promo_desc", reader)
                 }

                 13 -> {
                     cancelPeriod = this.intAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("cancelPeriod", "cancel_period", reader)
                 }

                 14 -> {
                     color = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("color", "color", reader)
                 }

                 15 -> {
                     isBase = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("isBase", "is_base", reader)
                 }

                 16 -> {
                     archived = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("archived", "archived", reader)
                 }

                 17 -> {
                     packDesc = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("packDesc", "pack_desc", reader)
                 }

                 18 -> {
                     // No null check here: an explicit null and an absent key both leave
                     // promoPrice null, and no mask bit is tracked for it.
                     promoPrice = this.nullableStringAdapter.fromJson(reader)
                 }

                 19 -> {
                     typeDescr = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("typeDescr", "typeDescr", reader)
                 }

                 20 -> {
                     paymentType = this.intAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("paymentType", "payment_type", reader)
                 }

                 21 -> {
                     identifier = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("identifier", "identifier", reader)
                 }

                 22 -> {
                     paid = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("paid", "paid", reader)
                 }

                 23 -> {
                     price = this.stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("price", "price", reader)
                 }

                 24 -> {
                     promoAvailable = this.booleanAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("promoAvailable", "promo_available", reader)
                 }

                 25 -> {
                     channels = this.listOfPacksChannelDataAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("channels", "channels", reader)
                     // Clears bit 25, marking channels as supplied (0x2000000 is 1 shl 25,
                     // matching channels at index 25 in options). The clear comes after the null
                     // check, so a cleared bit always goes with a non-null list.
                     mask0 = mask0 and 0x2000000.inv()
                 }

                 -1 -> {
                     // Both the name and the value must be skipped to keep the reader aligned on
                     // the next key.
                     reader.skipName()
                     reader.skipValue()
                 }
             }
         }
         // Consumes the closing brace, so the reader stands after this object even when a
         // missing-property check below then throws.
         reader.endObject()

         // Only the channels bit cleared: every defaulted parameter was present
         return if (mask0 == 0x2000000.inv()) {
             // An absent required key throws missingProperty. The checks run in the parameter
             // order of the call below, so the first missing property in that order is the one
             // reported.
             if (packId == null) throw Util.missingProperty("packId", "id", reader)
             if (nameRu == null) throw Util.missingProperty("nameRu", "name_ru", reader)
             if (descriptionRu == null) throw Util.missingProperty("descriptionRu",
                 "description_ru", reader)
             if (duration == null) throw Util.missingProperty("duration", "duration", reader)
             if (durationEn == null) throw Util.missingProperty("durationEn",
                 "duration_en", reader)
             if (nameEn == null) throw Util.missingProperty("nameEn", "name_en", reader)
             if (descriptionEn == null) throw Util.missingProperty("descriptionEn",
                 "description_en", reader)
             if (hidden == null) throw Util.missingProperty("hidden", "hidden", reader)
             if (image == null) throw Util.missingProperty("image", "image", reader)
             if (adult == null) throw Util.missingProperty("adult", "adult", reader)
             if (type == null) throw Util.missingProperty("type", "type", reader)
             if (isPromo == null) throw Util.missingProperty("isPromo", "is_promo", reader)
             if (promoDesc == null) throw Util.missingProperty("promoDesc", "promo_desc", reader)
             if (cancelPeriod == null) throw Util.missingProperty("cancelPeriod",
                 "cancel_period", reader)
             if (color == null) throw Util.missingProperty("color", "color", reader)
             if (isBase == null) throw Util.missingProperty("isBase", "is_base", reader)
             if (archived == null) throw Util.missingProperty("archived", "archived", reader)
             if (packDesc == null) throw Util.missingProperty("packDesc", "pack_desc", reader)
             if (typeDescr == null) throw Util.missingProperty("typeDescr", "typeDescr", reader)
             if (paymentType == null) throw Util.missingProperty("paymentType",
                 "payment_type", reader)
             if (identifier == null) throw Util.missingProperty("identifier", "identifier", reader)
             if (paid == null) throw Util.missingProperty("paid", "paid", reader)
             if (price == null) throw Util.missingProperty("price", "price", reader)
             if (promoAvailable == null) throw Util.missingProperty("promoAvailable",
                 "promo_available", reader)

             // Direct call when channels was read. The !! holds because bit 25 is cleared only
             // after a non-null list was stored.
             PackData(
                 packId,
                 nameRu,
                 descriptionRu,
                 duration,
                 durationEn,
                 nameEn,
                 descriptionEn,
                 hidden,
                 image,
                 adult,
                 type,
                 isPromo,
                 promoDesc,
                 cancelPeriod,
                 color,
                 isBase,
                 archived,
                 packDesc,
                 promoPrice,
                 typeDescr,
                 paymentType,
                 identifier,
                 paid,
                 price,
                 promoAvailable,
                 channels!!
             )
         } else {
             // Reached when channels was absent, so mask0 is still -1. For example, with no
             // channels key mask0 is -1, not -33554433 (the value of 0x2000000.inv()), so this
             // branch runs. The lookup uses the 26 property types in declaration order plus an int
             // mask and the DEFAULT_CONSTRUCTOR_MARKER type. This list must match PackData's
             // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
             @Suppress("UNCHECKED_CAST")
             val localConstructor: Constructor<PackData> = this.constructorRef ?:
             PackData::class.java.getDeclaredConstructor(String::class.java,
                 String::class.java, String::class.java, String::class.java, String::class.java,
                 String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                 String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                 Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                 String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                 String::class.java, String::class.java, String::class.java,
                 Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                 String::class.java, Boolean::class.javaPrimitiveType, List::class.java,
                 Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                 // Stores the lookup so later objects skip reflection.
                 this.constructorRef = it
             }
             // Required properties are still checked here because the mask only fills in channels.
             // Any other absent key throws before the constructor is called.
             if (packId == null) throw Util.missingProperty("packId",
                 "id", reader)
             if (nameRu == null) throw Util.missingProperty("nameRu",
                 "name_ru", reader)
             if (descriptionRu == null) throw Util.missingProperty("descriptionRu",
                 "description_ru", reader)
             if (duration == null) throw Util.missingProperty("duration",
                 "duration", reader)
             if (durationEn == null) throw Util.missingProperty("durationEn",
                 "duration_en", reader)
             if (nameEn == null) throw Util.missingProperty("nameEn",
                 "name_en", reader)
             if (descriptionEn == null) throw Util.missingProperty("descriptionEn",
                 "description_en", reader)
             if (hidden == null) throw Util.missingProperty("hidden",
                 "hidden", reader)
             if (image == null) throw Util.missingProperty("image",
                 "image", reader)
             if (adult == null) throw Util.missingProperty("adult",
                 "adult", reader)
             if (type == null) throw Util.missingProperty("type",
                 "type", reader)
             if (isPromo == null) throw Util.missingProperty("isPromo",
                 "is_promo", reader)
             if (promoDesc == null) throw Util.missingProperty("promoDesc",
                 "promo_desc", reader)
             if (cancelPeriod == null) throw Util.missingProperty("cancelPeriod",
                 "cancel_period", reader)
             if (color == null) throw Util.missingProperty("color",
                 "color", reader)
             if (isBase == null) throw Util.missingProperty("isBase",
                 "is_base", reader)
             if (archived == null) throw Util.missingProperty("archived",
                 "archived", reader)
             if (packDesc == null) throw Util.missingProperty("packDesc",
                 "pack_desc", reader)
             if (typeDescr == null) throw Util.missingProperty("typeDescr",
                 "typeDescr", reader)
             if (paymentType == null) throw Util.missingProperty("paymentType",
                 "payment_type", reader)
             if (identifier == null) throw Util.missingProperty("identifier",
                 "identifier", reader)
             if (paid == null) throw Util.missingProperty("paid",
                 "paid", reader)
             if (price == null) throw Util.missingProperty("price",
                 "price", reader)
             if (promoAvailable == null) throw Util.missingProperty("promoAvailable",
                 "promo_available", reader)
             // Passes channels as null together with the mask; with bit 25 set, the constructor
             // replaces it with the default for channels. The trailing null fills the marker
             // parameter. Reflection wraps any exception thrown inside the constructor in
             // InvocationTargetException.
             localConstructor.newInstance(
                 packId,
                 nameRu,
                 descriptionRu,
                 duration,
                 durationEn,
                 nameEn,
                 descriptionEn,
                 hidden,
                 image,
                 adult,
                 type,
                 isPromo,
                 promoDesc,
                 cancelPeriod,
                 color,
                 isBase,
                 archived,
                 packDesc,
                 promoPrice,
                 typeDescr,
                 paymentType,
                 identifier,
                 paid,
                 price,
                 promoAvailable,
                 channels,
                 mask0,
                 null
             )
         }
     }

     /**
      * Writes every property under the same keys fromJson reads, in options order. Because
      * channels is always written, output read back by fromJson takes the direct constructor path.
      * A null PackData is rejected; wrapping this adapter with nullSafe handles null before it
      * reaches here.
      */
     override fun toJson(writer: JsonWriter, value_: PackData?) {
         if (value_ == null) {
             throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
         }

         writer.beginObject()
         writer.name("id")
         this.stringAdapter.toJson(writer, value_.packId)
         writer.name("name_ru")
         this.stringAdapter.toJson(writer, value_.nameRu)
         writer.name("description_ru")
         this.stringAdapter.toJson(writer, value_.descriptionRu)
         writer.name("duration")
         this.stringAdapter.toJson(writer, value_.duration)
         writer.name("duration_en")
         this.stringAdapter.toJson(writer, value_.durationEn)
         writer.name("name_en")
         this.stringAdapter.toJson(writer, value_.nameEn)
         writer.name("description_en")
         this.stringAdapter.toJson(writer, value_.descriptionEn)
         writer.name("hidden")
         this.booleanAdapter.toJson(writer, value_.hidden)
         writer.name("image")
         this.stringAdapter.toJson(writer, value_.image)
         writer.name("adult")
         this.booleanAdapter.toJson(writer, value_.adult)
         writer.name("type")
         this.intAdapter.toJson(writer, value_.type)
         writer.name("is_promo")
         this.booleanAdapter.toJson(writer, value_.isPromo)
         writer.name("promo_desc")
         this.stringAdapter.toJson(writer, value_.promoDesc)
         writer.name("cancel_period")
         this.intAdapter.toJson(writer, value_.cancelPeriod)
         writer.name("color")
         this.stringAdapter.toJson(writer, value_.color)
         writer.name("is_base")
         this.booleanAdapter.toJson(writer, value_.isBase)
         writer.name("archived")
         this.booleanAdapter.toJson(writer, value_.archived)
         writer.name("pack_desc")
         this.stringAdapter.toJson(writer, value_.packDesc)
         writer.name("promo_price")
         // Goes through the nullable adapter, so a null promoPrice is handed to the writer as a
         // JSON null rather than failing.
         this.nullableStringAdapter.toJson(writer, value_.promoPrice)
         writer.name("typeDescr")
         this.stringAdapter.toJson(writer, value_.typeDescr)
         writer.name("payment_type")
         this.intAdapter.toJson(writer, value_.paymentType)
         writer.name("identifier")
         this.stringAdapter.toJson(writer, value_.identifier)
         writer.name("paid")
         this.booleanAdapter.toJson(writer, value_.paid)
         writer.name("price")
         this.stringAdapter.toJson(writer, value_.price)
         writer.name("promo_available")
         this.booleanAdapter.toJson(writer, value_.promoAvailable)
         writer.name("channels")
         // Always written, even when the value came from the default, so serialised output always
         // contains channels.
         this.listOfPacksChannelDataAdapter.toJson(writer, value_.channels)
         writer.endObject()
     }
}
