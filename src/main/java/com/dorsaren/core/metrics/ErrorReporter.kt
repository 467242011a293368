/*
 * Contract for reporting errors by group name, with or without a throwable.
 */
package com.dorsaren.core.metrics

interface ErrorReporter {
    fun reportError(errorGroup: String, message: String, throwable: Throwable)
    fun reportError(errorGroup: String, message: String)
}
