/*
 * Puts an ExoPlayer behind the IPlayerStrategy interface. init builds a media source for the given
 * URI, then creates a player, loads the source into it and prepares it, set to start playing once
 * ready. With the DRM flag set, the URI is played as DASH with a license server; otherwise it is
 * played as HLS through DataSourceFactory. The exoPlayer field is assigned only inside init, and
 * only when a source was built, so the other delegating methods must follow a successful init.
 */
package alnera.ru.ctv.VideoPlayer.Players.Strategy;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import alnera.ru.ctv.VideoPlayer.Interfaces.IPlayerStrategy;
import alnera.ru.ctv.VideoPlayer.Players.DataSourceFactory;

public class ExoPlayerStrategy implements IPlayerStrategy {
    /**
     * Stays null until init creates a player; release is the one method that checks for that.
     */
    private ExoPlayer exoPlayer;
    private MediaSource mediaSource;

    /**
     * Builds the source first and creates the player only if a source came back, so a null source
     * leaves exoPlayer unset.
     */
    private void initializationExoPlayer(Context context, String hlsVideoUri, boolean isDrm, String keyServer) {
        mediaSource = getMediaSource(context, hlsVideoUri, isDrm, keyServer);
        if (mediaSource != null) {
            // Decoder fallback lets playback try another decoder if the first one fails to
            // initialise; extension mode ON allows extension renderers but ranks them after the
            // built-in ones of the same type.
            exoPlayer = new ExoPlayer.Builder(context)
                    .setRenderersFactory(new DefaultRenderersFactory(context)
                            .setEnableDecoderFallback(true)
                            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON))
                    .build();
            exoPlayer.setMediaSource(mediaSource);
            // Play-when-ready is set before prepare, so playback starts as soon as enough is
            // buffered, with no later call needed.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.prepare();
        }
    }

    private MediaSource getMediaSource(Context context, String hlsVideoUri, boolean isDrm, String keyServer) {
        // The DRM branch treats the URI as a DASH manifest, whatever the parameter name says.
        if (isDrm) {
            // One plain HTTP factory loads both the manifest and the media chunks here, unlike the
            // HLS branch, which uses DataSourceFactory.
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            // setForceDefaultLicenseUri makes the player send license requests to keyServer even
            // when the manifest names its own license URL.
            return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                    .setManifestParser(new DashManifestParser())
                    .createMediaSource(
                            new MediaItem.Builder()
                                    .setUri(Uri.parse(hlsVideoUri))
                                    .setMimeType("application/dash+xml")
                                    .setDrmUuid(C.CLEARKEY_UUID)
                                    .setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                            .setLicenseUri(keyServer)
                                            .setMultiSession(true)
                                            .setForceDefaultLicenseUri(true)
                                            .build()
                                    )
                                    .build()
                    );
        } else {
            // The non-DRM path plays HLS with the default playlist parser and loads over the data
            // source from DataSourceFactory.get(context).
            return new HlsMediaSource.Factory(DataSourceFactory.get(context))
                    .setPlaylistParserFactory(getHlsPlaylistParserFactory())
                    .createMediaSource(MediaItem.fromUri(Uri.parse(hlsVideoUri)));
        }
    }

    private HlsPlaylistParserFactory getHlsPlaylistParserFactory() {
        return new DefaultHlsPlaylistParserFactory();
    }

    /**
     * The cast holds because the builder's default track selector, which this class never
     * replaces, is a DefaultTrackSelector.
     */
    public DefaultTrackSelector getTrackSelector() {
        return (DefaultTrackSelector) exoPlayer.getTrackSelector();
    }

    @Override
    public void init(Context context, String hlsVideoUri, boolean isDrm, String keyServer) {
        initializationExoPlayer(context, hlsVideoUri, isDrm, keyServer);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void addListener(Player.Listener eventListener) {
        exoPlayer.addListener(eventListener);
    }

    public ExoPlayer getPlayer() {
        return exoPlayer;
    }

    @Override
    public boolean getPlayWhenReady() {
        return exoPlayer.getPlayWhenReady();
    }

    /**
     * Returns a C.TRACK_TYPE_* constant for that renderer; the index must be below the player's
     * renderer count.
     */
    public int getExoPlayerRendererType(int rendererIndex) {
        return exoPlayer.getRendererType(rendererIndex);
    }

    @Override
    public void release() {
        // Skips the call when init never created a player; the field is not cleared, so getPlayer
        // still returns the released instance.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }
}
