/*
 * Enumerates four labelled places a channel can be opened from.
 */
package alnera.ru.ctv.Kids

enum class PlaceOpenChannel {
    PUSH,
    LAST_CHANNEL,
    KIDS_MODE,
    UNDEFINED
}
