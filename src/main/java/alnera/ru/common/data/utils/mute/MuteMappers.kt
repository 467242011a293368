/*
 * Copies the three mute fields between the API parser and the domain model, in either direction.
 */
package alnera.ru.common.data.utils.mute

import alnera.ru.common.data.api.request.mute.MuteModeDataParser
import alnera.ru.common.domain.models.mute.MuteModeData

fun MuteModeDataParser.toMuteModeData() = MuteModeData(
    muteStatus = muteStatus,
    days = days,
    repeat = repeat
)

fun MuteModeData.toMuteModeDataParser() = MuteModeDataParser(
    muteStatus = muteStatus,
    days = days,
    repeat = repeat
)
