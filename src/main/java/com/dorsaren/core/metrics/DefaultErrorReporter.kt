/*
 * Default error reporter that forwards every call to LogsErrorReporter.
 */
package com.dorsaren.core.metrics

object DefaultErrorReporter : ErrorReporter by LogsErrorReporter
