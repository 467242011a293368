/*
 * Gson-mapped click data for a video ad: a required tracking string and an optional click-through.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoClicks(
    @SerializedName("ClickTracking") val clickTracking: String,
    @SerializedName("AdClickThru") val clickThru: NonLinearClickThru?
) : Serializable
