package tv.alnera.lime_vast.data

/**
 * content is the click-through URL text of the element.
 */
data class NonLinearClickThru(
    val content: String?
)
