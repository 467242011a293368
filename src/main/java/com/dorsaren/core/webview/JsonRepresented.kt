/*
 * Contract for objects that serialize themselves to JSON text with a Moshi instance supplied by
 * the caller.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

interface JsonRepresented {

    fun toJson(moshi: Moshi): String

}
