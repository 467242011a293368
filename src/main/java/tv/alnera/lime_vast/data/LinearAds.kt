/*
 * Models a linear ad read by Gson, keeping skip offset and duration as raw strings; every field is
 * nullable, so a missing key leaves that field null.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.adParameters.AdParametersWrapper
import tv.alnera.lime_vast.data.jsonWrapper.tracking.TrackingWrapper

/**
 * Tracking is filled from either a TrackingEvents or a Tracking key, and media files arrive as a
 * map keyed by string.
 */
data class LinearAds(

    @SerializedName("skipoffset")
    val skipOffset: String?,
    @SerializedName("TrackingEvents", alternate = ["Tracking"])
    val tracking: TrackingWrapper?,
    @SerializedName("AdParameters")
    val adParameters: AdParametersWrapper?,
    @SerializedName("Duration")
    val duration: String?,
    @SerializedName("VideoClicks")
    val videoClicks: Any?,
    @SerializedName("MediaFiles")
    val mediaFile: Map<String, MediaFile>?,
) : Serializable
