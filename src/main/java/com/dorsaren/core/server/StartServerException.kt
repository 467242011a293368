/*
 * Thrown when the server cannot start; the message names the port.
 */
package com.dorsaren.core.server

internal class StartServerException : RuntimeException {

    constructor(port: Int) : super(MESSAGE_PREFIX + port)
    constructor(port: Int, cause: Exception) : super(MESSAGE_PREFIX + port, cause)

}
