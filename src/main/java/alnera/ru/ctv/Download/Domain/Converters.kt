/*
 * Converts the download domain's EPG, playlist, config and ad models to JSON strings for Room
 * columns, and parses those strings back. Each @TypeConverter pair handles one type with an
 * adapter from a single Moshi instance kept in the companion object, so the methods keep no state
 * of their own. List and map types are given to Moshi through Types.newParameterizedType, so
 * element types survive erasure. Only the foreign-player reader catches failures; in every other
 * reader, malformed JSON or a stored JSON null throws into the Room query that reads the column.
 */
package alnera.ru.ctv.Download.Domain

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import alnera.ru.domain.models.TvisModel
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatData
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData
import alnera.ru.ctv.Download.Domain.models.config.AdsGlobalData
import alnera.ru.ctv.Download.Domain.models.config.AdsMidrollPatternData
import alnera.ru.ctv.Download.Domain.models.config.CurrentTimeData
import alnera.ru.ctv.Download.Domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.RegionsData
import alnera.ru.domain.models.config.VpaidData
import alnera.ru.ctv.Download.Domain.models.epg.EpgData
import alnera.ru.ctv.Download.Domain.models.playlist.ForeignPlayerData
import alnera.ru.domain.models.playlist.StreamData

@ProvidedTypeConverter
class Converters {

    private companion object {
        /**
         * Built once and shared by every instance. KotlinJsonAdapterFactory is added last, so
         * Moshi's built-in adapters for strings, numbers, lists and maps are tried first.
         * Reflection handles only the Kotlin model classes: it uses their default parameter values
         * and rejects JSON that lacks a non-null property with no default.
         */
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * MutableList::class.java is java.util.List, so Moshi gets the type List<EpgData> and builds a
     * new ArrayList. The JSON literal null makes fromJson return null, and the !! then throws
     * NullPointerException.
     */
    @TypeConverter
    fun toEpgData(value: String) = moshi.adapter<List<EpgData>>(Types.newParameterizedType(MutableList::class.java, EpgData::class.java))
        .fromJson(value)!!

    /**
     * Inverse of toEpgData. An empty list is stored as [] and reads back as an empty list.
     */
    @TypeConverter
    fun fromEpgData(list: List<EpgData>): String = moshi.adapter<List<EpgData>>(Types.newParameterizedType(MutableList::class.java, EpgData::class.java))
        .toJson(list)!!

    @TypeConverter
    fun toAdsData(value: String) = moshi.adapter<List<AdsData>>(Types.newParameterizedType(MutableList::class.java, AdsData::class.java))
        .fromJson(value)!!

    @TypeConverter
    fun fromAdsData(list: List<AdsData>): String = moshi.adapter<List<AdsData>>(Types.newParameterizedType(MutableList::class.java, AdsData::class.java))
        .toJson(list)!!

    @TypeConverter
    fun toTvisModel(value: String) = moshi.adapter<List<TvisModel>>(Types.newParameterizedType(MutableList::class.java, TvisModel::class.java))
        .fromJson(value)!!

    @TypeConverter
    fun fromTvisModel(list: List<TvisModel>): String = moshi.adapter<List<TvisModel>>(Types.newParameterizedType(MutableList::class.java, TvisModel::class.java))
        .toJson(list)!!

    /**
     * Single objects use a plain class adapter with no type parameters, so an AdsChannelData is
     * stored as one JSON object whose keys come from its properties.
     */
    @TypeConverter
    fun toAdsChannelData(value: String) = moshi.adapter<AdsChannelData>(AdsChannelData::class.java)
        .fromJson(value)!!

    @TypeConverter
    fun fromAdsChannelData(adsChannelData: AdsChannelData): String = moshi.adapter<AdsChannelData>(AdsChannelData::class.java)
        .toJson(adsChannelData)!!

    @TypeConverter
    fun toAdsMidrollPatternData(value: String): AdsMidrollPatternData = moshi.adapter<AdsMidrollPatternData>(AdsMidrollPatternData::class.java)
        .fromJson(value)!!

    @TypeConverter
    fun fromAdsMidrollPatternData(adsMidrollPatternData: AdsMidrollPatternData): String = moshi.adapter<AdsMidrollPatternData>(AdsMidrollPatternData::class.java)
        .toJson(adsMidrollPatternData)!!

    /**
     * Both keys and values are typed as String. For example, {"a":"b"} becomes a map with the
     * single entry a to b.
     */
    @TypeConverter
    fun toLinkedHashMap(value: String): MutableMap<String, String>  = moshi.adapter<MutableMap<String, String>>(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java))
        .fromJson(value)!!

    /**
     * Writes with the same Map<String, String> type that toLinkedHashMap reads, so a map stored
     * here parses back with equal entries.
     */
    @TypeConverter
    fun fromLinkedHashMap(map: Map<String, String>): String = moshi.adapter<Map<String, String>>(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java))
        .toJson(map)!!

    @TypeConverter
    fun fromPaymentData(data: PaymentData): String = moshi.adapter<PaymentData>(PaymentData::class.java).toJson(data)!!

    @TypeConverter
    fun toPaymentData(value: String): PaymentData = moshi.adapter<PaymentData>(PaymentData::class.java).fromJson(value)!!

    @TypeConverter
    fun fromPacksData(list: List<PackData>): String = moshi.adapter<List<PackData>>(Types.newParameterizedType(MutableList::class.java, PackData::class.java)).toJson(list)!!

    /**
     * The return type is inferred from the adapter type and the !!, giving List<PackData>. Room
     * matches this reader to fromPacksData by that type.
     */
    @TypeConverter
    fun toPacksData(value: String) = moshi.adapter<List<PackData>>(Types.newParameterizedType(MutableList::class.java, PackData::class.java)).fromJson(value)!!

    @TypeConverter
    fun fromPackData(data: PackData): String = moshi.adapter<PackData>(PackData::class.java).toJson(data)!!

    @TypeConverter
    fun toPackData(value: String): PackData = moshi.adapter<PackData>(PackData::class.java).fromJson(value)!!

    @TypeConverter
    fun fromListPacksChannelData(list: List<PacksChannelData>): String = moshi.adapter<List<PacksChannelData>>(Types.newParameterizedType(MutableList::class.java, PacksChannelData::class.java)).toJson(list)!!

    @TypeConverter
    fun toListPacksChannelData(value: String): List<PacksChannelData> = moshi.adapter<List<PacksChannelData>>(Types.newParameterizedType(MutableList::class.java, PacksChannelData::class.java)).fromJson(value)!!

    @TypeConverter
    fun fromPacksChannelData(data: PacksChannelData): String = moshi.adapter<PacksChannelData>(PacksChannelData::class.java).toJson(data)!!

    @TypeConverter
    fun toPacksChannelData(value: String): PacksChannelData = moshi.adapter<PacksChannelData>(PacksChannelData::class.java).fromJson(value)!!

    @TypeConverter
    fun fromCurrentTime(data: CurrentTimeData): String = moshi.adapter<CurrentTimeData>(CurrentTimeData::class.java).toJson(data)!!

    @TypeConverter
    fun toCurrentTime(value: String): CurrentTimeData = moshi.adapter<CurrentTimeData>(CurrentTimeData::class.java).fromJson(value)!!

    @TypeConverter
    fun fromRegionsData(regions: List<RegionsData>): String = moshi.adapter<List<RegionsData>>(Types.newParameterizedType(MutableList::class.java, RegionsData::class.java)).toJson(regions)!!

    @TypeConverter
    fun toRegionsData(value: String): List<RegionsData> = moshi.adapter<List<RegionsData>>(Types.newParameterizedType(MutableList::class.java, RegionsData::class.java)).fromJson(value)!!

    @TypeConverter
    fun fromAdsGlobalData(data: AdsGlobalData): String = moshi.adapter<AdsGlobalData>(AdsGlobalData::class.java).toJson(data)!!

    @TypeConverter
    fun toAdsGlobalData(value: String): AdsGlobalData = moshi.adapter<AdsGlobalData>(AdsGlobalData::class.java).fromJson(value)!!

    /**
     * Writing goes through a raw List adapter, so Moshi chooses each element's adapter from its
     * runtime class. Each AdsBeatData is therefore still written with its own class adapter, in
     * the array shape that toAdsBeats reads.
     */
    @TypeConverter
    fun fromAdsBeats(beats: List<AdsBeatData>): String = moshi.adapter<List<AdsBeatData>>(List::class.java).toJson(beats)!!

    @TypeConverter
    fun toAdsBeats(value: String): List<AdsBeatData> = moshi.adapter<List<AdsBeatData>>(Types.newParameterizedType(MutableList::class.java, AdsBeatData::class.java)).fromJson(value)!!

    @TypeConverter
    fun fromAdsBeatGlobal(beat: AdsBeatGlobalData): String = moshi.adapter<AdsBeatGlobalData>(AdsBeatGlobalData::class.java).toJson(beat)!!

    @TypeConverter
    fun toAdsBeatGlobal(value: String): AdsBeatGlobalData = moshi.adapter<AdsBeatGlobalData>(AdsBeatGlobalData::class.java).fromJson(value)!!

    @TypeConverter
    fun fromVpaidData(data: VpaidData): String = moshi.adapter<VpaidData>(VpaidData::class.java).toJson(data)!!

    @TypeConverter
    fun toVpaidData(value: String): VpaidData = moshi.adapter<VpaidData>(VpaidData::class.java).fromJson(value)!!

    @TypeConverter
    fun fromAdsChannelsDefaults(data: AdsChannelsDefaultsData): String = moshi.adapter<AdsChannelsDefaultsData>(AdsChannelsDefaultsData::class.java).toJson(data)!!

    @TypeConverter
    fun toAdsChannelsDefaults(value: String): AdsChannelsDefaultsData = moshi.adapter<AdsChannelsDefaultsData>(AdsChannelsDefaultsData::class.java).fromJson(value)!!

    /**
     * As in fromAdsBeats, the raw Map adapter picks each value's adapter from its runtime class.
     * The AdsChannelData values come out as JSON objects under their string keys, matching what
     * toAdsChannels parses.
     */
    @TypeConverter
    fun fromAdsChannels(data: MutableMap<String, AdsChannelData>): String = moshi.adapter<Map<String, AdsChannelData>>(Map::class.java).toJson(data)!!

    /**
     * Map::class.java is the same java.util.Map that MutableMap compiles to, so this reads a
     * string-keyed JSON object like the MutableMap-based readers above.
     */
    @TypeConverter
    fun toAdsChannels(value: String): MutableMap<String, AdsChannelData> = moshi.adapter<MutableMap<String, AdsChannelData>>(Types.newParameterizedType(Map::class.java, String::class.java, AdsChannelData::class.java)).fromJson(value)!!

    /**
     * Uses the same raw-map writing as fromAdsChannels, paired with the parameterized reader
     * below.
     */
    @TypeConverter
    fun fromMidrollPatternChannels(data: MutableMap<String, AdsMidrollPatternData>): String = moshi.adapter<Map<String, AdsMidrollPatternData>>(Map::class.java).toJson(data)!!

    @TypeConverter
    fun toMidrollPatternChannels(value: String): MutableMap<String, AdsMidrollPatternData> = moshi.adapter<MutableMap<String, AdsMidrollPatternData>>(Types.newParameterizedType(Map::class.java, String::class.java, AdsMidrollPatternData::class.java)).fromJson(value)!!

    @TypeConverter
    fun fromAdsReplaceParam(data: Map<String, Map<String, String>>): String = moshi.adapter<Map<String, Map<String, String>>>(Map::class.java).toJson(data)!!

    /**
     * Only the outer map is parameterized. The inner MutableMap::class.java is raw, so values of
     * the inner objects are read as plain JSON values rather than through a String adapter.
     */
    @TypeConverter
    fun toAdsReplaceParam(value: String): MutableMap<String, MutableMap<String, String>> = moshi.adapter<MutableMap<String, MutableMap<String, String>>>(Types.newParameterizedType(Map::class.java, String::class.java, MutableMap::class.java)).fromJson(value)!!

    @TypeConverter
    fun fromRegionData(data: RegionData): String = moshi.adapter<RegionData>(RegionData::class.java).toJson(data)!!

    @TypeConverter
    fun toRegionData(value: String): RegionData = moshi.adapter<RegionData>(RegionData::class.java).fromJson(value)!!

    /**
     * Long::class.javaObjectType supplies java.lang.Long, the boxed class. Moshi's
     * Types.newParameterizedType rejects primitive type arguments such as long.
     */
    @TypeConverter
    fun fromEpgCategory(list: List<Long>): String = moshi.adapter<List<Long>>(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType)).toJson(list)!!

    @TypeConverter
    fun toEpgCategory(value: String): List<Long> = moshi.adapter<MutableList<Long>>(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType)).fromJson(value)!!

    /**
     * Uses the same boxing as fromEpgCategory, here with java.lang.Integer for Int elements.
     */
    @TypeConverter
    fun fromCategory(list: List<Int>): String = moshi.adapter<List<Int>>(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)).toJson(list)!!

    @TypeConverter
    fun toCategory(value: String): List<Int> = moshi.adapter<MutableList<Int>>(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)).fromJson(value)!!

    /**
     * A null player is stored as an empty string rather than as JSON. toForeignPlayer turns any
     * value its adapter rejects into null.
     */
    @TypeConverter
    fun fromForeignPlayer(data: ForeignPlayerData?): String {
        if (data == null) {
            return ""
        }
        return moshi.adapter<ForeignPlayerData>(ForeignPlayerData::class.java).toJson(data)!!
    }

    // Unparseable stored values yield null instead of failing
    @TypeConverter
    fun toForeignPlayer(value: String): ForeignPlayerData? {
        return try {
            // There is no !! after this fromJson, so a stored JSON null literal also comes back as
            // null.
            moshi.adapter<ForeignPlayerData>(ForeignPlayerData::class.java).fromJson(value)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun fromStream(data: StreamData): String = moshi.adapter<StreamData>(StreamData::class.java).toJson(data)!!

    /**
     * Like the other non-nullable readers, this throws on an unreadable stored stream instead of
     * falling back to null as toForeignPlayer does.
     */
    @TypeConverter
    fun toStream(value: String): StreamData = moshi.adapter<StreamData>(StreamData::class.java).fromJson(value)!!
}
