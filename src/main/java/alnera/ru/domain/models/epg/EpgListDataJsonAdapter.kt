/*
 * Converts EpgListData to and from JSON with Moshi, handing each field to a type-specific adapter
 * obtained from the Moshi instance at construction. Reading walks the object's keys once and
 * starts from defaults for keys that may be absent. Writing emits all five keys in a fixed order,
 * with profileType under its plain property name.
 */
package alnera.ru.domain.models.epg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import alnera.ru.domain.ProfileType

class EpgListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgListData>() {

    /**
     * The key order here fixes the indices that selectName returns in fromJson, so 0 is
     * epgCacheKey and 4 is profileType; reordering means changing the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("epgCacheKey", "epg", "epg_id", "source", "profileType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "epgCacheKey")
    private val listOfEpgDataAdapter: JsonAdapter<List<EpgData>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EpgData::class.java),
            emptySet(),
            "epg",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "epgId")
    private val profileTypeAdapter: JsonAdapter<ProfileType?> =
        moshi.adapter(ProfileType::class.java, emptySet(), "profileType")

    override fun toString(): String = "GeneratedJsonAdapter(EpgListData)"

    override fun fromJson(reader: JsonReader): EpgListData {
        var epgCacheKey: String? = null
        var epg: List<EpgData> = emptyList()
        var epgId: String? = null
        var source: String? = null
        // Keys absent from the input keep these starting values, so epg stays empty and
        // profileType stays DEFAULT, while a missing epg_id or source fails after the loop.
        var profileType: ProfileType? = ProfileType.DEFAULT

        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch overwrites its variable, so a duplicated key resolves to its last
            // occurrence.
            when (reader.selectName(options)) {
                0 -> epgCacheKey = nullableStringAdapter.fromJson(reader)
                // An explicit null for epg, epg_id, source or profileType throws at once, unlike
                // an absent key; only epgCacheKey accepts null.
                1 -> epg = listOfEpgDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epg", "epg", reader)
                2 -> epgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgId", "epg_id", reader)
                3 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                4 -> profileType = profileTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileType", "profileType", reader)
                -1 -> {
                    // Unknown keys (index -1) are skipped together with their values, so extra
                    // fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EpgListData(
            epgCacheKey = epgCacheKey,
            epg = epg,
            epgId = epgId ?: throw Util.missingProperty("epgId", "epg_id", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            profileType = profileType ?: ProfileType.DEFAULT,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: EpgListData?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("epgCacheKey")
        nullableStringAdapter.toJson(writer, value_.epgCacheKey)
        writer.name("epg")
        listOfEpgDataAdapter.toJson(writer, value_.epg)
        writer.name("epg_id")
        stringAdapter.toJson(writer, value_.epgId)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("profileType")
        profileTypeAdapter.toJson(writer, value_.profileType)
        writer.endObject()
    }
}
