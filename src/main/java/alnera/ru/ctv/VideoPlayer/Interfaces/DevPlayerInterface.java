/*
 * Callbacks a video player implements to show developer-mode information, manifest text and chunk
 * downloads, and to toggle that view.
 */
package alnera.ru.ctv.VideoPlayer.Interfaces;

public interface DevPlayerInterface {
    void setDevInformation(String information, String key);

    void setManifest(String manifest);

    void setDownloadChunks(String order, String res);

    boolean isDevModeEnable();

    void visibleDev();

    void invisibleDev();
}
