/*
 * Translates IMA ad events into abstract hooks for a subclass. onAdEvent switches on the event
 * type and logs most types with a FIRST or SECOND suffix. It pulls the Ad, its duration or its log
 * data from the event and calls the matching hook. Hooks that take flags receive firstVastReady in
 * the position named isPreroll and secondVastReady in the one named isImaIdLoaded. Some types only
 * log, progress is ignored, and types without a case are logged as unprocessed.
 */
package dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.enums.TrackerEnum;

import java.util.Map;

public abstract class VastAdEventListener implements AdEvent.AdEventListener {

    private final boolean firstVastReady;
    private final boolean secondVastReady;

    public VastAdEventListener(boolean firstVastReady, boolean secondVastReady) {
        this.firstVastReady = firstVastReady;
        this.secondVastReady = secondVastReady;
    }

    /**
     * Labels log lines by instance: firstVastReady true gives " FIRST", false gives " SECOND",
     * whatever secondVastReady holds.
     */
    private String sayName(){
        return firstVastReady ? " FIRST" : " SECOND";
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED: {
                NLog.printAdsLog("### AdEvent LOADED" + sayName());

                Ad ad = adEvent.getAd();
                onAdLoaded(firstVastReady, secondVastReady, ad);
                break;
            }
            case CONTENT_PAUSE_REQUESTED: {
                NLog.printAdsLog("### AdEvent CONTENT_PAUSE_REQUESTED" + sayName());

                Ad ad = adEvent.getAd();
                // Only the ad's duration reaches the subclass; the Ad object itself is not passed
                // on.
                double duration = ad.getDuration();
                onAdContentPauseRequested(duration);
                break;
            }
            case STARTED: {
                NLog.printAdsLog("### AdEvent STARTED" + sayName());

                Ad ad = adEvent.getAd();
                onAdStarted(firstVastReady, secondVastReady, ad);
                break;
            }
            // Completion of the whole list is only logged and runs no hook; the subclass sees only
            // the single-ad COMPLETED event.
            case ALL_ADS_COMPLETED: {
                NLog.printAdsLog("### AdEvent ALL_ADS_COMPLETED" + sayName());
                break;
            }
            case COMPLETED: {
                NLog.printAdsLog("### AdEvent COMPLETED" + sayName());

                Ad ad = adEvent.getAd();
                onAdCompleted(firstVastReady, secondVastReady, ad);
                break;
            }
            case AD_BREAK_FETCH_ERROR:
                NLog.printAdsLog("### AdEvent !!! AD_BREAK_FETCH_ERROR --> " + sayName());
                break;
            case CONTENT_RESUME_REQUESTED: {
                NLog.printAdsLog("### AdEvent CONTENT_RESUME_REQUESTED" + sayName());
                onAdContentResumeRequested();
                break;
            }
            case LOG: {
                NLog.printAdsLog("### AdEvent LOG" + sayName());
                // The event's ad data map is handed unchanged to onLogEvent.
                Map<String, String> logData = adEvent.getAdData();
                onLogEvent(logData);
                break;
            }
            case CLICKED:
                NLog.printAdsLog("### AdEvent CLICKED" + sayName());

                onAdClicked(firstVastReady, secondVastReady, adEvent.getAd());
                break;
            // Quartile and midpoint events reach their hooks without a log line, unlike most other
            // types.
            case FIRST_QUARTILE:
                onFirstQuartile(firstVastReady, secondVastReady, adEvent.getAd());
                break;
            case SKIPPED: {
                NLog.printAdsLog("### AdEvent SKIPPED" + sayName());

                onAdSkipped(firstVastReady, secondVastReady, adEvent.getAd());
                // The tracker event is sent after the subclass hook returns, once per SKIPPED
                // event, unless the hook throws.
                DatConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                break;
            }
            // Progress events are dropped with no log and no hook.
            case AD_PROGRESS:
                break;
            case AD_BREAK_READY:
                NLog.printAdsLog("### AdEvent AD_BREAK_READY" + sayName());
                break;
            case RESUMED: {
                NLog.printAdsLog("### AdEvent RESUMED" + sayName());
                onAdResumed(firstVastReady, secondVastReady);
                break;
            }
            // Pause is only logged, while RESUMED also reaches onAdResumed.
            case PAUSED:
                NLog.printAdsLog("### AdEvent PAUSED" + sayName());
                break;
            case MIDPOINT:
                onMidpoint(firstVastReady, secondVastReady, adEvent.getAd());
                break;
            case THIRD_QUARTILE:
                onThirdQuartile(firstVastReady, secondVastReady, adEvent.getAd());
                break;
            // Any type without its own case is only logged with its name.
            default: {
                AdEvent.AdEventType type = adEvent.getType();
                NLog.printAdsLog("### UNPROCESSED TYPE! --> " + type + ", " + sayName());
            }
            break;
        }
    }

    protected abstract void onAdContentPauseRequested(double duration);

    protected abstract void onAdStarted(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onAdLoaded(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onAdResumed(boolean isPreroll, boolean isImaIdLoaded);

    protected abstract void onAdCompleted(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onAdContentResumeRequested();

    protected abstract void onAdSkipped(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onLogEvent(Map<String, String> logData);

    protected abstract void onAdClicked(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onFirstQuartile(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onMidpoint(boolean isPreroll, boolean isImaIdLoaded, Ad ad);

    protected abstract void onThirdQuartile(boolean firstVastReady, boolean secondVastReady, Ad ad);
}
