/*
 * Gson model for the VAST Extensions element, which holds its required Extension content in an
 * ExtensionWrapper.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import tv.alnera.lime_vast.data.jsonWrapper.extension.ExtensionWrapper

data class Extensions(
	@SerializedName("Extension")
	val extension: ExtensionWrapper
) : Serializable
