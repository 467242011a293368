/*
 * Describes a non-linear overlay ad for JSON reading, pairing size and scaling flags with a static
 * resource, optional ad parameters and click links.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.adParameters.AdParametersWrapper

/**
 * Properties without SerializedName use their Kotlin names as JSON keys, while the capitalized
 * keys are mapped explicitly; click-through and click tracking may be absent.
 */
data class NonLinear(
    val minSuggestedDuration: String,
    val height: Long,
    val width: Long,
    val maintainAspectRatio: Boolean,
    val apiFramework: String,
    val scalable: Boolean,
    @SerializedName("StaticResource")
    val staticResource: StaticResource,
    @SerializedName("AdParameters")
    val adParameters: AdParametersWrapper?,
    @SerializedName("NonLinearClickThrough")
    val nonLinearClickThru: NonLinearClickThru?,
    @SerializedName("NonLinearClickTracking")
    val nonLinearClickTracking: String?,
) : Serializable
