/*
 * Requests IMA ads into a given view container and hands the loaded AdsManager or the failure to a
 * registered ImaInterface. requestAds builds a display container and an ad request from the tag
 * URL, submits it through the SDK loader, then logs a "request" monitoring event. The SDK answers
 * through onAdsManagerLoaded, which logs an "answer" event and forwards the manager, or through
 * onAdError, which clears the stored manager. setImaInterface must run before an answer arrives,
 * or the answer is dropped by the null checks.
 */
package alnera.ru.ctv.Yaad;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;

import alnera.ru.ctv.Analystic.AnalysticRequest;

public class ImaForegroundLoader implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    private ImaSdkSettings mSdkSettings;

    private String adTagUrl;
    private AdsManager adsManager;
    private ViewGroup container;
    private ImaInterface imaInterface;

    /**
     * Key/value pairs for one monitoring event, built fresh for each event.
     */
    private ArrayList<String[]> params;
    private AnalysticRequest analysticRequest;

    private Context context;

    public ImaForegroundLoader(Context context, String adTag, ViewGroup container) {
        adTagUrl = adTag;
        this.container = container;
        this.context = context;
        analysticRequest = new AnalysticRequest(context);
    }

    public void loadAd() {
    }

    private void requestAds() {
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(container);

        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        // Reports fixed content progress of position 0 within a duration of 120, so the SDK always
        // sees content at its very start.
        request.setContentProgressProvider(new ContentProgressProvider() {
            public VideoProgressUpdate getContentProgress() {
                return new VideoProgressUpdate(0, 120);
            }
        });
        mAdsLoader.requestAds(request);

        // A new list rather than a cleared one, so a list already passed to an earlier
        // requestMonit call is not altered.
        params = new ArrayList<>();

        params.add(new String[] {"adsst","request"});
        params.add(new String[] {"adstp","ima"});
        // Timestamp taken after requestAds returns, as epoch milliseconds in decimal text.
        params.add(new String[] {"adstm", Long.toString(System.currentTimeMillis())});

        analysticRequest.requestMonit(0,0,params,"0",null);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        params = new ArrayList<>();

        params.add(new String[] {"adsst","answer"});
        params.add(new String[] {"adstp","ima"});
        params.add(new String[] {"adstm", Long.toString(System.currentTimeMillis())});

        analysticRequest.requestMonit(0,0,params,"0",null);

        // Stored before the callback so the field already holds the manager when showIma runs.
        adsManager = adsManagerLoadedEvent.getAdsManager();
        if (imaInterface!= null) {
            imaInterface.showIma(adsManager);
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Cleared so a manager from an earlier successful load is not kept after a failure.
        adsManager = null;
        if (imaInterface!= null) {
            imaInterface.adNotLoaded();
        }
    }

    public interface ImaInterface {
        void showIma(AdsManager adsManager);
        void adNotLoaded();
    }

    public void setImaInterface(ImaInterface imaInterface) {
        this.imaInterface = imaInterface;
    }
}
