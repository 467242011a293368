package tv.alnera.lime_vast.data.jsonWrapper.impression

/**
 * content is the impression URL. An impression given as a bare string gets a null id.
 */
data class MappedImpression(
    val id: String?,
    val content: String?
)
