/*
 * Reasons an ad closed; the removal case has an English label, the others Russian.
 */
package tv.alnera.limemetrica.base

enum class CloseAdsCause(val value: String) {
    RemoveAds("disable ads"),
    Close("закрыть"),
    Timeout("таймаут")
}
