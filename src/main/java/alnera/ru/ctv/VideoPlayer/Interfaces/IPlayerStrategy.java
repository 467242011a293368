package alnera.ru.ctv.VideoPlayer.Interfaces;

import android.content.Context;

import com.google.android.exoplayer2.Player;

import alnera.ru.domain.ProfileType;

/**
 * One way of playing a channel (ExoPlayer or the Valvoro player). Each strategy is started by the
 * init form that fits its stream data; the other form does nothing.
 */
public interface IPlayerStrategy {
    /**
     * HLS form with a boolean DRM flag and key server. Both forms default to doing nothing, so
     * calling the wrong one starts nothing and raises no error.
     */
    default void init(Context context, String hlsVideoUri, boolean isDrm, String keyServer) {}

    default void init(Context context, String url, int is_drm, ProfileType profileType) {}

    void release();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void addListener(Player.Listener listener);
}
