package nsk.ads.sdk.library.adsmanagment.loader;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import nsk.ads.sdk.library.adsmanagment.data.vast.VastView;
import dat.sdk.library.configurator.data.AdLoadParam;

/**
 * Callbacks from VastLoader. Error and timeout may receive a null AdLoadParam if no load was
 * started; isItFirstLoader tells which of the two loaders reported.
 */
public interface VastInterface {
    // При удачной загрузке рекламы
    void vastLoadedSuccess(VastView vastView, AdsManager adsManager, AdLoadParam adLoadParam);
    // При ошибке загрузки рекламы
    void vastLoadedError(AdLoadParam adLoadParam, AdErrorEvent adErrorEvent, boolean isItFirstLoader);
    // При таймауте загрузки рекламы
    void vastTimeoutError(AdLoadParam adLoadParam, boolean isItFirstLoader);
    // При запросе данных у Vast-сервера
    void vastAdsRequest(String vastUrl);
    // Сигнал о начале загрузки рекламы
    void sayLoadStarted();
}
