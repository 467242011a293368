/*
 * Minimal player contract with resume, pause and a playing-state query.
 */
package alnera.ru.ctv.Advert.AdvertLogics;

public interface SamplePlayer {
    void onResume();
    void onPause();
    boolean isPlaying();
}
