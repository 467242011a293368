/*
 * Receives IMA ad events and routes each type to an abstract hook, logging most of them with a
 * FIRST or SECOND label. The two flags are fixed at construction and passed, in that order, to
 * every hook that takes them, so a subclass can tell which instance fired. Content pause and
 * resume, log data, skip and the three quartile events each go to their own hook.
 * ALL_ADS_COMPLETED, PAUSED and AD_BREAK_READY are only logged, AD_PROGRESS is dropped, and any
 * other type is logged as unprocessed.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

import nsk.ads.sdk.library.common.logs.NLog;

public abstract class VastAdEventListener implements AdEvent.AdEventListener {
    private final boolean first_vast_ready;
    private final boolean second_vast_ready;

    public VastAdEventListener(boolean first_vast_ready, boolean second_vast_ready) {
        this.first_vast_ready = first_vast_ready;
        this.second_vast_ready = second_vast_ready;
    }

    /**
     * Labels by first_vast_ready alone: an instance with it false reads SECOND, whatever
     * second_vast_ready holds.
     */
    private String sayName() {
        if (first_vast_ready) {
            return " FIRST";
        } else {
            return " SECOND";
        }
    }

    /**
     * Most hooks get both flags and the event's Ad. onAdResumed gets only the flags, and the
     * content pause and resume and log hooks get no flags.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                NLog.printAdsLog("### AdEvent LOADED" + sayName());
                onAdLoaded(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case STARTED:
                NLog.printAdsLog("### AdEvent STARTED" + sayName());
                onAdStarted(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case COMPLETED:
                NLog.printAdsLog("### AdEvent COMPLETED" + sayName());
                onAdCompleted(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case ALL_ADS_COMPLETED:
                NLog.printAdsLog("### AdEvent ALL_ADS_COMPLETED" + sayName());
                break;
            case RESUMED:
                NLog.printAdsLog("### AdEvent RESUMED" + sayName());
                onAdResumed(first_vast_ready, second_vast_ready);
                break;
            case CLICKED:
                NLog.printAdsLog("### AdEvent CLICKED" + sayName());
                onAdClicked(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case PAUSED:
                NLog.printAdsLog("### AdEvent PAUSED" + sayName());
                break;
            case LOG:
                NLog.printAdsLog("### AdEvent LOG" + sayName());
                onLogEvent(adEvent.getAdData());
                break;
            case CONTENT_RESUME_REQUESTED:
                NLog.printAdsLog("### AdEvent CONTENT_RESUME_REQUESTED" + sayName());
                onAdContentResumeRequested();
                break;
            case CONTENT_PAUSE_REQUESTED:
                NLog.printAdsLog("### AdEvent CONTENT_PAUSE_REQUESTED" + sayName());
                // The argument passed on is the ad's duration as returned by Ad.getDuration(), not
                // a playback position.
                onAdContentPauseRequested(adEvent.getAd().getDuration());
                break;
            // The quartile events are forwarded without logging.
            case FIRST_QUARTILE:
                onFirstQuartile(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case MIDPOINT:
                onMidpoint(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case THIRD_QUARTILE:
                onThirdQuartile(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            case SKIPPED:
                NLog.printAdsLog("### AdEvent SKIPPED" + sayName());
                onAdSkipped(first_vast_ready, second_vast_ready, adEvent.getAd());
                break;
            // Progress events arrive often and are ignored entirely, without even a log line.
            case AD_PROGRESS:
                break;
            case AD_BREAK_READY:
                NLog.printAdsLog("### AdEvent AD_BREAK_READY" + sayName());
                break;
            default:
                // An unlisted type reaches no hook; it is only logged.
                NLog.printAdsLog("### UNPROCESSED TYPE! --> " + adEvent.getType() + ", " + sayName());
                break;
        }
    }

    /**
     * Every flagged hook receives the constructor's first_vast_ready as its first boolean and
     * second_vast_ready as its second.
     */
    protected abstract void onAdLoaded(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onAdStarted(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onAdCompleted(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onAdResumed(boolean playVideoIsFirst, boolean resumeVideoIsFirst);

    protected abstract void onAdClicked(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onThirdQuartile(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onFirstQuartile(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onMidpoint(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);

    protected abstract void onAdContentPauseRequested(double currentPositionMs);

    protected abstract void onAdContentResumeRequested();

    /**
     * Receives the ad data map of a LOG event unchanged.
     */
    protected abstract void onLogEvent(Map<String, String> adData);

    protected abstract void onAdSkipped(boolean playVideoIsFirst, boolean resumeVideoIsFirst, Ad ad);
}
