/*
 * Declares a single reporting hook for problems tied to a source.
 */
package tv.alnera.limemetrica.base

interface BaseProblemEvents {

    val platform: String

    /**
     * problems is nullable, so an implementation must handle a null list as well as an empty one.
     */
    fun sendProblemEvent(source: Source, problems: List<Problem>?)
}
