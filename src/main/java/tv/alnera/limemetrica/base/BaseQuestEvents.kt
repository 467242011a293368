/*
 * Contract for reporting a quest's state; subscription and error default to null.
 */
package tv.alnera.limemetrica.base

interface BaseQuestEvents {
    fun reportQuestEvent(
        questName: String,
        source: QuestSource,
        state: QuestState,
        subscription: String?= null,
        error: String?= null
    )
}
