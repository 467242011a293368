package com.belvofen.chromecast.api.v2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A Cast v2 frame as ChromeCast writes it (length prefix + CastChannel.CastMessage on the
 * protobuf-lite runtime) reads back to the same message.
 */
class CastMessageTest {

    @Test
    fun messageFrameRoundTrip() {
        val out = ByteArrayOutputStream()
        val json = """{"type":"LAUNCH","appId":"CC1AD845","requestId":1}"""
        ChromeCast.writeMessage(out, ChromeCast.SENDER_ID, ChromeCast.RECEIVER_ID, ChromeCast.NS_RECEIVER, json)
        val frame = out.toByteArray()
        assertEquals(frame.size - 4, ByteBuffer.wrap(frame).int)

        val message = ChromeCast.readMessage(ByteArrayInputStream(frame))
        assertEquals(CastChannel.CastMessage.ProtocolVersion.CASTV2_1_0, message.protocolVersion)
        assertEquals("sender-0", message.sourceId)
        assertEquals("receiver-0", message.destinationId)
        assertEquals(ChromeCast.NS_RECEIVER, message.namespace)
        assertEquals(CastChannel.CastMessage.PayloadType.STRING, message.payloadType)
        assertEquals(json, message.payloadUtf8)
    }
}
