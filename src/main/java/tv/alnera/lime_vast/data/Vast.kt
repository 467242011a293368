/*
 * Maps a VAST response for either Moshi or Gson; version stays untyped, and ad and error may be
 * null.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Vast(
    @Json(name = "Ad")
    @SerializedName("Ad")
    val ad: Ad?,
    val version: Any,
    @Json(name = "Error")
    @SerializedName("Error")
    val error: String?
) : Serializable
