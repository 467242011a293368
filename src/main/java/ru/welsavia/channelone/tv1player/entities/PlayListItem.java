/*
 * Serializable description of one playlist entry: its id and title, several alternative stream
 * URLs (plain, MPEG-DASH, DASH with DRM, download), ad URL lists for each roll slot, a table name,
 * a web URL, a saved PlaybackPosition, a duration and a poster. The two constructors differ only
 * in whether duration and poster are supplied. After construction only the three playback URLs,
 * the duration and the poster can change.
 */
package ru.welsavia.channelone.tv1player.entities;

import java.io.Serializable;
import java.util.List;

import ru.welsavia.channelone.tv1player.util.PlaybackPosition;

public class PlayListItem implements Serializable {

    private int mVideoId;
    private String title;
    private String mVideoUrl;
    private String mVideoDownloadUrl;
    private String mVideoMpegDashUrl;
    private String mVideoMpegDashDrmUrl;
    private List<String> mPreRollUrl;
    private List<String> mPostRollUrl;
    private List<String> mPauseRollUrl;
    private List<String> mMidRollUrl;
    private String mTableName;
    private String mWebUrl;
    /**
     * Because the class is Serializable, Java serialization of an instance fails with
     * NotSerializableException unless this position and the list objects above are serializable at
     * run time.
     */
    private PlaybackPosition playbackPosition;
    private int duration;
    private String poster;

    /**
     * Leaves duration at 0 and poster at null. The parameters put the two DASH URLs before the
     * download URL, which differs from the field order, so they are easy to mix up.
     */
    public PlayListItem(int videoId,
                        String title,
                        String videoUrl,
                        String videoMpegDashUrl,
                        String videoMpegDashDrmUrl,
                        String videoDownloadUrl,
                        List<String> preRollUrl,
                        List<String> postRollUrl,
                        List<String> pauseRollUrl,
                        List<String> midRollUrl,
                        String tableName,
                        String webUrl,
                        PlaybackPosition playbackPosition) {
        mVideoId = videoId;
        this.title = title;
        mVideoUrl = videoUrl;
        mVideoDownloadUrl = videoDownloadUrl;
        mVideoMpegDashUrl = videoMpegDashUrl;
        mVideoMpegDashDrmUrl = videoMpegDashDrmUrl;
        mPreRollUrl = preRollUrl;
        mPostRollUrl = postRollUrl;
        mPauseRollUrl = pauseRollUrl;
        mMidRollUrl = midRollUrl;
        mTableName = tableName;
        mWebUrl = webUrl;
        this.playbackPosition = playbackPosition;
    }

    /**
     * Same assignments as the shorter constructor plus duration and poster; a change to the shared
     * part must be made in both constructors.
     */
    public PlayListItem(int videoId,
                        String title,
                        String videoUrl,
                        String videoMpegDashUrl,
                        String videoMpegDashDrmUrl,
                        String videoDownloadUrl,
                        List<String> preRollUrl,
                        List<String> postRollUrl,
                        List<String> pauseRollUrl,
                        List<String> midRollUrl,
                        String tableName,
                        String webUrl,
                        PlaybackPosition playbackPosition,
                        int duration,
                        String poster) {
        mVideoId = videoId;
        this.title = title;
        mVideoUrl = videoUrl;
        mVideoDownloadUrl = videoDownloadUrl;
        mVideoMpegDashUrl = videoMpegDashUrl;
        mVideoMpegDashDrmUrl = videoMpegDashDrmUrl;
        mPreRollUrl = preRollUrl;
        mPostRollUrl = postRollUrl;
        mPauseRollUrl = pauseRollUrl;
        mMidRollUrl = midRollUrl;
        mTableName = tableName;
        mWebUrl = webUrl;
        this.playbackPosition = playbackPosition;
        this.duration = duration;
        this.poster = poster;
    }

    /**
     * Returns 0 when the short constructor was used and setDuration was never called.
     */
    public int getDuration() {
        return duration;
    }

    public PlaybackPosition getPlaybackPosition() {
        return playbackPosition;
    }

    public String getPoster() {
        return poster;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getmMidRollUrl() {
        return mMidRollUrl;
    }

    public List<String> getmPauseRollUrl() {
        return mPauseRollUrl;
    }

    public List<String> getmPostRollUrl() {
        return mPostRollUrl;
    }

    public List<String> getmPreRollUrl() {
        return mPreRollUrl;
    }

    public String getmTableName() {
        return mTableName;
    }

    public String getmVideoDownloadUrl() {
        return mVideoDownloadUrl;
    }

    public int getmVideoId() {
        return mVideoId;
    }

    public String getmVideoMpegDashDrmUrl() {
        return mVideoMpegDashDrmUrl;
    }

    public String getmVideoMpegDashUrl() {
        return mVideoMpegDashUrl;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public String getmWebUrl() {
        return mWebUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * These three setters are the only way to replace stream URLs after construction; id, table
     * name, web URL and the ad lists have no setters.
     */
    public void setmVideoMpegDashDrmUrl(String mVideoMpegDashDrmUrl) {
        this.mVideoMpegDashDrmUrl = mVideoMpegDashDrmUrl;
    }

    public void setmVideoMpegDashUrl(String mVideoMpegDashUrl) {
        this.mVideoMpegDashUrl = mVideoMpegDashUrl;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    @Override
    public String toString() {
        // Multi-line debug text that leaves out the download URL, the pause-roll and mid-roll
        // lists, the duration and the poster.
        return "PlaylistItem={" +
                "\nvideoId=" + mVideoId +
                ",\ntitle=" + title +
                ",\nurl=" + mVideoUrl +
                ",\nmpegDashUrl=" + mVideoMpegDashUrl +
                ",\nmpegDashDrmUrl=" + mVideoMpegDashDrmUrl +
                ",\npreroll=" + mPreRollUrl +
                ",\npostroll=" + mPostRollUrl +
                ",\ntableName=" + mTableName +
                ",\nmWebUrl=" + mWebUrl +
                ",\nplaybackPosition=" + playbackPosition +
                '}';
    }
}
