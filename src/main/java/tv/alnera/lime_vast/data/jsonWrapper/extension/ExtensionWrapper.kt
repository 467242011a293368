/*
 * Holds an ordered key-to-value map of extension data; Gson fills it through ExtensionDeserializer
 * instead of reflection.
 */
package tv.alnera.lime_vast.data.jsonWrapper.extension

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import tv.alnera.lime_vast.utils.ExtensionDeserializer

@JsonAdapter(ExtensionDeserializer::class)
data class ExtensionWrapper(
    var extensionMap: LinkedHashMap<String, Any>? = null
) : Serializable
