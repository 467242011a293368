/*
 * Holds an ExoPlayer and PlayerView pair, hands them to NskAds for registration, and publishes a
 * LiveData state that is NOT_INIT until both are set and updateStatus() runs. It also gives a
 * stream timestamp from the HLS playlist, and falls back to the system clock corrected by
 * timeDiff.
 */
package ru.alnera.standalone_ads.nsk;

import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;

import nsk.ads.sdk.NskAds;

public class NskPlayer {

    private ExoPlayer exoPlayer;
    private PlayerView playerView;
    private long timeDiff = 0;

    private MutableLiveData<NskPlayerState> nskPlayerStateMutableLiveData = new MutableLiveData<>();

    /**
     * LiveData.setValue must run on the main thread, so construct this object, and call drop() and
     * updateStatus(), only there.
     */
    public NskPlayer() {
        nskPlayerStateMutableLiveData.setValue(NskPlayerState.NOT_INIT);
    }

    public void setExoPlayer(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * This passes whatever the fields hold at call time, so set both first; a null NskAds is
     * ignored.
     */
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
        if (exoPlayer != null && playerView != null) {
            nskPlayerStateMutableLiveData.setValue(NskPlayerState.READY);
        }
    }

    public long getCurrentFts() {
        long fts = 0;
        try {
            // The playlist start is in microseconds, so /1000 gives milliseconds before the
            // position is added; e.g. startTimeUs 2,000,000 and position 500 give 2,500.
            fts = ((HlsManifest) exoPlayer.getCurrentManifest()).mediaPlaylist.startTimeUs / 1000 + exoPlayer.getCurrentPosition();
        } catch (NullPointerException e) {
            fts = getCurrentTime();
        }
        return fts;
    }

    public long getCurrentTime() {
        // e.g. a clock of 10,000 ms with timeDiff 300 gives 9,700.
        return System.currentTimeMillis() - timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }
}
