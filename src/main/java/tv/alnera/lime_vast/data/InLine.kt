/*
 * Models a VAST InLine element for Gson and Moshi, with every field nullable and AdSystem left
 * untyped as Any.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper

/**
 * Gson reads vastExtension from the key Extensions, but Moshi reads it from Extension.
 */
data class InLine(
	@SerializedName("AdSystem")
	@Json(name = "AdSystem")
	val adSystem: Any?,

	@SerializedName("AdTitle")
	@Json(name = "AdTitle")
	val adTitle: String?,

	@SerializedName("Impression")
	@Json(name = "Impression")
	val impression: ImpressionWrapper?,

	@SerializedName("Creatives")
	@Json(name = "Creatives")
	val creatives: Creatives?,

	@SerializedName("Extensions")
	@Json(name = "Extension")
	val vastExtension: Extensions?
) : Serializable
