/*
 * Builds a VideoAdInfo from one parsed VAST ad, merging its InLine and Wrapper sections and the
 * AdFox extensions found in them. convert resets the per-call fields with initialize, then runs
 * processCommonPartForInlineAndWrapper on the inline part and afterwards on the wrapper. That
 * method feeds impressions, the error URL, extensions, the first creative's duration, tracking
 * events, clicks and MP4 media into the fields, and the final values go into the VideoAdInfo
 * constructor. Because the wrapper runs second, its single-valued settings overwrite the inline
 * ones, while tracking entries and media sources accumulate from both. The instance fields hold
 * the conversion in progress, so one instance handles one convert call at a time.
 */
package ru.welsavia.admodule.parse;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.welsavia.admodule.AdCloseEnum;
import ru.welsavia.admodule.VideoAdInfo;
import ru.welsavia.admodule.tracking.AdFoxTrackingType;
import ru.welsavia.admodule.tracking.Tracking;

public class AdFoxVastToVideoAdInfoConvertStrategy implements VastAdConverter.ConvertStrategy<VideoAdInfo> {

    private static final String TAG = "ConvertStrategy";
    private static final String VIDEO_MP4 = "video/mp4";
    /**
     * -1 marks a time that was absent or could not be parsed, and every time field starts at this
     * value.
     */
    public static final int EMPTY_TIME_STATE = -1;

    private AdCloseEnum mCloseAct;
    private String mLinkText;
    private boolean mIsClickable;
    private String mAdId;
    private int mStartTime;
    private int mSkipTime;
    private int mCloseTime;
    private String mClickThroughUrl;
    private int mVideoDuration;
    /**
     * Gathers the tracking URLs from impressions, errors, clicks, events and extensions into one
     * set.
     */
    private Set<Tracking> mTrackings;
    private String mWrappedUri;
    private boolean advertControlsAllowed;

    /**
     * MP4 sources in the order they are met, inline section first and then wrapper.
     */
    private List<AdSource> mAddSources;

    // Converts "hh:mm:ss" (or a shorter suffix of it) to milliseconds
    private int convertPeriodToMillis(String timePeriod) {
        // A missing duration or timing value becomes EMPTY_TIME_STATE rather than zero.
        if (timePeriod == null) {
            return EMPTY_TIME_STATE;
        }

        try {
            String timePeriodTrimmed = timePeriod.trim();
            String[] chunks = timePeriodTrimmed.split(":");

            int chunksNumber = chunks.length;
            int timeValueMillis = 0;
            // Walks backwards from the last chunk over at most three chunks: the last is seconds,
            // the one before is minutes, then hours. Chunks further left are ignored, and the
            // index < 0 check stops early when there are fewer than three. Example: "01:02:03.5"
            // gives 3500 + 2*60*1000 + 1*3600*1000 = 3723500, and "30" gives 30000.
            for (int index = chunksNumber - 1; index > (chunksNumber - 4); index--) {
                if (index < 0) {
                    break;
                }
                // Only the seconds chunk may carry a fraction, which is rounded to whole
                // milliseconds. A fraction in the minutes or hours makes parseInt throw, so the
                // whole value becomes EMPTY_TIME_STATE.
                timeValueMillis += (index == chunksNumber - 1)
                        ? (int) Math.round(Double.parseDouble(chunks[index]) * 1000)
                        : Integer.parseInt(chunks[index]) * (int) Math.pow(60, (chunksNumber - 1) - index) * 1000;
            }

            return timeValueMillis;
        } catch (Exception e) {
            return EMPTY_TIME_STATE;
        }
    }

    /**
     * True only for the exact string "1"; null, "0", "true" and any other text give false.
     */
    private boolean convertToBoolean(String booleanStringNumber) {
        return !((booleanStringNumber == null) || !booleanStringNumber.equals("1"));
    }


    /**
     * Resets the fields that convert fills, at the start of every call. These defaults reach
     * VideoAdInfo when the ad omits a setting: PAUSE close action, empty link text, clickable,
     * controls allowed and all times -1.
     */
    private void initialize() {
        mAddSources = new ArrayList<>();
        mCloseAct = AdCloseEnum.PAUSE;
        mLinkText = "";
        mIsClickable = true;
        mSkipTime = EMPTY_TIME_STATE;
        mStartTime = EMPTY_TIME_STATE;
        mCloseTime = EMPTY_TIME_STATE;
        mClickThroughUrl = null;
        mVideoDuration = EMPTY_TIME_STATE;
        mTrackings = new HashSet<>();
        mWrappedUri = null;
        advertControlsAllowed = true;
    }

    /**
     * Each non-null click tracking with a non-empty URL is stored under the CLICK_TRACKING type.
     */
    private void insertAdClicksToTracking(List<Vast.Ad.Creative.Linear.ClickTracking> clickTrackings) {
        for (Vast.Ad.Creative.Linear.ClickTracking clickTracking : clickTrackings) {
            if (clickTracking != null && !TextUtils.isEmpty(clickTracking.url)) {
                mTrackings.add(new Tracking(AdFoxTrackingType.CLICK_TRACKING.toString(), clickTracking.url));
            }
        }

    }

    private void insertErrorToTrackings(String errorUrl) {
        if (!TextUtils.isEmpty(errorUrl)) {
            mTrackings.add(new Tracking(AdFoxTrackingType.ERROR.toString(), errorUrl));
        }

    }

    /**
     * Custom trackings keep their own event name. Only names that AdFoxTrackingType.isAllowed
     * accepts and entries with a non-empty URL are stored. The skipAd and addClick extensions also
     * pass through here.
     */
    private void insertExtensionCustomTrackingsToTrackings(AdFoxCustomTrackingExtension extension) {
        List<Vast.Ad.Tracking> customTrackings = extension.customTrackings;
        for (Vast.Ad.Tracking customTracking : customTrackings) {
            if (customTracking != null && AdFoxTrackingType.isAllowed(customTracking.event) && !TextUtils.isEmpty(customTracking.url)) {
                mTrackings.add(new Tracking(customTracking.event, customTracking.url));
            }
        }
    }

    private void insertImpressionsToTrackings(List<Vast.Ad.Impression> impressions) {
        if (impressions != null) {
            for (Vast.Ad.Impression impression : impressions) {
                if (impression != null && !TextUtils.isEmpty(impression.url)) {
                    mTrackings.add(new Tracking(AdFoxTrackingType.IMPRESSION.toString(), impression.url));
                }
            }
        }
    }

    /**
     * Applies the same filter as the extension trackings, dropping null entries, event names that
     * isAllowed rejects and empty URLs.
     */
    private void insertTrackingEventsToTrackings(List<Vast.Ad.Tracking> trackingEvents) {
        if (trackingEvents != null) {
            for (Vast.Ad.Tracking trackingEvent : trackingEvents) {
                if (trackingEvent != null && AdFoxTrackingType.isAllowed(trackingEvent.event) && !TextUtils.isEmpty(trackingEvent.url)) {
                    mTrackings.add(new Tracking(trackingEvent.event, trackingEvent.url));
                }
            }
        }
    }

    /**
     * Extensions are applied before the creative, and only the first creative is read. If that
     * creative is null or has no Linear section, processing ends after the impressions, error and
     * extensions.
     */
    private void processCommonPartForInlineAndWrapper(Vast.Ad.BaseAdElement baseAdElement) {
        insertImpressionsToTrackings(baseAdElement.impressions);
        insertErrorToTrackings(baseAdElement.error);
        processExtensions(baseAdElement.extensions);

        if (baseAdElement.creatives != null && !baseAdElement.creatives.isEmpty()) {
            final Vast.Ad.Creative creative = baseAdElement.creatives.get(0);
            if (creative == null)
                return;

            final Vast.Ad.Creative.Linear linear = creative.linear;
            if (linear == null)
                return;

            // Overwritten for each section whose first creative has a Linear part, so a wrapper's
            // duration replaces the inline one, even when it is missing and gives -1.
            mVideoDuration = convertPeriodToMillis(linear.duration);
            insertTrackingEventsToTrackings(linear.trackingEvents);

            processVideoClicks(linear.videoClicks);
            processMediaFiles(linear.mediaFiles);
        }
    }

    /**
     * Extensions are checked in list order, so when one kind appears twice the later value wins.
     * Each check is independent, and an entry matching none of the types, such as null for an
     * unrecognised extension, is ignored.
     */
    private void processExtensions(List<Vast.Ad.Extension> extensions) {
        if (extensions != null) {
            for (Vast.Ad.Extension ext : extensions) {
                if (ext instanceof AdFoxCloseActExtension)
                    mCloseAct = ((AdFoxCloseActExtension) ext).closeAct;
                if (ext instanceof AdFoxLinkTextExtension)
                    mLinkText = ((AdFoxLinkTextExtension) ext).linkTxt;
                if (ext instanceof AdFoxLinkClickableExtension)
                    mIsClickable = convertToBoolean(((AdFoxLinkClickableExtension) ext).isClickable);
                if (ext instanceof AdFoxStartTimeExtension)
                    mStartTime = convertPeriodToMillis(((AdFoxStartTimeExtension) ext).startTime);
                if (ext instanceof AdFoxSkipTimeExtension)
                    mSkipTime = convertPeriodToMillis(((AdFoxSkipTimeExtension) ext).skipTime);
                if (ext instanceof AdFoxCloseTimeExtension)
                    mCloseTime = convertPeriodToMillis(((AdFoxCloseTimeExtension) ext).closeTime);
                if (ext instanceof AdFoxControlsVisibilityExtension)
                    advertControlsAllowed = ((AdFoxControlsVisibilityExtension) ext).controlsVisibility == 1;

                if (ext instanceof AdFoxCustomTrackingExtension) {
                    insertExtensionCustomTrackingsToTrackings((AdFoxCustomTrackingExtension) ext);
                }

                // skipAd and addClick each carry a single URL. Wrapping it in a one-element custom
                // tracking list, with the extension type as the event name, sends it through the
                // same allow-list and empty-URL filter as other custom trackings.
                if (ext instanceof AdFoxSkipAdEventExtension) {
                    final Vast.Ad.Tracking skipAdTracking = new Vast.Ad.Tracking(AdFoxExtensionConverter.EXTENSION_TYPE_SKIP_ADD_TRACKING, ((AdFoxSkipAdEventExtension) ext).skipAd);
                    List<Vast.Ad.Tracking> skipAdTrackingList = new ArrayList<>(1);
                    skipAdTrackingList.add(skipAdTracking);
                    insertExtensionCustomTrackingsToTrackings(new AdFoxCustomTrackingExtension(skipAdTrackingList));
                }

                if (ext instanceof AdFoxAdClickEventExtension) {
                    final Vast.Ad.Tracking addClickTracking = new Vast.Ad.Tracking(AdFoxExtensionConverter.EXTENSION_TYPE_CLICK_ADD_TRACKING, ((AdFoxAdClickEventExtension) ext).addClick);
                    List<Vast.Ad.Tracking> addClickTrackingList = new ArrayList<>(1);
                    addClickTrackingList.add(addClickTracking);
                    insertExtensionCustomTrackingsToTrackings(new AdFoxCustomTrackingExtension(addClickTrackingList));
                }
            }
        }
    }

    /**
     * Only files whose type is exactly video/mp4 and whose trimmed URL is non-empty become
     * AdSource objects, and AdSource parses the bitrate text. Any other file is logged and
     * skipped.
     */
    private void processMediaFiles(List<Vast.Ad.Creative.Linear.MediaFile> mediaFiles) {
        if (mediaFiles != null) {
            for (Vast.Ad.Creative.Linear.MediaFile mediaFile : mediaFiles) {
                String currentUrl = mediaFile.url.trim();

                if (mediaFile.type.equals(VIDEO_MP4) && !TextUtils.isEmpty(currentUrl)) {
                    mAddSources.add(new AdSource(currentUrl, mediaFile.bitrate));
                } else {
                    Log.w(TAG, "Media url is not of the " + VIDEO_MP4 + " type ( " + mediaFile.type + "). Looking for another one");
                }
            }
        }
        Log.w(TAG, "No media file for playback.");
    }

    private void processVideoClicks(Vast.Ad.Creative.Linear.VideoClicks videoClicks) {
        if (videoClicks != null) {
            // An empty ClickThrough keeps the URL an earlier section set, so a wrapper without one
            // does not erase the inline click-through.
            if (!TextUtils.isEmpty(videoClicks.clickThrough)) {
                mClickThroughUrl = videoClicks.clickThrough;
            }
            List<Vast.Ad.Creative.Linear.ClickTracking> clickTrackings = videoClicks.clickTrackings;
            if ((clickTrackings != null) && !clickTrackings.isEmpty()) {
                insertAdClicksToTracking(clickTrackings);
            }
        }
    }

    @Override
    public VideoAdInfo convert(Vast.Ad ad) {
        initialize();
        // A null ad still yields a VideoAdInfo, with no sources or trackings.
        if (ad != null) {
            mAdId = ad.id;
            Vast.Ad.InLine inline = ad.inLine;
            if (inline != null) {
                processCommonPartForInlineAndWrapper(inline);
            }
            // The wrapper is processed after the inline part, so its single-valued settings take
            // precedence. Its VASTAdTagURI is passed on as the wrapped URI.
            Vast.Ad.Wrapper wrapper = ad.wrapper;
            if (wrapper != null) {
                processCommonPartForInlineAndWrapper(wrapper);
                mWrappedUri = wrapper.VASTAdTagUri;
            }
        }
        return new VideoAdInfo(mAdId, mAddSources, mStartTime, mSkipTime, mClickThroughUrl, mVideoDuration,
                mTrackings, mWrappedUri, mCloseTime, advertControlsAllowed, mLinkText, mIsClickable, mCloseAct);
    }
}
