package alnera.ru.ctv.Services;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Registered on Settings.System, which changes with every volume change among other things; it
 * tells its listener only when the media volume actually changed since the last time it looked.
 */
public class SoundObserver extends ContentObserver {

    public interface ISoundChange {
        void onSoundChange();
    }

    private final AudioManager audioManager;
    private int previousVolume;
    private ISoundChange iSoundChange;

    public SoundObserver(Context context, Handler handler) {
        super(handler);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Baseline, so the first onChange compares against the volume at creation.
        previousVolume = getVolume();
    }

    public void setiSoundChange(ISoundChange iSoundChange) {
        this.iSoundChange = iSoundChange;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int volume = getVolume();
        // Only STREAM_MUSIC counts: a ring volume change leaves this equal and the listener is not
        // called.
        if (volume != previousVolume) {
            previousVolume = volume;
            if (iSoundChange != null) {
                iSoundChange.onSoundChange();
            }
        }
    }

    /** Drops the listener; call it once the observer is unregistered. */
    public void release() {
        iSoundChange = null;
    }

    private int getVolume() {
        // Without an AudioManager the volume reads 0 and never changes, so the listener is never
        // called.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }
}
