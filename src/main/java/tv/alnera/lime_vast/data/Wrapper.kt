package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper

/**
 * A VAST Wrapper: points at the next VAST document and carries its own impressions and tracking.
 */
data class Wrapper(
    @SerializedName("VASTAdTagURI")
    @Json(name = "VASTAdTagURI")
    val vastAdTagUri: String?,

    @SerializedName("Impression")
    @Json(name = "Impression")
    val impression: ImpressionWrapper?,

    @SerializedName("Creatives")
    @Json(name = "Creatives")
    val creatives: Creatives?
) : Serializable
