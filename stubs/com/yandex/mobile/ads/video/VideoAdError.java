// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

public class VideoAdError {
    private final String description;
    public VideoAdError(String description) { this.description = description; }
    public String getDescription() { return description; }
}
