// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

public class VmapError {
    private final String description;
    public VmapError(String description) { this.description = description; }
    public String getDescription() { return description; }
}
