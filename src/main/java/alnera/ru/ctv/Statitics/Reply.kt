/*
 * Maps reply kinds to event names; Mute uses a literal string.
 */
package alnera.ru.ctv.Statitics

import alnera.ru.ctv.Constants.CommonStrings

enum class Reply(val value: String) {
    Positive(CommonStrings.yesEventName),
    Negative(CommonStrings.noEventName),
    Mute("mute")
}
