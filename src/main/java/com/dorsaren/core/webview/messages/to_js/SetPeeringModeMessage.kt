/*
 * Builds the "peeringMode.set" message, whose data is a one-field object holding the chosen
 * PeeringMode, and always sends an empty request id. The params serialize through the Moshi
 * adapter for their own class.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class SetPeeringModeMessage(val mode: PeeringMode) : NativeSendMessage(
    type = "peeringMode.set",
    dataJsonRepresentation = SetPeeringModeMessage.PeeringRequestModeParams(mode = mode),
    requestId = ""
) {

    @JsonClass(generateAdapter = true)
    internal class PeeringRequestModeParams(
        val mode: PeeringMode
    ): JsonRepresented {

        override fun toJson(moshi: Moshi): String =
            moshi.adapter(PeeringRequestModeParams::class.java).toJson(this)
    }
}
