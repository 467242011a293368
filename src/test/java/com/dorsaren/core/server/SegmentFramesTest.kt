/*
 * Tests the local WebSocket server's segment framing in both directions without opening a socket.
 * FramesSplitter cuts a segment into frames, each with a 4-byte id and one flag byte in front of
 * the data. SegmentFramesCollector feeds incoming frames to RequestsControllerImpl, which joins
 * them into the response for the player request tied to that id. The second test cancels
 * WebSocketFacade.startWebSocket while it is starting and checks that the start then ends within
 * five seconds.
 */
package com.dorsaren.core.server

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.SegmentId
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.SchedulersProviderImpl
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.requests.RequestsControllerImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The framing of the local WebSocket server: a segment leaves as [4-byte id | flags | data]
 * frames of at most 64 KiB, and frames coming in are joined into the player's response for the
 * segment. (The socket itself needs the SDK's keystore asset for its TLS, which is not here.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SegmentFramesTest {

    @Test
    fun segmentSplitIntoFramesIsJoinedIntoPlayerResponse() = runBlocking {
        val env = Env(ApplicationProvider.getApplicationContext())
        val controller = RequestsControllerImpl(RemoteConfig(OkHttpProvider(env)), SchedulersProviderImpl())
        val id = SegmentId("0a1b2c3d")
        // The segment is 2 × 65536 + 10 = 131082 bytes, so splitting it gives two full 65536-byte
        // frames and a 10-byte remainder.
        val data = ByteArray(2 * 65536 + 10) { (it % 253).toByte() }

        val frames = ArrayList<ByteArray>()
        // Full frames reuse one array, so each is copied when it is sent.
        FramesSplitter().split(id, Buffer().write(data)) { frames.add(it.byteArray.copyOf()) }
        // Each frame adds 5 bytes to its data: 4 for the id and 1 for the flags, which gives
        // 65541, 65541 and 15.
        assertEquals(listOf(5 + 65536, 5 + 65536, 5 + 10), frames.map { it.size })
        // The id's hex string 0a1b2c3d is written as those four bytes at the start of each frame.
        assertArrayEquals(byteArrayOf(0x0a, 0x1b, 0x2c, 0x3d), frames[0].copyOfRange(0, 4))
        // The flag byte is 0 on the first two frames and 0x80 on the last, so only the final frame
        // is marked.
        assertEquals(listOf<Byte>(0, 0, 0x80.toByte()), frames.map { it[4] })

        // The player's request was opened and JS named its segment; the frames then arrive.
        val request = RequestInternal(TeleportRequest(Uri.parse("http://cdn.test/seg.ts"), TeleportRequest.HttpMethod.Get, emptyMap()))
        val opened = CompletableDeferred<Unit>()
        // open suspends until the response is complete, so it runs in another coroutine while this
        // one feeds the frames.
        val response = async(Dispatchers.Default) { controller.open(request) { opened.complete(Unit) } }
        // The segment id must be associated only after the request is open; waiting for the
        // callback keeps that order.
        opened.await()
        controller.associateRequestWithSegmentId(request, id)
        val collector = SegmentFramesCollector(controller)
        // Each frame is wrapped as buffered binary data, as it would arrive from the socket, and
        // handed to the collector in order.
        frames.forEach { collector.emit(BinaryDataFactory().createBuffered(java.nio.ByteBuffer.wrap(it))) }

        // If the frames are never joined, the timeout fails the test after five seconds instead of
        // leaving it hanging.
        val answer = withTimeout(5000) { response.await() }
        // The response must report the full 131082-byte length and carry the bytes in their
        // original order.
        assertEquals(data.size, answer.contentLength)
        assertArrayEquals(data, answer.stream.readBytes())
    }

    @Test
    fun startCancelledBeforeTheServerReportsEnds() = runBlocking {
        val env = Env(ApplicationProvider.getApplicationContext())
        val controller = RequestsControllerImpl(RemoteConfig(OkHttpProvider(env)), SchedulersProviderImpl())
        val facade = WebSocketFacade(controller, SchedulersProviderImpl(), SSLProvider(env))
        // The page's start is cancelled (e.g. on release) while the socket is still binding.
        val start = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) { facade.startWebSocket() }
        start.cancel()
        // join returns once the cancelled start has finished. The timeout fails the test if the
        // start keeps running past five seconds.
        withTimeout(5000) { start.join() }
        facade.release()
    }
}
