/*
 * Mutable holder for one playable item: an id, title, poster, the SourceInfo describing its media,
 * and four lists of ad URLs for the pre-, post-, mid- and pause-roll slots. The constructor and
 * setters store the given references as they are, so any list passed in stays shared with the
 * caller.
 */
package ru.welsavia.channelone.tv1player.entities;

import java.util.List;

import ru.welsavia.channelone.tv1player.player.model.SourceInfo;

public class Item {

    private int id;

    private String title;
    private SourceInfo mediaData;
    private String poster;

    /**
     * The class does no checking, so each ad list may be null or empty and is returned exactly as
     * it was stored.
     */
    private List<String> prerollURL;
    private List<String> postrollURL;
    private List<String> midrollURL;
    private List<String> pauseRollURL;

    public Item(int id, String title, SourceInfo mediaData, String poster, List<String> prerollURL, List<String> postrollURL, List<String> midrollURL, List<String> pauseRollURL) {
        this.id = id;
        this.title = title;
        this.mediaData = mediaData;
        this.poster = poster;
        this.prerollURL = prerollURL;
        this.postrollURL = postrollURL;
        this.midrollURL = midrollURL;
        this.pauseRollURL = pauseRollURL;
    }

    public int getId() {
        return id;
    }

    public SourceInfo getMediaData() {
        return mediaData;
    }

    /**
     * Delegates to the SourceInfo, so it throws NullPointerException when mediaData is null,
     * whereas getMediaData simply returns null.
     */
    public String getMediaURL() {
        return mediaData.getVideoUrl();
    }

    public List<String> getMidrollURL() {
        return midrollURL;
    }

    public List<String> getPauseRollURL() {
        return pauseRollURL;
    }

    public String getPoster() {
        return poster;
    }

    public List<String> getPostrollURL() {
        return postrollURL;
    }

    public List<String> getPrerollURL() {
        return prerollURL;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaData(SourceInfo mediaData) {
        this.mediaData = mediaData;
    }

    public void setMidrollURL(List<String> midrollURL) {
        this.midrollURL = midrollURL;
    }

    public void setPauseRollURL(List<String> pauseRollURL) {
        this.pauseRollURL = pauseRollURL;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPostrollURL(List<String> postrollURL) {
        this.postrollURL = postrollURL;
    }

    public void setPrerollURL(List<String> prerollURL) {
        this.prerollURL = prerollURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
