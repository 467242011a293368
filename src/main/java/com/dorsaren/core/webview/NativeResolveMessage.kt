/*
 * Builds the JavaScript text androidBridgeResolve(requestId, params) that answers a JS request
 * identified by requestId, with params serialized through Moshi.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.appendEscaped
import com.dorsaren.core.utils.writeJson

internal class NativeResolveMessage(
    val requestId: String,
    val params: JsonRepresented,
) : NativeMessage {

    override fun toJS(moshi: Moshi): String {
        return buildString {
            // Argument order is id then params, unlike androidBridgeSend, which puts the id last.
            append("androidBridgeResolve(")
            appendEscaped(requestId)
            append(",")
            append(
                writeJson {
                    // params renders itself to JSON text first, and writeJson then wraps that text
                    // before it is spliced in as the second argument.
                    value(params.toJson(moshi))
                }
            )
            append(")")

        }
    }

    override fun toString(): String {
        return "NativeResolveMessage(requestId:$requestId, params:$params)"
    }
}
