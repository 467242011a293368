/*
 * Holds the data of one video ad parsed from VAST and merges a wrapper chain into a single result.
 * Each wrapper or inline response becomes a VideoAdInfo; append folds the next one into the first,
 * keeping values already set, adding trackings and taking over the wrapped URL. Trackings are read
 * back by type, which is how the manager finds impression, click and error URLs.
 */
package ru.welsavia.admodule;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.welsavia.admodule.parse.AdSource;
import ru.welsavia.admodule.parse.WrappableAdInfo;
import ru.welsavia.admodule.tracking.Tracking;

public class VideoAdInfo extends WrappableAdInfo {

    private String mId;
    private List<AdSource> mAddSources; //может быть null (<AdSource/> без адреса видео)
    /**
     * Integer timings use -1 for unset; append fills only fields still at -1.
     */
    private int mStartTime;
    private int mSkipTime;
    private int mCloseTime;
    private String mLinkText;
    private boolean mIsClickable;
    private boolean mAdControlsAllowed;
    private String mClickThroughUrl;
    private AdCloseEnum mCloseAct; //определяет время объявления закрытия рекламы
    private int mVideoDuration;
    /**
     * Must be non-null and mutable, because append adds into it.
     */
    private Set<Tracking> mTrackings;
    /**
     * Non-null marks this info as a wrapper; isWrapper reads only this field.
     */
    private String mWrappedUrl;

    public VideoAdInfo(String id,
                       List<AdSource> adSources,
                       int startTime,
                       int skipTime,
                       String clickThroughUrl,
                       int videoDuration,
                       Set<Tracking> trackings,
                       String wrappedUrl,
                       int closeTime,
                       boolean adControlsAllowed,
                       String linkText,
                       boolean isClickable,
                       AdCloseEnum closeEvent) {
        mId = id;
        mCloseAct = closeEvent;
        mAddSources = adSources;
        mIsClickable = isClickable;
        mSkipTime = skipTime;
        mStartTime = startTime;
        mLinkText = linkText;
        mClickThroughUrl = clickThroughUrl;
        mVideoDuration = videoDuration;
        mTrackings = trackings;
        mWrappedUrl = wrappedUrl;
        mCloseTime = closeTime;
        mAdControlsAllowed = adControlsAllowed;
    }


    /**
     * Fields already set here win; -1 ints and null or empty strings take the appended value.
     * Example: this wrapper has start time -1 and skip time 3, the appended inline has 5 and 10,
     * giving 5 and 3. Both boolean flags always take the appended value; trackings from both are
     * kept, duplicates collapsing per Tracking's equality.
     */
    @Override
    protected void append(@NonNull Ad.AdInfo adInfo) throws IllegalArgumentException {
        if (!(adInfo instanceof VideoAdInfo)) {
            throw new IllegalArgumentException("Can't deal with types other than VideoAdInfo!");
        }

        VideoAdInfo info = (VideoAdInfo) adInfo;
        if(mId==null || mId.isEmpty()) mId = info.getId();
        mAdControlsAllowed = info.isAdControlsAllowed();
        // Only null counts as unset for link text and close act; an empty link text is kept.
        if(mLinkText==null) mLinkText = info.getLinkText();
        mIsClickable = info.isClickable();
        if(mCloseAct==null) mCloseAct = info.getCloseAct();
        if(mStartTime==-1) mStartTime = info.getStartTime();
        if(mSkipTime==-1) mSkipTime = info.getSkipTime();
        if(mCloseTime==-1) mCloseTime = info.getCloseTime();
        if(mVideoDuration==-1) mVideoDuration = info.getVideoDuration();
        if(mClickThroughUrl==null || mClickThroughUrl.isEmpty()) mClickThroughUrl = info.getClickThroughUrl();
        if(mAddSources==null || mAddSources.isEmpty()) mAddSources=info.getAddSources();
        mTrackings.addAll(info.getTrackings());

        // While this is a wrapper the wrapped URL is replaced by the appended one's; when that is
        // null, isWrapper returns false from then on.
        if (isWrapper()) {
            mWrappedUrl = info.getWrappedUrl();
        }
    }

    public List<AdSource> getAddSources() {
        return mAddSources;
    }

	public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

	public AdCloseEnum getCloseAct() {
		return mCloseAct;
	}

	public int getCloseTime() {
		return mCloseTime;
	}

	public String getId() {
        return mId;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public int getSkipTime() {
        return mSkipTime;
    }

    public int getStartTime() {
        return mStartTime;
    }

    Set<Tracking> getTrackings() {
        return mTrackings;
    }

    /**
     * Linear scan with exact string match on type; returns a new list, empty when none match, so
     * callers cannot change mTrackings through it.
     */
    public List<Tracking> getTrackingsByType(String type) {
        List<Tracking> trackings = new ArrayList<>();
        for (Tracking tracking : mTrackings) {
            if (tracking.getType().equals(type)) {
                trackings.add(tracking);
            }
        }
        return trackings;
    }

    @Override
    public int getType() {
        return 991;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    @Override
    protected String getWrappedUrl() {
        return mWrappedUrl;
    }

    public boolean isAdControlsAllowed() {
        return mAdControlsAllowed;
    }

	public boolean isClickable(){
		return mIsClickable;
	}	
	
    @Override
    protected boolean isWrapper() {
        return mWrappedUrl != null;
    }
    

    @Override
    public String toString() {
        // Prints "null" for mAddSources when there is no video address.
        return "VideoAdInfo {\n" +
                "mVideoUrl='" + mAddSources + '\'' +
                ", \nmStartTime=" + mStartTime +
                ", \nmSkipTime=" + mSkipTime +
                ", \nmCloseTime=" + mCloseTime +
                ", \nmLinkText=" + mLinkText +
                ", \nmClickThroughUrl='" + mClickThroughUrl + '\'' +
                ", \nmVideoDuration=" + mVideoDuration +
                ", \nmTrackings=" + mTrackings +
                ", \nmWrappedUrl='" + mWrappedUrl +
                ", \nmAdControlsAllowed'" + mAdControlsAllowed +
                ", \nisClickable'" + isClickable() + '\n' +
                '}';
    }
}
