/*
 * Holds ad parameters deserialized by AdParametersDeserializer, either as a raw string or as an
 * object.
 */
package tv.alnera.lime_vast.data.jsonWrapper.adParameters

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import tv.alnera.lime_vast.utils.AdParametersDeserializer

@JsonAdapter(AdParametersDeserializer::class)
data class AdParametersWrapper(
    var adParametersRow: String? = null,
    var adParameters: AdParameters? = null,
) : Serializable {
    /**
     * This avoids a JVM signature clash with the generated getter of the adParameters property.
     */
    @JvmName("getAdParametersValue")
    fun getAdParameters(): String? {
        // The raw string wins when set; otherwise the object's content is used.
        return if (adParametersRow == null) adParameters?.content else adParametersRow
    }
}
