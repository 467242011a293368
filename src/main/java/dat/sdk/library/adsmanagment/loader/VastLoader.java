/*
 * Loads one VAST ad at a time and hands it to the IMA SDK. loadAd or loadAdsAsStub stores the
 * parameters, then requestVastXml reads the XML from assets or fetches it over HTTP.
 * processFetchedVastXml rejects null, no-banner, no-ad and invalid XML, optionally strips skip
 * offsets, and passes the result to IMA as a ready response. IMA answers through
 * onAdsManagerLoaded or onAdError, and both are forwarded to the registered VastAdLoaderInterface.
 */
package dat.sdk.library.adsmanagment.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import dat.sdk.R;
import dat.sdk.library.adsmanagment.data.vast.VastView;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.data.AdLoadParam;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class VastLoader implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    /**
     * URLs with this prefix are read from the app's assets instead of the network.
     */
    private static final String MOC_PREFIX = "file://";
    private final static int TIMEOUT_RANGE = 3000;
    /**
     * Name of the custom tracking event whose URLs are pulled from the XML and reported after a
     * successful load.
     */
    private static final String ON_VAST_LOADED_TRACKING_EVENT_KEY = "onVastLoad";

    private final AdsLoader mAdsLoader;
    private final ImaSdkFactory mSdkFactory;
    private VastView vastView = null;
    /**
     * Holds the parameters of the latest load; callbacks report results against it, so a new load
     * replaces the target of pending callbacks.
     */
    @Nullable
    private AdLoadParam adLoadParam = null;

    /**
     * Set when a request starts and cleared when IMA answers with either success or error.
     */
    private boolean timeoutIsAllow;
    private VastAdLoaderInterface vastAdLoaderInterface;
    private final String loaderName;

    private final Context context;
    /**
     * Tracking URLs found in the last accepted XML, kept until the ads manager arrives.
     */
    private List<String> onVastLoadedTrackingUrl = Collections.emptyList();

    private final VastProcessor vastProcessor;
    private final boolean shouldSkipOffset;


    public VastLoader(Context context, String loaderName, boolean shouldSkipOffset) {

        this.context = context;
        this.loaderName = loaderName;
        this.shouldSkipOffset = shouldSkipOffset;

        long creationTime = System.currentTimeMillis();
        NLog.printAdsLog(">>> MEASURE VastLoader creation -> time = " + creationTime);

        // The view must exist before the AdsLoader, because the display container is built from
        // its UI container and video player.
        vastView = createVastView(context, loaderName);
        vastProcessor = new VastProcessorImpl(DatConfiguration.getSharedOkHttpClient());
        // Create an AdsLoader.
        mSdkFactory = ImaSdkManager.INSTANCE.getSdkFactory();
        mAdsLoader = mSdkFactory.createAdsLoader(context,
                ImaSdkManager.INSTANCE.getSdkSettings(),
                ImaSdkFactory.createAdDisplayContainer(vastView.getVastUiContainer(), vastView.getVideoAdPlayer()));
        // Registers this object for both IMA outcomes; removeListenersAndInterfaces undoes this.
        mAdsLoader.addAdsLoadedListener(this);
        mAdsLoader.addAdErrorListener(this);

        long currentTimeMillis = System.currentTimeMillis() - creationTime;
        NLog.printAdsLog(">>> MEASURE VastLoader creation time = " + currentTimeMillis);

    }

    /**
     * Returns 0 until a load has stored parameters.
     */
    public int getVastBlockId() {
        if (adLoadParam != null) {
            return adLoadParam.getVastBlockId();
        } else return 0;
    }

    private VastView createVastView(Context context, String loaderName) {
        VastView vastView = new VastView(context, loaderName);
        vastView.setName(loaderName);
        return vastView;
    }

    /**
     * Unlike loadAdsAsStub, this also notifies the listener that loading started and sends the
     * ad-request event before fetching.
     */
    public void loadAd(@NonNull AdLoadParam adLoadParam) {
        this.adLoadParam = adLoadParam;

        NLog.printAdsLog("VastLoader.loadAd(" + adLoadParam.getVastUrl() + ", " + adLoadParam.getVastId() + ", " + adLoadParam.getVastBlockId() + ") time=" + System.currentTimeMillis());

        // start counting of requesting time
        timeoutIsAllow = true;

        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface.sayLoadStarted();
        }

        DatConfiguration.sendAdRequestNoWrapperEvent(adLoadParam);

        requestVastXml(adLoadParam);
    }

    private String loadXmlFromAssets(@NonNull AdLoadParam adLoadParam) {
        String assetPath = adLoadParam.getVastUrl().substring(MOC_PREFIX.length());
        String xmlString = "";
        try {
            InputStream is = context.getApplicationContext().getAssets().open(assetPath);
            int sizeInBytes = is.available();
            byte[] buffer = new byte[sizeInBytes];
            int bytesRead = is.read(buffer);
            if (bytesRead > 0) {
                xmlString = new String(buffer, 0, bytesRead);
            }
            is.close();
        } catch (Exception e) {
            NLog.printAdsLog("VastLoader.requestAds - Error reading VAST from assets: " + assetPath + "\n" + e.getMessage());
            xmlString = "";
        }
        return xmlString;
    }

    /**
     * Useful method for intermediate loading of ad
     *
     * @param adLoadParam - data for ad
     */
    public void loadAdsAsStub(@NonNull AdLoadParam adLoadParam) {
        this.adLoadParam = adLoadParam;
        NLog.printAdsLog("VastLoader.loadAdsAsStub(" + adLoadParam.getVastUrl() + "), " + vastView.getName());
        // start counting of requesting time
        timeoutIsAllow = true;
        requestVastXml(adLoadParam);
    }

    /**
     * The local-file test uses the original URL, while only the remote fetch uses the URL with the
     * trace id filled in.
     */
    private void requestVastXml(@NonNull AdLoadParam adLoadParam) {
        // Case-insensitive, so "{{traceid}}" and "{{TRACEID}}" are both replaced by the trace id.
        String replacedVastUrl = adLoadParam.getVastUrl()
                .replaceAll("(?i)\\{\\{TRACEID\\}\\}", adLoadParam.getTraceId());

        boolean isLocalXml = adLoadParam.getVastUrl().startsWith(MOC_PREFIX);

        if (isLocalXml) { // Local File Case
            String localXmlResponse = loadXmlFromAssets(adLoadParam);
            processFetchedVastXml(localXmlResponse, adLoadParam);
        } else { // Remote URL Case
            // The fetch is asynchronous; success and error both come back through this callback,
            // using the adLoadParam captured for this request.
            vastProcessor.fetchVastXmlAsync(replacedVastUrl, new VastXmlCallback() {
                @Override
                public void onSuccess(@Nullable String vastXmlResponse) {
                    processFetchedVastXml(vastXmlResponse, adLoadParam);
                }

                @Override
                public void onError(@NonNull Exception e) {
                    String errorMessage = "Failed to fetch VAST XML: " + e.getMessage();
                    NLog.printAdsLog("VastLoader.onError - " + errorMessage);
                    AdErrorEvent errorEvent = getCustomAdErrorEvent(errorMessage);
                    if (vastAdLoaderInterface != null) {
                        vastAdLoaderInterface.vastLoadedError(adLoadParam, errorEvent, isItFirstLoader());
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: null first, then the no-banner tag, then the no-ad error tag,
     * then skip-offset cutting and validity. The first failure ends processing, and only valid XML
     * reaches IMA.
     */
    private void processFetchedVastXml(@Nullable String xmlData, AdLoadParam adLoadParam) {
        String errorMessage;
        String vastXmlForRequest; // This will be the XML passed to requestAdsWithVastResponse

        // Handle null XML data first
        if (xmlData == null) {
            errorMessage = "Fetched VAST XML was null";
            NLog.printAdsLog("VastLoader.processFetchedVastXml - " + errorMessage);
            // A null response is reported straight to the listener, without going through
            // onAdError, so the timeout flag stays set.
            if (vastAdLoaderInterface != null) {
                vastAdLoaderInterface.vastLoadedError(adLoadParam, getCustomAdErrorEvent(errorMessage), isItFirstLoader());
            }
            return;
        }

        if (vastProcessor.hasNoBannerTag(xmlData)) {
            errorMessage = "The ad response was not understood and cannot be parsed (contains <nobanner> tag).";
            NLog.printAdsLog("VastLoader.loadAd - VAST XML contains <nobanner> tag. Reporting ad error.");
            if (vastAdLoaderInterface != null) {
                // Routed through onAdError so the error is logged and the timeout flag cleared,
                // just as for an IMA error.
                onAdError(getCustomAdErrorEvent(errorMessage));
            }
            return;
        }

        if (vastProcessor.hasNoAdErrorTag(xmlData)) {
            errorMessage = "No Ads VAST response after one or more Wrappers (contains <Error>no ad</Error> tag).";
            NLog.printAdsLog("VastLoader.loadAd - VAST XML contains <Error>no ad</Error> tag. Reporting ad error.");
            if (vastAdLoaderInterface != null) {
                onAdError(getCustomAdErrorEvent(errorMessage));
            }
            return;
        }

        if (shouldSkipOffset) {
            // Validity is checked on the cut XML, since the cutter may change the document or
            // return null.
            vastXmlForRequest = vastProcessor.skipOffsetCutter(xmlData);
        } else {
            vastXmlForRequest = xmlData;
        }

        if (vastXmlForRequest != null && vastProcessor.isValidVast(vastXmlForRequest)) {
            List<String> trackingEvent = vastProcessor.extractTrackingUrl(ON_VAST_LOADED_TRACKING_EVENT_KEY, vastXmlForRequest);
            // Stored even when empty, so URLs from a previous load are not reported for this one.
            onVastLoadedTrackingUrl = trackingEvent; // Store it
            if (!trackingEvent.isEmpty()) {
                NLog.printAdsLog("### New pixel founded --> " + trackingEvent);
            }

            requestAdsWithVastResponse(vastXmlForRequest);
        } else { // Error in processing or invalid VAST XML
            if (vastXmlForRequest == null) { // Implies skipOffsetCutter returned null
                errorMessage = "Failed to process VAST XML (skipOffsetCutter returned null or input was null)";
            } else { // vastXmlForRequest is not null, but isValidVast is false
                errorMessage = "Failed to parse VAST XML (isValidVast returned false)";
            }
            NLog.printAdsLog("VastLoader.loadAd - " + errorMessage);
            if (vastAdLoaderInterface != null) {
                onAdError(getCustomAdErrorEvent(errorMessage));
            }
        }
    }

    @NonNull
    private static AdErrorEvent getCustomAdErrorEvent(String errorMessage) {
        final AdError adError = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, errorMessage);
        return new AdErrorEvent() {
            @Override
            public AdError getError() {
                return adError;
            }

            @Override
            public Object getUserRequestContext() {
                return "null";
            }
        };
    }

    /**
     * Method runs after vast content loading:
     * wrap vast content in adsRequest
     * and initiate requesting ads
     */
    private void requestAdsWithVastResponse(String vastXmlContent) {
        NLog.printAdsLog("VastLoader.requestAdsWithVastResponse() time=" + System.currentTimeMillis());
        // The XML is passed as the ads response, so IMA parses it directly instead of fetching the
        // URL again.
        AdsRequest request = mSdkFactory.createAdsRequest();
        // Set the ad request as the vast xml.
        request.setVastLoadTimeout(TIMEOUT_RANGE);
        request.setAdsResponse(vastXmlContent);
        request.setContentProgressProvider(vastView.getContentProgressProvider());
        request.setAdWillPlayMuted(false);
        mAdsLoader.requestAds(request);
        NLog.printAdsLog("Request ads from IMA SDK using provided VAST XML response.");
        if (vastAdLoaderInterface != null) {
            // Called right after the request is handed to IMA, before its result arrives.
            vastAdLoaderInterface.vastAdsRequest(vastXmlContent); // Pass the actual XML content used
        }
    }


    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        NLog.printAdsLog("VastLoader.onAdsManagerLoaded() time=" + System.currentTimeMillis());
        timeoutIsAllow = false;
        // Publishers should call adsManager.addAdEventListener(this) to receive
        // ad events.
        AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();

        // notify all
        if (vastAdLoaderInterface != null && adLoadParam != null) {
            // Success is reported only when both the listener and the load parameters exist; a
            // missing listener drops the result silently.
            vastAdLoaderInterface.vastLoadedSuccess(vastView, adsManager, adLoadParam);
            if (!onVastLoadedTrackingUrl.isEmpty()) {
                vastAdLoaderInterface.onTrackingUrlExtracted(onVastLoadedTrackingUrl);
                // Cleared after reporting, so the same URLs are not delivered again on a later
                // manager load without new XML.
                onVastLoadedTrackingUrl = Collections.emptyList();
            }
        } else if (adLoadParam == null) {
            NLog.printAdsLog(">>> Alarm! AdLoadParam is NULL!");
        }
    }


    /**
     * Receives both IMA errors and the custom errors built in processFetchedVastXml.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        NLog.printAdsLog("VastLoader.onAdError(adErrorEvent -> " + adErrorEvent.getError().getErrorType() + ", " + adErrorEvent.getError().getErrorCode() + ", " + adErrorEvent.getError().getMessage() + ") time=" + System.currentTimeMillis());
        if (timeoutIsAllow) {
            timeoutIsAllow = false;
        }
        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface.vastLoadedError(adLoadParam, adErrorEvent, isItFirstLoader());
        }
    }

    public void setVastAdLoaderInterface(VastAdLoaderInterface vastAdLoaderInterface) {
        this.vastAdLoaderInterface = vastAdLoaderInterface;
    }

    public boolean vastViewPlayerBusy() {
        return vastView != null && !vastView.isPlayerAvailable();
    }

    /**
     * Releases the video player and detaches the listener, so no further results are delivered
     * after this call.
     */
    public void removeVastView() {
        if (vastView != null) {
            vastView.removeVideoPlayer();
            vastView = null;
        }
        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface = null;
        }
    }

    /**
     * We have to remove all listeners and interfaces,
     * because if we do not do it
     * we have got memory leak of AdsLoader
     */
    public void removeListenersAndInterfaces() {
        if (mAdsLoader != null) {
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
        }
    }

    /**
     * Compares the loader name with the "first" string resource; false when either is null.
     */
    private boolean isItFirstLoader() {
        if (context != null && loaderName != null) {
            return loaderName.equals(context.getString(R.string.first));
        } else {
            return false;
        }
    }

}
