/*
 * Keeps one ExoPlayer per media URL and builds each player the first time that URL is requested.
 * getOrCreate sets the media item with optional WebVTT subtitles, attaches the tracker to the
 * shared transfer router, prepares the player and caches it. release and releaseAll free the
 * players and remove them from the cache.
 */
package com.ralvofen.kinolenta.ui.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.TransferListenerRouter
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker

class PlayerPool(private val context: Context) {

    /**
     * Keyed only by URL, so two requests for the same URL share one player, whatever their index
     * or subtitles.
     */
    private val players = mutableMapOf<String, ExoPlayer>()
    /**
     * One router is shared by every player built here, and each tracker is attached to this same
     * instance.
     */
    private val transferRouter = TransferListenerRouter()
    /**
     * Built on the first player creation and reused by all later players, so every HTTP transfer
     * reports to transferRouter.
     */
    private val dataSourceFactory by lazy {
        val httpFactory = DefaultHttpDataSource.Factory().setTransferListener(transferRouter)
        DefaultDataSource.Factory(context, httpFactory)
    }

    fun getOrCreate(
        url: String,
        index: Int,
        subtitlesUrl: String?,
        languageCode: String,
        subtitlesList: Map<String, String>? = null,
        tracker: PlayerTracker
    ): ExoPlayer {
        // On a cache hit the cached player is returned unchanged, and the other arguments have no
        // effect.
        return players[url] ?: ExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context).setEnableDecoderFallback(true)
        ).setMediaSourceFactory(
            DefaultMediaSourceFactory(dataSourceFactory)
        ).setTrackSelector(
            DefaultTrackSelector(context)
        )
            .build().apply {
                val mediaItem = MediaItem.Builder()
                    .setUri(url)
                    .apply {
                        val subtitles = when {
                            // A non-empty map takes priority and gives one VTT track per language
                            // key, so subtitlesUrl and languageCode are then ignored.
                            !subtitlesList.isNullOrEmpty() -> subtitlesList.map { (lang, subUrl) ->
                                MediaItem.SubtitleConfiguration
                                    .Builder(Uri.parse(subUrl))
                                    .setMimeType("text/vtt")
                                    .setLanguage(lang)
                                    .build()
                            }

                            subtitlesUrl != null -> listOf(
                                MediaItem.SubtitleConfiguration
                                    .Builder(Uri.parse(subtitlesUrl))
                                    .setMimeType("text/vtt")
                                    .setLanguage(languageCode)
                                    .build()
                            )

                            else -> emptyList()
                        }

                        // With no subtitle source, the media item is built without subtitle
                        // configurations.
                        if (subtitles.isNotEmpty()) setSubtitleConfigurations(subtitles)
                    }
                    .build()

                setMediaItem(mediaItem)

                // Attached before prepare(), so the tracker is in place when loading begins.
                tracker.attachToPlayer(this, transferRouter)

                prepare()

            }.also { players[url] = it }
    }

    fun release(url: String, index: Int) {
        // A URL that is not cached is a no-op.
        players.remove(url)?.release()
    }

    fun releaseAll() {
        // Releases every player, then clears the map, so later calls build fresh players.
        players.values.forEach { it.release() }
        players.clear()
    }
}
