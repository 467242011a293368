/*
 * Groups pointed rolls under a limit that defaults to Int.MAX_VALUE. toString prints each roll on
 * its own line.
 */
package ru.valvoro.models

class PointedRollDescription(
    val rollData: List<PointedRoll> = listOf(),
    val limit: Int = Int.MAX_VALUE
) {


    override fun toString(): String = """
            |limit: $limit
            |size: ${rollData.size}, rollData: 
            |${rollData.joinToString("\n")}
            """.trimMargin()
        .prependIndent()
}
