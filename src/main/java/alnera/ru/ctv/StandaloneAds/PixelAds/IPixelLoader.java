/*
 * Called by PixelLoader when a pixel request ends, whether it succeeded or failed.
 */
package alnera.ru.ctv.StandaloneAds.PixelAds;

public interface IPixelLoader {
    void onPixelAnswer(String result, boolean isTarget, String blockId, int position);
}
