// Stand-in for ExoPlayer's CastPlayer (com.google.android.exoplayer:extension-cast, not served). It
// plays on a Cast receiver; with the Cast stand-in no session ever becomes available, so the player
// stays idle and the availability listener is never told of a session.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.framework.CastContext;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CastPlayer {
    private final CastContext castContext;
    private final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private SessionAvailabilityListener sessionAvailabilityListener;
    private MediaItem mediaItem;
    private int playbackState = Player.STATE_IDLE;

    public CastPlayer(CastContext castContext) {
        this.castContext = castContext;
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /**
     * Fixed false here; the extension reports whether a Cast session is live.
     */
    public boolean isCastSessionAvailable() {
        return false;
    }

    public void addListener(Player.Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Player.Listener listener) {
        listeners.remove(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Does nothing; the state stays idle.
     */
    public void prepare() {
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        playbackState = Player.STATE_IDLE;
    }

    public void release() {
        sessionAvailabilityListener = null;
        listeners.clear();
    }
}
