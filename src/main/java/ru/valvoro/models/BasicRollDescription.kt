/*
 * Pairs roll data with a limit, which defaults to Int.MAX_VALUE, and prints both.
 */
package ru.valvoro.models

class BasicRollDescription(
    val rollData: BasicRoll = BasicRoll(),
    val limit: Int = Int.MAX_VALUE,
) {
    /**
     * The nested roll dump keeps its own indent and gets one more level here.
     */
    override fun toString(): String {
        return """
            |limit: $limit
            |rollData: 
            |$rollData
            """.trimMargin().prependIndent()
    }
}
