package com.ralvofen.kinolenta.ui.player.analytics.rum.listeners

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one transfer listener a data source factory takes, passing every callback on to the
 * listeners added to it. Callbacks come from loader threads, so the list is copy-on-write.
 */
class TransferListenerRouter : TransferListener {
    private val listeners = CopyOnWriteArrayList<TransferListener>()

    fun add(listener: TransferListener) {
        // Adding a listener that is already present does nothing, so each listener gets every
        // callback once.
        listeners.addIfAbsent(listener)
    }

    fun remove(listener: TransferListener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener)
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        listeners.forEach { it.onTransferInitializing(source, dataSpec, isNetwork) }
    }

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        listeners.forEach { it.onTransferStart(source, dataSpec, isNetwork) }
    }

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int,
    ) {
        // Iteration runs over a snapshot. A listener removed during dispatch can still get the
        // current callback, and the call repeats for every chunk.
        listeners.forEach { it.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred) }
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        listeners.forEach { it.onTransferEnd(source, dataSpec, isNetwork) }
    }
}
