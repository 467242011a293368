/*
 * Holds one VAST creative as Gson maps it from JSON, with its linear, non-linear and click blocks.
 * Every getter takes a CreativeType and reads the matching block through a chain of nullable
 * fields, so any missing link yields null. The linear width and height are the exceptions: they
 * give 0L instead.
 */
package tv.alnera.lime_vast.data.jsonWrapper.creative

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import tv.alnera.lime_vast.data.LinearAds
import tv.alnera.lime_vast.data.NonLinearAds
import tv.alnera.lime_vast.data.VideoClicks
import tv.alnera.lime_vast.utils.CreativeType

data class MappedCreative(
    val id: String?,

    val sequence: Any?,

    @SerializedName("Linear")
    val linearAds: LinearAds?,

    @SerializedName("NonLinearAds")
    val nonLinearAds: NonLinearAds?,

    @SerializedName("VideoClicks")
    val videoClicks: VideoClicks?
) : Serializable {
    fun getCreativeUrl(creativeType: CreativeType): String? {
        return when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.nonLinear?.staticResource?.content
            CreativeType.LINEAR -> {
                // Linear media is read from the entry keyed "MediaFile", and only that entry is
                // ever consulted.
                linearAds?.mediaFile?.get("MediaFile")?.content
            }
        }
    }

    fun getAdParameters(creativeType: CreativeType): String? {
        return when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.nonLinear?.adParameters?.getAdParameters()
            CreativeType.LINEAR -> linearAds?.adParameters?.getAdParameters()
        }
    }

    fun getDuration(creativeType: CreativeType): String? {
        return when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.nonLinear?.minSuggestedDuration
            CreativeType.LINEAR -> linearAds?.duration
        }
    }

    fun getWidth(creativeType: CreativeType): Long? {
        return when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.nonLinear?.width
            CreativeType.LINEAR -> {
                // The value goes through toFloat and then toLong, so a width of 1280.7 becomes
                // 1280. A missing linear chain gives 0L, while a missing non-linear chain gives
                // null.
                linearAds?.mediaFile?.get("MediaFile")?.width?.toFloat()?.toLong() ?: 0L
            }
        }
    }

    fun getHeight(creativeType: CreativeType): Long? {
        return when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.nonLinear?.height
            CreativeType.LINEAR -> {
                // Same truncation and 0L fallback as the width. For example, 720.9 becomes 720.
                linearAds?.mediaFile?.get("MediaFile")?.height?.toFloat()?.toLong() ?: 0L
            }
        }
    }

    fun getClickThru(creativeType: CreativeType): String? {
        // The top-level videoClicks link wins for both types. Only NONLINEAR has a second source,
        // so LINEAR without videoClicks yields null.
        return videoClicks?.clickThru?.content ?: when (creativeType) {
            CreativeType.NONLINEAR -> {
                nonLinearAds?.nonLinear?.nonLinearClickThru?.content
            }
            CreativeType.LINEAR -> {
                null
            }
        }
    }

    fun getClickThruTracking(): String? {
        // Uses the same precedence as getClickThru, but ignores the creative type. A linear-only
        // creative without videoClicks still falls through to the non-linear tracking value, which
        // is then null.
        return videoClicks?.clickTracking
            ?: nonLinearAds?.nonLinear?.nonLinearClickTracking
    }

    fun getTrackingEventUrl(eventName: String, creativeType: CreativeType): String? {
        return when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.trackingEvents?.getTrackingUrl(eventName)
            CreativeType.LINEAR -> linearAds?.tracking?.getTrackingValue(eventName)
        }
    }
}
