/*
 * Holds the six roll descriptions of one ad setup: four basic rolls (pre, pause, post, pre-pause)
 * and two pointed rolls (mid and content).
 */
package ru.valvoro.models

class DomainAdModel(
    val preRoll: BasicRollDescription, val pauseRoll: BasicRollDescription,
    val postRoll: BasicRollDescription, val prePauseRoll: BasicRollDescription,
    val midRoll: PointedRollDescription, val contentRoll: PointedRollDescription
) {

    /**
     * Puts each roll under its own label; trimMargin strips everything up to each leading '|', so
     * the labels start flush left.
     */
    override fun toString(): String =
        """|DomainAdModel:
            |preRoll:
            |$preRoll
            |pauseRoll:
            |$pauseRoll
            |postRoll:
            |$postRoll
            |prePauseRoll:
            |$prePauseRoll
            |midRoll:
            |$midRoll
            |contentRoll:
            |$contentRoll
        """.trimMargin()

}
