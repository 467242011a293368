/*
 * Holds a creative that CreativeDeserializer parsed as a single object, a list or a map, and
 * resolves it to one creative.
 */
package tv.alnera.lime_vast.data.jsonWrapper.creative

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import tv.alnera.lime_vast.utils.CreativeDeserializer

@JsonAdapter(CreativeDeserializer::class)
data class CreativeWrapper(
    var creative: MappedCreative? = null,
    var creativeList: List<MappedCreative>? = null,
    var creativeMap: Map<*, *>? = null
) : Serializable {
    fun getImpressionValue(): MappedCreative? {
        // A single creative takes priority; creativeMap is never consulted.
        if (creative != null) {
            return creative
        }

        if (creativeList != null) {
            try {
                // The first list element is used, and a ClassCastException while reading it yields
                // null.
                return creativeList?.get(0)
            } catch (e: ClassCastException) {
                return null
            }
        }

        return null
    }
}
