/*
 * Both parser entry points wrap the delegate's parser. Each playlist is read fully into text,
 * patched when eligible, and passed to the delegate again as bytes. If patching throws, the
 * original text is parsed instead.
 */
package alnera.ru.ctv.ui.player.core

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.upstream.ParsingLoadable

/**
 * Обёртка над [HlsPlaylistParserFactory], которая добавляет смещение от live edge
 * через #EXT-X-START — ExoPlayer стартует ближе к концу плейлиста (HLS Live Latency)
 *
 * Срабатывает только для live media-плейлистов, без #EXT-X-ENDLIST и #EXT-X-START
 *
 * @param segmentsFromEnd отступ старта от конца эфира в количестве сегментов
 */
class LiveEdgeHlsPlaylistParserFactory(
    private val delegate: HlsPlaylistParserFactory,
    private val segmentsFromEnd: Int,
) : HlsPlaylistParserFactory {

    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> {
        return wrap(delegate.createPlaylistParser())
    }

    override fun createPlaylistParser(
        multivariantPlaylist: HlsMultivariantPlaylist,
        previousMediaPlaylist: HlsMediaPlaylist?,
    ): ParsingLoadable.Parser<HlsPlaylist> {
        return wrap(delegate.createPlaylistParser(multivariantPlaylist, previousMediaPlaylist))
    }

    private fun wrap(parser: ParsingLoadable.Parser<HlsPlaylist>): ParsingLoadable.Parser<HlsPlaylist> {
        return ParsingLoadable.Parser { uri, inputStream ->
            val playlistText = inputStream.bufferedReader().readText()
            val patchedText = runCatching { withStartOffset(playlistText) }.getOrDefault(playlistText)
            parser.parse(uri, patchedText.byteInputStream())
        }
    }

    /**
     * Leaves the playlist unchanged if it is multivariant, ended, already has a start tag, lacks a
     * target duration, or has no newline. Otherwise a start tag is inserted after the first line.
     * For example, target duration 6 with segmentsFromEnd 3 gives "#EXT-X-START:TIME-OFFSET=-18"
     * as the second line.
     */
    private fun withStartOffset(playlist: String): String {
        if (playlist.contains(TAG_STREAM_INF) ||
            playlist.contains(TAG_ENDLIST) ||
            playlist.contains(TAG_START)
        ) return playlist

        val targetDuration = REGEX_TARGET_DURATION.find(playlist)
            ?.groupValues?.getOrNull(1)?.toLongOrNull() ?: return playlist

        // The new tag goes right after whatever the first line is. A playlist with no newline is
        // returned as is.
        val firstLineEnd = playlist.indexOf('\n').takeIf { it >= 0 } ?: return playlist
        val offsetSeconds = targetDuration * segmentsFromEnd

        return buildString(playlist.length + 32) {
            append(playlist, 0, firstLineEnd + 1)
            append(TAG_START).append(":TIME-OFFSET=-").append(offsetSeconds).append('\n')
            append(playlist, firstLineEnd + 1, playlist.length)
        }
    }

    private companion object {
        const val TAG_START = "#EXT-X-START"
        const val TAG_STREAM_INF = "#EXT-X-STREAM-INF"
        const val TAG_ENDLIST = "#EXT-X-ENDLIST"
        val REGEX_TARGET_DURATION = Regex("#EXT-X-TARGETDURATION:(\\d+)")
    }
}
