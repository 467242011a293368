/*
 * Casts one channel at a time to a Cast receiver through ExoPlayer's CastPlayer.
 * initializeCast(channel) creates the player if there is none, then builds metadata and a
 * MediaItem for the channel, and finally queues that item. Setting up metadata must come before
 * building the item, because the item embeds the mediaMetadata field. The callbacks read the
 * mediaItem, currentChannel and isPlayerStateChange fields when they fire, so they always act on
 * the latest channel. stopCast releases the player, and the next initializeCast builds a fresh
 * one.
 */
package alnera.ru.ctv.Cast;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastContext;

import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;

/**
 * Holds one CastPlayer per instance, created on the first initializeCast call (again after
 * stopCast) and reused for later channels.
 */
public class CastLegacy {

    /**
     * A null value means no player exists; castIsInitialized and stopCast both test for it.
     */
    private CastPlayer castPlayer;
    private CastContext castContext;
    private MediaMetadata mediaMetadata;
    private MediaItem mediaItem;
    private ChannelData currentChannel;
    private CastInterface castInterface;
    private Context context;
    /**
     * Gates the statistics report so it is sent once per channel. setCastQueueItem resets it to
     * false, and the first READY state sets it to true.
     */
    private boolean isPlayerStateChange = false;

    public CastLegacy(Context context) {
        // The application context is kept so this object does not hold on to a short-lived caller
        // such as an Activity.
        this.context = context.getApplicationContext();
        castContext = CastContext.getSharedInstance(context);
        // This listener only logs state changes; it does not drive playback.
        castContext.addCastStateListener(state -> {
            LogD.d("chromecast", "castState " + state);
        });
    }

    private void setUpMediaCastMovieData(ChannelData currentChannel) {
        if(currentChannel == null) {
            return;
        } else {
            try {
                mediaMetadata = new MediaMetadata.Builder()
                        .setTitle(currentChannel.getRuName())
                        .build();
            } catch (Exception e) {
                // Any exception while reading the channel name falls back to a fixed title, so the
                // metadata is never left unbuilt for a non-null channel.
                mediaMetadata = new MediaMetadata.Builder()
                        .setTitle("Трансляция телеканала")
                        .build();
            }
        }
    }

    private void setMediaInfo(ChannelData currentChannel) {
        if(currentChannel == null) {
            return;
        } else {
            // getStream() is used without a null check, so every channel passed here must carry a
            // stream.
            String url = currentChannel.getStream().getCommon();
            // Domestic streams are cast over plain http
            if(!currentChannel.isForeign()) {
                if(url.contains("https")) {
                    url = url.replace("https://", "http://");
                }
            }

            mediaItem = new MediaItem.Builder()
                    .setUri(url)
                    .setMimeType("video/x-unknown")
                    .setMediaMetadata(mediaMetadata)
                    .build();
        }
    }

    public void initializeCast(ChannelData currentChannel) {
        if (!castIsInitialized()) {
            initializeCast();
        }
        this.currentChannel = currentChannel;
        setUpMediaCastMovieData(currentChannel);
        setMediaInfo(currentChannel);
        setCastQueueItem();
    }

    private void setCastQueueItem() {
        // Cleared for each new channel so that its first READY state reports statistics again.
        isPlayerStateChange = false;
        if (castPlayer != null) {
            // Replaces any earlier availability listener; the playback listener is added once per
            // player, when it is created.
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    // This reads the mediaItem field when the session appears, so a session that
                    // connects later plays the most recently chosen channel.
                    castPlayer.setMediaItem(mediaItem);
                    castPlayer.prepare();
                }

                @Override
                public void onCastSessionUnavailable() {
                    LogD.d("chromecast", "onCastSessionUnavailable");
                }
            });
            // A session that is already connected gets the new channel at once.
            if (castPlayer.isCastSessionAvailable()) {
                castPlayer.setMediaItem(mediaItem);
                castPlayer.prepare();
            }

        }
    }

    public void updateCast(ChannelData currentChannel) {
    }

    /**
     * Does nothing if no player exists; after release the reference is cleared, so the next
     * initializeCast creates a new CastPlayer.
     */
    public void stopCast() {
        if (castPlayer == null) {
            return;
        }
        // The player is stopped before it is released, and the field is nulled afterwards so
        // castIsInitialized reports false.
        castPlayer.stop();
        castPlayer.release();
        castPlayer = null;
    }

    private boolean castIsInitialized() {
        return castPlayer != null;
    }

    private void initializeCast() {
        // Built on the shared CastContext from the constructor, so every player this object
        // creates uses the same Cast session framework.
        castPlayer =  new CastPlayer(castContext);
        castPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                LogD.d("chromecast", "playbackState " + state);
                // onCastReady fires on every transition into READY, not just once per channel.
                if (state == Player.STATE_READY) {
                    if (castInterface != null) {
                        castInterface.onCastReady();
                    }
                }
                // Statistics depend on a current channel and on the per-channel flag, so
                // re-buffering into READY does not report twice.
                if(context != null & currentChannel != null) {
                    if(state == Player.STATE_READY) {
                        if (!isPlayerStateChange) {
                            ApplicationStatisticsReporter.sendChromeCast(currentChannel);
                            isPlayerStateChange = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * May be left null; the READY handler checks before calling it.
     */
    public void setCastInterface(CastInterface castInterface) {
        this.castInterface = castInterface;
    }

    public interface CastInterface {
        void onCastReady();
    }
}
