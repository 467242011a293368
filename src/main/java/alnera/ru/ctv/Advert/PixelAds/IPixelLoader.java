/*
 * Callback that receives the original pixel request arguments back once that request has finished,
 * whether it succeeded or failed.
 */
package alnera.ru.ctv.Advert.PixelAds;

public interface IPixelLoader {
    void onPixelAnswer(String event, boolean cache_breaker, String token, int counter);
}
