package alnera.ru.ctv.ui.player.core

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import alnera.ru.domain.models.config.TeleportData

/**
 * The player the video screen drives: one ExoPlayer behind it, rebuilt per stream by [initPlayer].
 */
interface AbstractPlayer {

    /**
     * True while a seek is in flight.
     */
    val isSeeking: Boolean

    /**
     * Nullable, as is getExoPlayer: callers must check for null rather than assume a player has
     * been built.
     */
    fun getExoPlayerTrackSelector(): DefaultTrackSelector?

    fun initPlayer(
        context: Context,
        url: String,
        channelId: String,
        isDrm: Boolean,
        keyServer: String,
        teleportData: TeleportData,
        fragmentDurationSeconds: Any?,
        isArchive: Boolean
    )

    fun getExoPlayer(): ExoPlayer?

    fun trySetPlayWhenReady(play: Boolean, shouldStop: Boolean, byClick: Boolean)

    fun addListener(listener: Player.Listener)

    fun getPlayWhenReady(): Boolean

    fun getExoPlayerRendererType(index: Int): Int

    fun release()

    fun buffering()

    fun seekToPosition(programTimeMs: Long)
}
