/*
 * Callback for a Yandex instream ad load, giving the loaded ad with its URLs or a failure reason.
 */
package alnera.ru.ctv.Advert.AdvertLogics;

import com.yandex.mobile.ads.instream.InstreamAd;

public interface InstreamAdYandexLoadListener {
    void onInstreamAdLoaded(final InstreamAd instreamAd, String url, String tmc_url, boolean isTarget);
    void onInstreamAdFailedToLoad(final String reason, String href, String tmc_url);
}
