/*
 * Converts the banner response object between JSON and InfoBannersDto, handing the nested data
 * object and the ads array to adapters obtained from Moshi. Unknown keys are skipped, and ads is
 * the only required key.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InfoBannersDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InfoBannersDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "ads")

    private val nullableInfoImageVideoBannerDtoAdapter: JsonAdapter<InfoImageVideoBannerDto?> =
        moshi.adapter<InfoImageVideoBannerDto?>(InfoImageVideoBannerDto::class.java,
        emptySet(), "data")

    /**
     * Each element goes through the resolved InfoAdsBannerDto adapter, so one invalid ad fails the
     * whole response.
     */
    private val listOfInfoAdsBannerDtoAdapter: JsonAdapter<List<InfoAdsBannerDto>> =
        moshi.adapter<List<InfoAdsBannerDto>>(Types.newParameterizedType(List::class.java,
        InfoAdsBannerDto::class.java), emptySet(), "ads")

    /**
     * data is stored without a null check, so both a JSON null and an absent key leave it null.
     * ads must be present and non-null. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): InfoBannersDto {
        var data: InfoImageVideoBannerDto? = null
        var ads: List<InfoAdsBannerDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableInfoImageVideoBannerDtoAdapter.fromJson(reader)
                1 -> ads = listOfInfoAdsBannerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads",
                    reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InfoBannersDto(
            data = data,
            ads = ads ?: throw Util.missingProperty("ads", "ads", reader)
        )
    }

    /**
     * Always emits both keys, data then ads, passing a null data to the nullable adapter instead
     * of omitting the key.
     */
    override fun toJson(writer: JsonWriter, value_: InfoBannersDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableInfoImageVideoBannerDtoAdapter.toJson(writer, value_.data)
        writer.name("ads")
        listOfInfoAdsBannerDtoAdapter.toJson(writer, value_.ads)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InfoBannersDto)"
}
