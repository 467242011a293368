/*
 * Holds a mid-roll ad pattern read by Gson: each property maps to the snake_case JSON key on its
 * annotation and keeps its default when that key is absent.
 */
package tv.alnera.scte35sdk.data.adsdata.patterns

import com.google.gson.annotations.SerializedName

data class AMidrollPatternData (

    @SerializedName("type_finish")
    var typeFinish          : Long = 0,

    @SerializedName("mid_to_end_scte")
    var midToEndScte        : Boolean = true,

    @SerializedName("return_to_channel_if_noads")
    var returnToChannelIfNoAds  : Boolean = true,

    @SerializedName("ads_lg_type")
    var adsLgType       : Int = 0,

    @SerializedName("type_start")
    var typeStart       : Long = 0L
)
