/*
 * Declares callbacks for an ad loading flow: a start notice, the raw ad request string, success
 * with its view, an IMA AdsManager and load parameters, and error or timeout outcomes that carry
 * an isNoWrapper flag.
 */
package dat.sdk.library.adsmanagment.loader;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import dat.sdk.library.adsmanagment.data.vast.VastView;
import dat.sdk.library.configurator.data.AdLoadParam;

public interface VastInterface {
    void sayLoadStarted();
    void vastAdsRequest(String vastAds);
    void vastLoadedSuccess(VastView vastView, AdsManager adsManager, AdLoadParam adLoadParam);
    void vastLoadedError(AdLoadParam adLoadParam, AdErrorEvent errout, boolean isNoWrapper);
    void vastTimeoutError(AdLoadParam adLoadParam, boolean isNoWrapper);
}
