/*
 * Immutable roll data: a list of URL items plus an optional promo URL, with a readable text dump.
 */
package ru.valvoro.models

class BasicRoll(
    val urls: List<RollURLItem> = emptyList(),
    val promoUrl: String? = null
) {
    /**
     * trimMargin strips everything up to each | marker, then the two prependIndent calls add two
     * levels of four-space indent.
     */
    override fun toString(): String {
        return """
            |BasicRoll:
            |   urls : size = ${urls.size}, ${urls} 
            |   promoUrl: ${promoUrl}
            """.trimMargin().prependIndent().prependIndent()
    }
}
