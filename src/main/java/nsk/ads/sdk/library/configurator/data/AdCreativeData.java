/*
 * Holds the ad and creative identifiers, fixed at construction, plus a media URL that is filled in
 * later. The URL starts empty rather than null.
 */
package nsk.ads.sdk.library.configurator.data;

public class AdCreativeData {
    private final String adId;
    private final String creativeId;
    private String mediaUrl = "";

    public AdCreativeData(String adId, String creativeId) {
        this.adId = adId;
        this.creativeId = creativeId;
    }

    public String getAdId() {
        return adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * The only mutable field; any value, including null, replaces the empty default.
     */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    @Override
    public String toString() {
        return "AdCreativeData{" +
                "adId='" + adId + '\'' +
                ", creativeId='" + creativeId + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                '}';
    }
}
