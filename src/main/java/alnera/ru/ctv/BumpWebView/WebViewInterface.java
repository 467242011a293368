/*
 * Controls a web view and its music: destroy, reload, looping, play, stop and rewind.
 */
package alnera.ru.ctv.BumpWebView;

public interface WebViewInterface {
    void destroyWebView();
    void reloadWebView();
    void setMusicLoop(boolean loop);
    void playMusic();
    void stopMusic();
    void seekToBegin();
}
