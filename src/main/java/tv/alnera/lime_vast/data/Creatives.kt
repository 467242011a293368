/*
 * Gson model for the VAST Creatives element, which holds its Creative content in a
 * CreativeWrapper.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.creative.CreativeWrapper

data class Creatives(
	@SerializedName("Creative")
	val creative: CreativeWrapper?
) : Serializable
