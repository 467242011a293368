/*
 * Ad failure kinds: failing to load or failing to show.
 */
package tv.alnera.limemetrica.base

enum class ErrorAds(val value: String) {
    LoadError("ошибка загрузки"),
    WatchError("ошибка показа")
}
