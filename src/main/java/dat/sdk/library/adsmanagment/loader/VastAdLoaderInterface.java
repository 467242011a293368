/*
 * Callbacks through which VastLoader reports a load starting, the XML it sends to IMA, the
 * tracking URLs it finds, and the final success or error.
 */
package dat.sdk.library.adsmanagment.loader;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import dat.sdk.library.adsmanagment.data.vast.VastView;
import dat.sdk.library.configurator.data.AdLoadParam;

import java.util.List;

public interface VastAdLoaderInterface {
    void vastLoadedSuccess(VastView vastView, AdsManager adsManager, @NonNull AdLoadParam adLoadParam);

    /**
     * The flag tells the receiver whether the failing loader is the one named by the "first"
     * string resource.
     */
    void vastLoadedError(AdLoadParam adLoadParam, AdErrorEvent adErrorEvent, boolean isItFirstLoader);

    void vastAdsRequest(String vastXMLFromUrl);

    void onTrackingUrlExtracted(List<String> trackingUrl);

    void sayLoadStarted();
}
