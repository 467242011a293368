/*
 * Callback that receives a player error type and an optional code.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType

interface ValvoroTVPlayerErrorHandler {
    fun handleError(errorCodeType: ErrorCodeType, errorCode: String?)
}
