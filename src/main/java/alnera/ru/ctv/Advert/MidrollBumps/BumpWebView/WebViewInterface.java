/*
 * Control surface for a bump view: page reload, background music playback and looping, and
 * teardown.
 */
package alnera.ru.ctv.Advert.MidrollBumps.BumpWebView;

public interface WebViewInterface {
    void reloadWebView();

    void playMusic();

    void stopMusic();

    void setMusicLoop(boolean isLoop);

    void seekToBegin();

    void destroyWebView();
}
