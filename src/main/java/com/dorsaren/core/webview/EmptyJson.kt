/*
 * Always renders as the empty JSON object "{}", whatever Moshi instance is passed.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

internal object EmptyJson : JsonRepresented {
    override fun toJson(moshi: Moshi) = "{}"

    override fun toString(): String = "{}"
}
