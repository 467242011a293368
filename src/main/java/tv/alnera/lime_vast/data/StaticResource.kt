package tv.alnera.lime_vast.data

/**
 * creativeType is read from the XML attribute; content holds the element's text.
 */
data class StaticResource(
    val content: String?,
    val creativeType: String?
)
