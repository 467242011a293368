/*
 * Holds at most one MediaPlayer, which the first playMusic after a link is set creates and
 * prepares. Later calls reuse it until addMusicLink or destroy releases it.
 */
package alnera.ru.ctv.Advert.MidrollBumps.BumpWebView;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the sound of a midroll bump for WebViewCompat on a MediaPlayer. The link is given with
 * addMusicLink; without one playMusic throws, which WebViewCompat reports as a failed play.
 */
public class Player {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private String musicLink;
    private boolean isLooping = false;

    public Player(Context context) {
        this.context = context;
    }

    /**
     * Replaces the sound to play; the previous one is released. null leaves no sound.
     */
    public void addMusicLink(String link) {
        releasePlayer();
        musicLink = link;
    }

    /**
     * prepare() is synchronous, so this blocks the calling thread until the source is ready. On
     * failure the half-built player is released and the error rethrown, so the next call starts
     * over.
     */
    public void playMusic() throws IOException {
        if (musicLink == null) {
            throw new IllegalStateException("No music link");
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(context, Uri.parse(musicLink));
                mediaPlayer.setLooping(isLooping);
                mediaPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                releasePlayer();
                throw e;
            }
        }
        mediaPlayer.start();
    }

    /**
     * Pauses rather than stops, so the next playMusic resumes where it left off unless seekToBegin
     * is called first.
     */
    public void stopMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekToBegin() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
    }

    public void setLooping(boolean isLoop) {
        // Kept so that a player created later gets the same setting.
        isLooping = isLoop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLoop);
        }
    }

    public void destroy() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
