package tv.alnera.lime_vast.data

/**
 * content is the element's text, which XmlToJson puts under "content". Sizes stay strings.
 */
data class MediaFile(
    val content: String?,
    val type: String?,
    val delivery: String?,
    val width: String?,
    val height: String?
)
