package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented

/**
 * Errors we send from Teleport library to the JS side. Each error has code and text reason. Keep adding new
 * errors for different cases.
 */
@JsonClass(generateAdapter = true)
data class JsHandlerError (
    val status: String = "fail",
    val code: Int,
    val reason: String
    ): JsonRepresented {

    /**
     * Serialization goes through the adapter Moshi resolves for this class, so status is always
     * written, defaulting to "fail".
     */
    override fun toJson(moshi: Moshi): String {
        return moshi.adapter(JsHandlerError::class.java).toJson(this)
    }
}
