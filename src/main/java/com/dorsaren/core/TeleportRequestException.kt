/*
 * IOException for failed requests, built from a message, a cause, or both.
 */
package com.dorsaren.core

import java.io.IOException

class TeleportRequestException : IOException {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)

    constructor(message: String) : super(message)
}
