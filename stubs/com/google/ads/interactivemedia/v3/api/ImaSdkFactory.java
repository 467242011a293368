// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out settings, requests, display containers and ads loaders, but the loader never fetches
 * anything: each requestAds posts a LOAD error with VAST_EMPTY_RESPONSE to the error listeners on
 * the main looper, and the loaded listeners are never called, whereas the IMA SDK fetches the ad
 * tag and can report an AdsManagerLoadedEvent.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, unlike the IMA SDK, which sets itself up with these settings.
     */
    public void initialize(Context context, ImaSdkSettings settings) {
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new Settings();
    }

    /**
     * The VideoAdPlayer is ignored in this stub, while the IMA SDK's container plays ads through
     * it.
     */
    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return () -> container;
    }

    /** The older form: the container is attached with setAdContainer. */
    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer() {
            private ViewGroup container;
            @Override public ViewGroup getAdContainer() { return container; }
            @Override public void setAdContainer(ViewGroup container) { this.container = container; }
        };
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new Loader(settings);
    }

    public AdsRequest createAdsRequest() {
        return new Request();
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new AdsRenderingSettings() {
            // Each setter drops its value in this stub, whereas the IMA SDK's rendering settings
            // keep and apply it.
            @Override public void setMimeTypes(List<String> mimeTypes) { }
            @Override public void setBitrateKbps(int bitrate) { }
            @Override public void setEnablePreloading(boolean enablePreloading) { }
            @Override public void setLoadVideoTimeout(int loadVideoTimeout) { }
            @Override public void setFocusSkipButtonWhenAvailable(boolean focus) { }
            @Override public void setPlayAdsAfterTime(double time) { }
            @Override public void setEnableCustomTabs(boolean enableCustomTabs) { }
        };
    }

    private static final class Settings implements ImaSdkSettings {
        private String language = "en";
        private boolean autoPlayAdBreaks = true;
        private boolean debugMode;
        private int maxRedirects = 4;
        private String ppid;

        @Override public void setLanguage(String language) { this.language = language; }
        @Override public String getLanguage() { return language; }
        @Override public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) { this.autoPlayAdBreaks = autoPlayAdBreaks; }
        @Override public boolean getAutoPlayAdBreaks() { return autoPlayAdBreaks; }
        @Override public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
        @Override public boolean isDebugMode() { return debugMode; }
        @Override public void setMaxRedirects(int maxRedirects) { this.maxRedirects = maxRedirects; }
        @Override public int getMaxRedirects() { return maxRedirects; }
        @Override public void setPpid(String ppid) { this.ppid = ppid; }
        @Override public String getPpid() { return ppid; }
    }

    private static final class Request implements AdsRequest {
        private String adTagUrl;
        private String adsResponse;
        private Object userRequestContext;

        @Override public void setAdTagUrl(String adTagUrl) { this.adTagUrl = adTagUrl; }
        @Override public String getAdTagUrl() { return adTagUrl; }
        @Override public void setAdsResponse(String adsResponse) { this.adsResponse = adsResponse; }
        @Override public String getAdsResponse() { return adsResponse; }
        /**
         * These setters keep nothing in this stub, unlike the IMA SDK's request.
         */
        @Override public void setContentProgressProvider(ContentProgressProvider provider) { }
        @Override public void setAdWillPlayMuted(boolean muted) { }
        @Override public void setAdWillAutoPlay(boolean autoPlay) { }
        @Override public void setVastLoadTimeout(float timeout) { }
        @Override public void setContentDuration(float duration) { }
        @Override public void setUserRequestContext(Object context) { this.userRequestContext = context; }
        @Override public Object getUserRequestContext() { return userRequestContext; }
    }

    /** Answers every request with VAST_EMPTY_RESPONSE on the main looper: no fill. */
    private static final class Loader implements AdsLoader {
        private final ImaSdkSettings settings;
        private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

        Loader(ImaSdkSettings settings) {
            this.settings = settings;
        }

        @Override
        public void requestAds(AdsRequest adsRequest) {
            AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ads (stand-in: no fill)");
            AdErrorEvent event = new AdErrorEvent() {
                @Override public AdError getError() { return error; }
                @Override public Object getUserRequestContext() { return adsRequest.getUserRequestContext(); }
            };
            new Handler(Looper.getMainLooper()).post(() -> {
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(event);
                }
            });
        }

        @Override public void contentComplete() { }
        @Override public void release() { loadedListeners.clear(); errorListeners.clear(); }
        @Override public ImaSdkSettings getSettings() { return settings; }
        @Override public void addAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.add(listener); }
        @Override public void removeAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.remove(listener); }
        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }
        @Override public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.remove(listener); }
    }
}
