/*
 * Holds the ExoPlayer and PlayerView that are handed to the NSK ads SDK, and publishes READY or
 * NOT_INIT through LiveData. Callers set both objects, call updateStatus to publish READY, and
 * registerPlayer passes them on; drop clears them and publishes NOT_INIT again. Because setValue
 * is used, the constructor, drop and updateStatus must run on the main thread. getCurrentFts
 * derives a stream timestamp in milliseconds from the HLS playlist start plus the playback
 * position, and falls back to the corrected wall clock.
 */
package alnera.ru.ctv.StandaloneAds.Nsk;

import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;

import nsk.ads.sdk.NskAds;

public class NskPlayer {
    /**
     * Milliseconds subtracted from the device clock in getCurrentTime; 0 until setTimeDiff is
     * called.
     */
    private long timeDiff = 0L;
    private ExoPlayer exoPlayer;
    private PlayerView playerView;
    private MutableLiveData<NskPlayerState> nskPlayerStateMutableLiveData = new MutableLiveData<>();

    public NskPlayer() {
        nskPlayerStateMutableLiveData.setValue(NskPlayerState.NOT_INIT);
    }

    public void setExoPlayer(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void registerPlayer(NskAds nskAds) {
        if (nskAds != null) {
            nskAds.registerPlayer(exoPlayer, playerView);
        }
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public MutableLiveData<NskPlayerState> getNskPlayerStateMutableLiveData() {
        return nskPlayerStateMutableLiveData;
    }

    public void drop() {
        exoPlayer = null;
        playerView = null;
        nskPlayerStateMutableLiveData.setValue(NskPlayerState.NOT_INIT);
    }

    public void updateStatus() {
        // Publishes READY only when both objects are set; otherwise the current value is left
        // unchanged.
        if (exoPlayer != null && playerView != null) {
            nskPlayerStateMutableLiveData.setValue(NskPlayerState.READY);
        }
    }

    public long getCurrentFts() {
        long fts;
        try {
            // Example: startTimeUs 60,000,000 µs gives 60,000 ms, and a position of 2,500 ms gives
            // 62,500.
            fts = ((HlsManifest) exoPlayer.getCurrentManifest()).mediaPlaylist.startTimeUs / 1000L + exoPlayer.getCurrentPosition();
        } catch (NullPointerException exception) {
            // no player or no HLS manifest yet: fall back to the corrected wall clock
            fts = getCurrentTime();
        }

        return fts;
    }

    public long getCurrentTime() {
        // Example: a device clock of 10,000 ms with timeDiff 300 returns 9,700; a negative diff
        // moves the time forward.
        return System.currentTimeMillis() - timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }
}
