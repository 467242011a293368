/*
 * TV program actions, each paired with its Russian label in value.
 */
package tv.alnera.limemetrica.base

enum class TvProgramAction(val value: String) {
    Open(value = "открыть"),
    GoToChannel(value = "перейти на канал"),
    EnableNotification(value = "включить уведомление")
}
