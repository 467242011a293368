/*
 * Error reporter whose two reportError overloads have empty bodies and ignore all their arguments.
 */
package com.dorsaren.core.metrics

// Reported errors are currently discarded.
object LogsErrorReporter : ErrorReporter {
    override fun reportError(errorGroup: String, message: String) {
    }

    override fun reportError(errorGroup: String, message: String, throwable: Throwable) {
    }
}
