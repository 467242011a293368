/*
 * Inline wrapper that keeps JSON text unparsed; rawJson returns it unchanged.
 */
package com.dorsaren.core.webview

@JvmInline
internal value class JsonValue(private val jsonString: String) {

    val rawJson: String
        get() = jsonString

    override fun toString(): String = "JsonValue(value = $jsonString)"

    companion object {

        /**
         * An empty JSON object, not an empty string.
         */
        val EMPTY = JsonValue("{}")

    }

}
