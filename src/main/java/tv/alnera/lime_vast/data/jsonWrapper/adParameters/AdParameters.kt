package tv.alnera.lime_vast.data.jsonWrapper.adParameters

/**
 * Filled from the attribute and the text of an AdParameters element that has attributes.
 */
data class AdParameters(
    val xmlEncoded: String?,
    val content: String?
)
