package ru.valvoro.models

class PointedRoll(
    private val urls: List<RollURLItem> = listOf(),
    val promoUrl: String? = null,
    val point: Second = 0.0,
    private val placeholders: Map<String, String> = mapOf()
) {

    /**
     * Computed once on first access; each placeholder key appears in URLs as $$$key$$$.
     */
    val preparedUrls: List<RollURLItem> by lazy {
        urls.map { item ->
            var url = item.url
            placeholders.forEach {
                // Replaces only the first occurrence, ignoring case.
                url = url.replaceFirst("\$\$\$${it.key}\$\$\$", it.value, true)
            }
            RollURLItem(url, item.type)
        }
    }


    override fun toString(): String = """
            |PointedRoll:
            |   point: $point
            |   placeholders: $placeholders, 
            |   urls : size = ${urls.size}, $urls,
            |   promoUrl: $promoUrl
            """.trimMargin()
        .prependIndent()
        .prependIndent()
}
