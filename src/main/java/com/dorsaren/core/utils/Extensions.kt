/*
 * Throwable-to-text helpers, a conditional transform, quote wrapping, and a builder that writes
 * JSON with Moshi into an okio Buffer and returns it as a String.
 */
package com.dorsaren.core.utils

import com.squareup.moshi.JsonWriter
import okio.Buffer
import java.io.PrintWriter
import java.io.StringWriter

/**
 * The message line is followed by the full printed stack trace, which also includes the cause
 * chain.
 */
fun Throwable.detailedMessage(): String {
	return buildString {
		if (message != null) {
			appendLine(message)
		}
		append(getStackTraceString(this@detailedMessage).ifEmpty { null })
	}
}

private fun getStackTraceString(t: Throwable): String {
	val writer = StringWriter()
	val printWriter = PrintWriter(writer, false)
	t.printStackTrace(printWriter)
	printWriter.flush()
	return writer.toString()
}

/**
 * Lists only this throwable's frames, one per line, without its message or causes.
 */
fun Throwable.detailedStacktrace(): String {
	return buildString {
		this@detailedStacktrace.stackTrace.forEach { stackTraceElement ->
			appendLine(stackTraceElement.toString())
		}
	}
}

/**
 * The block's return value replaces the receiver; when condition is false the receiver comes back
 * unchanged.
 */
fun <T> T.applyIf(condition: Boolean, block: T.() -> T): T {
	return if (condition) block() else this
}

fun StringBuilder.appendEscaped(str: String): StringBuilder {
	return append("\"").append(str).append("\"")
}

fun writeJson(block: JsonWriter.() -> Unit) : String {
	// The Buffer is the writer's sink and also the source of the result; use closes it after
	// reading.
	val buffer = Buffer()
	buffer.use {
		val writer = JsonWriter.of(it)
		block(writer)
		return buffer.readUtf8()
	}
}
