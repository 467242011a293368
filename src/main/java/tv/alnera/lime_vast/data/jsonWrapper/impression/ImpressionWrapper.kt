/*
 * Holds an impression that may arrive as a plain string, an object or a list, filled by
 * ImpressionDeserializer; getImpressionValue reduces whichever form is set to one URL.
 */
package tv.alnera.lime_vast.data.jsonWrapper.impression

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import tv.alnera.lime_vast.utils.ImpressionDeserializer

@JsonAdapter(ImpressionDeserializer::class)
data class ImpressionWrapper(
    var impressionString: String? = null,
    var impressionList: List<MappedImpression>? = null,
    var impressionObject: MappedImpression? = null
) : Serializable {
    /**
     * Precedence is string, then object, then only the list's first element; an empty list yields
     * null.
     */
    fun getImpressionValue(): String? {
        return when {
            impressionString != null -> impressionString
            impressionObject != null -> impressionObject?.content
            impressionList != null -> ((impressionList as? List<*>)?.firstOrNull()).toImpressionUrl()
            else -> null
        }
    }
}

/**
 * Maps, such as raw parsed JSON, read their "content" key; any other type gives null.
 */
fun Any?.toImpressionUrl(): String? {
    return when (this) {
        is String -> this
        is Map<*, *> -> this["content"] as? String
        is MappedImpression -> content
        else -> null
    }
}
