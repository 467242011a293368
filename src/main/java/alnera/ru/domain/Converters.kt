/*
 * Converts domain models, lists and maps to JSON text and back so that Room can store each one in
 * a single string column. Each @TypeConverter pair builds a Moshi adapter for its exact type.
 * Generic lists and maps use Types.newParameterizedType, and every method shares the one Moshi
 * instance held in the private companion. Writers always produce JSON. Most readers force a
 * non-null result with !!, so a stored JSON null throws. The ForeignPlayerData pair accepts null
 * in both directions.
 */
package alnera.ru.domain

import androidx.room.TypeConverter

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import alnera.ru.domain.models.TvisModel
import alnera.ru.domain.models.config.CurrentTimeData
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.RegionsData
import alnera.ru.domain.models.playlist.ForeignPlayerData
import alnera.ru.domain.models.playlist.StreamData

class Converters {
    @TypeConverter
    fun toTvisModel(value: String): List<TvisModel> {
        // The type is built at run time because erasure removes the element type from
        // List<TvisModel>. The !! throws if the stored text is the JSON literal null, and
        // malformed JSON makes fromJson throw.
        return moshi.adapter<List<TvisModel>>(Types.newParameterizedType(List::class.java, TvisModel::class.java)).fromJson(value)!!
    }

    @TypeConverter
    fun fromTvisModel(list: List<TvisModel>): String {
        return moshi.adapter<List<TvisModel>>(Types.newParameterizedType(List::class.java, TvisModel::class.java)).toJson(list)
    }


    @TypeConverter
    fun toLinkedHashMap(value: String): Map<String, String> {
        // Reads a JSON object of string keys and values; for example, {"a":"b"} becomes a map with
        // the single entry a to b.
        return moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)).fromJson(value)!!
    }

    @TypeConverter
    fun fromLinkedHashMap(map: Map<String, String>): String {
        return moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)).toJson(map)
    }

    /**
     * Single-object pairs write and read with the same class adapter, so the field names in the
     * stored JSON follow that class's properties.
     */
    @TypeConverter
    fun fromPaymentData(data: PaymentData): String {
        return moshi.adapter(PaymentData::class.java).toJson(data)
    }

    @TypeConverter
    fun toPaymentData(value: String): PaymentData {
        return moshi.adapter(PaymentData::class.java).fromJson(value)!!
    }

    /**
     * Both a List<PackData> pair and a single PackData pair exist, as they do for
     * PacksChannelData. Room chooses between them by the declared type of the field.
     */
    @TypeConverter
    fun fromPacksData(list: List<PackData>): String {
        return moshi.adapter<List<PackData>>(Types.newParameterizedType(List::class.java, PackData::class.java)).toJson(list)
    }

    @TypeConverter
    fun toPacksData(value: String): List<PackData> {
        return moshi.adapter<List<PackData>>(Types.newParameterizedType(List::class.java, PackData::class.java)).fromJson(value)!!
    }

    @TypeConverter
    fun fromPackData(data: PackData): String {
        return moshi.adapter(PackData::class.java).toJson(data)
    }

    @TypeConverter
    fun toPackData(value: String): PackData {
        return moshi.adapter(PackData::class.java).fromJson(value)!!
    }

    @TypeConverter
    fun fromListPacksChannelData(list: List<PacksChannelData>): String {
        return moshi.adapter<List<PacksChannelData>>(Types.newParameterizedType(List::class.java, PacksChannelData::class.java)).toJson(list)
    }

    @TypeConverter
    fun toListPacksChannelData(value: String): List<PacksChannelData> {
        return moshi.adapter<List<PacksChannelData>>(Types.newParameterizedType(List::class.java, PacksChannelData::class.java)).fromJson(value)!!
    }

    @TypeConverter
    fun fromPacksChannelData(data: PacksChannelData): String {
        return moshi.adapter(PacksChannelData::class.java).toJson(data)
    }

    @TypeConverter
    fun toPacksChannelData(value: String): PacksChannelData {
        return moshi.adapter(PacksChannelData::class.java).fromJson(value)!!
    }

    @TypeConverter
    fun fromCurrentTime(data: CurrentTimeData): String {
        return moshi.adapter(CurrentTimeData::class.java).toJson(data)
    }

    @TypeConverter
    fun toCurrentTime(value: String): CurrentTimeData {
        return moshi.adapter(CurrentTimeData::class.java).fromJson(value)!!
    }

    @TypeConverter
    fun fromRegionsData(regions: List<RegionsData>): String {
        return moshi.adapter<List<RegionsData>>(Types.newParameterizedType(List::class.java, RegionsData::class.java)).toJson(regions)
    }

    @TypeConverter
    fun toRegionsData(value: String): List<RegionsData> {
        return moshi.adapter<List<RegionsData>>(Types.newParameterizedType(List::class.java, RegionsData::class.java)).fromJson(value)!!
    }

    @TypeConverter
    fun fromAdsReplaceParam(data: Map<String, Map<String, String>>): String {
        // Writes through the untyped Map adapter, which still emits a nested object such as
        // {"k":{"a":"b"}} that toAdsReplaceParam reads back.
        return moshi.adapter(Map::class.java).toJson(data)
    }

    @TypeConverter
    fun toAdsReplaceParam(value: String): Map<String, Map<String, String>> {
        // Outer keys are Strings, and each outer value is read as a nested JSON object.
        return moshi.adapter<Map<String, Map<String, String>>>(Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Map::class.java
        )).fromJson(value)!!
    }

    @TypeConverter
    fun fromRegionData(data: RegionData): String {
        return moshi.adapter(RegionData::class.java).toJson(data)
    }

    @TypeConverter
    fun toRegionData(value: String): RegionData {
        return moshi.adapter(RegionData::class.java).fromJson(value)!!
    }

    @TypeConverter
    fun fromCategory(list: List<Int>): String {
        // javaObjectType gives java.lang.Integer, because a generic List needs a boxed element
        // type. For example, listOf(1, 2) is stored as [1,2], and toCategory reads it back.
        return moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType)).toJson(list)
    }

    @TypeConverter
    fun toCategory(value: String): List<Int> {
        return moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType)).fromJson(value)!!
    }

    @TypeConverter
    fun fromForeignPlayer(data: ForeignPlayerData?): String {
        // A null player is stored as an empty string, so this converter never returns null for the
        // column.
        return if (data != null) moshi.adapter(ForeignPlayerData::class.java).toJson(data) else ""
    }

    @TypeConverter
    fun toForeignPlayer(value: String): ForeignPlayerData? {
        // Unlike the other readers, this one catches every exception. Empty text from
        // fromForeignPlayer or malformed JSON therefore yields null rather than a crash, and JSON
        // null also yields null.
        try {
            return moshi.adapter(ForeignPlayerData::class.java).fromJson(value)
        } catch (e: Exception) {
            return null
        }
    }

    @TypeConverter
    fun fromStream(data: StreamData): String {
        return moshi.adapter(StreamData::class.java).toJson(data)
    }

    @TypeConverter
    fun toStream(value: String): StreamData {
        return moshi.adapter(StreamData::class.java).fromJson(value)!!
    }

    private companion object {
        /**
         * Built once and shared by all converters. KotlinJsonAdapterFactory is added last, so
         * Moshi's built-in adapters take precedence and reflection handles Kotlin classes,
         * including constructor defaults.
         */
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    }
}
