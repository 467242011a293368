/*
 * Exception for invalid arguments that carries an ErrorCodeType alongside its message.
 */
package ru.welsavia.channelone.tv1player.exceptions

import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType

class StreamFormatInfoException(val errorCodeType: ErrorCodeType, case: String) : IllegalArgumentException(case)
