/*
 * Finds Chromecast devices on the local network and streams to a chosen one through the receiver
 * described by cafSender. startDiscovery loops on the IO dispatcher: it restarts discovery, waits,
 * and tells the listener on the main thread only when the set of device names changes. startStream
 * connects, launches the receiver app, sends its start command, then polls until that app stops
 * running, with onStarted and onStopped called on the main thread. Every coroutine is a child of
 * one job, and stop cancels both loops.
 */
package ru.welsavia.channelone.tv1player.cast

import com.belvofen.chromecast.api.v2.ChromeCast
import com.belvofen.chromecast.api.v2.ChromeCasts

import java.net.InetAddress

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.welsavia.channelone.tv1player.api.entries.CafSender
import ru.welsavia.channelone.tv1player.util.Loggi

class ChromeCastService(
    val cafSender: CafSender?
) : CoroutineScope {

    companion object {
        private const val CHECK_TV_APP_IS_RUNNING_TIMEOUT: Long = 5000
        private const val SEARCH_DEVICES_TIMEOUT: Long = 5000
        private const val REPEAT_SEARCH_TIMEOUT: Long = 10000
    }

    private var chromeCastDiscoveryJob: Job? = null
    private var chromeCastStreamJob: Job? = null
    private val job: CompletableJob = Job()

    var isStreaming = false
        private set

    /**
     * Keyed by device name, so devices sharing a name collapse into one entry; the discovery loop
     * swaps in a new map rather than editing this one.
     */
    private var devicesList = hashMapOf<String, ChromeCast>()
    private var onDeviceListChangedListener: ((devices: List<ChromeCast>) -> Unit)? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Builds a fresh list from the map values on each read, in hash map order.
     */
    val devices: List<ChromeCast>
        get() = mutableListOf<ChromeCast>().apply {
            devicesList.map { entry ->
                add(entry.value)
            }
        }

    val isAvailableDevices: Boolean
        get() = devicesList.isNotEmpty()

    fun onDeviceListChanged(listener: (devices: List<ChromeCast>) -> Unit) {
        onDeviceListChangedListener = listener
    }

    fun startDiscovery(deviceIpAddress: InetAddress) {
        chromeCastDiscoveryJob = launch(Dispatchers.IO) {
            while (isActive) {
                try {
                    ChromeCasts.restartDiscovery(deviceIpAddress)
                    // Waits 5 s after restarting so the library can gather replies before its list
                    // is read.
                    delay(SEARCH_DEVICES_TIMEOUT)
                    val newDeviceList = ChromeCasts.get().run {
                        val map: HashMap<String, ChromeCast> = hashMapOf()
                        forEach { map[it.name] = it }
                        map
                    }
                    // Compares names only: going from {A} to {A, B} notifies, while {A, B} to {A,
                    // B} does not, even if an address changed.
                    if (newDeviceList.keys != devicesList.keys) {
                        devicesList = newDeviceList
                        withContext(Dispatchers.Main) {
                            onDeviceListChangedListener?.invoke(devices)
                        }
                    }

                } catch (e: Exception) {
                    // The error is logged and the loop goes on to its pause, so a failed round is
                    // retried.
                    Loggi.e("CHROMECAST_EXCEPTION", e)
                }
                // A round therefore takes at least 15 s: 5 s of search plus a 10 s pause.
                delay(REPEAT_SEARCH_TIMEOUT)
            }
        }
    }

    fun startStream(
        chromeCast: ChromeCast,
        onStarted: () -> Unit,
        onStopped: () -> Unit
    ) {
        // With no sender there is no receiver to launch, so neither callback fires.
        if (cafSender == null) return
        chromeCastStreamJob = launch(Dispatchers.IO) {
            var started = false
            try {
                chromeCast.connect()
                withContext(Dispatchers.Main) { onStarted() }
                // Set after onStarted, so the catch block reports onStopped only when onStarted
                // was already delivered.
                started = true
                chromeCast.launchApp(cafSender.receiverId)
                cafSender.commands.start.also { startCommand ->
                    chromeCast.send(
                        cafSender.receiverNamespace,
                        CastRequest(startCommand.action, startCommand.receiverConfigUrl)
                    )
                }
                isStreaming = true
                // Polls every 5 s and ends once the receiver app is gone or its status can't be
                // read.
                while (checkAppIsRunning(chromeCast)) {
                    delay(CHECK_TV_APP_IS_RUNNING_TIMEOUT)
                }
                isStreaming = false
                chromeCastStreamJob = null
                withContext(Dispatchers.Main) { onStopped() }
            } catch (e: Exception) {
                Loggi.e("CHROMECAST_EXCEPTION", e)
                // isActive is false after stop cancels this job, so a cancellation does not
                // trigger onStopped.
                if (started && isActive) {
                    isStreaming = false
                    withContext(Dispatchers.Main) { onStopped() }
                }
            }
        }
    }

    private fun checkAppIsRunning(chromeCast: ChromeCast): Boolean {
        if (cafSender == null) return false
        return try {
            // Running means both that some app is running and that the receiver's id is among the
            // listed applications.
            chromeCast.runningApp != null && chromeCast.status.applications.any { it.id == cafSender.receiverId }
        } catch (e: Exception) {
            Loggi.e("CHROMECAST_EXCEPTION", e)
            false
        }
    }

    fun stop() {
        isStreaming = false
        chromeCastDiscoveryJob?.cancel()
        chromeCastStreamJob?.cancel()
        // Discovery is stopped in an IO coroutine, so it may finish after stop returns.
        launch(Dispatchers.IO) { ChromeCasts.stopDiscovery() }
    }
}
