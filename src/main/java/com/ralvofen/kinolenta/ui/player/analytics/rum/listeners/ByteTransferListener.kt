/*
 * Sends a PlayerTracker the URI of each network request that moves bytes. Only onBytesTransferred
 * does any work; the initializing, start and end callbacks are empty.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.listeners

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker

/**
 * Reports the first bytes of each network transfer to the tracker, which keeps only the one it
 * measures.
 */
internal class ByteTransferListener(
    private val tracker: PlayerTracker,
) : TransferListener {

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int,
    ) {
        // Local or cached reads (isNetwork false) and zero-byte calls are skipped. Every later
        // chunk of the same network transfer still calls the tracker, so the tracker must pick out
        // the first one.
        if (isNetwork && bytesTransferred > 0) {
            tracker.handleFirstBytesTransferred(dataSpec.uri.toString())
        }
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
}
