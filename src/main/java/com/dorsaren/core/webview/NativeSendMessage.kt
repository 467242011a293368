/*
 * Renders an outgoing native request as the JavaScript call androidBridgeSend(method, params,
 * requestId); the class is open so subclasses can supply a fixed type and data.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.appendEscaped
import com.dorsaren.core.utils.writeJson

open class NativeSendMessage(
    type: String,
    dataJsonRepresentation: JsonRepresented,
    val requestId: String,
) : NativeMessage {
    /**
     * method and params republish the constructor's type and dataJsonRepresentation under the
     * names that toJS reads.
     */
    val method: String = type
    val params: JsonRepresented = dataJsonRepresentation

    override fun toJS(moshi: Moshi): String {
        return buildString {
            // Arguments go method, params, requestId, so the receiving JS function must read them
            // in that order.
            append("androidBridgeSend(")
            appendEscaped(method)
            append(",")
            append(
                writeJson {
                    value(params.toJson(moshi))
                }
            )
            append(",")
            appendEscaped(requestId)
            append(")")
        }
    }

}
