// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
    void setLanguage(String language);

    String getLanguage();

    void setAutoPlayAdBreaks(boolean autoPlayAdBreaks);

    boolean getAutoPlayAdBreaks();

    void setDebugMode(boolean debugMode);

    boolean isDebugMode();

    void setMaxRedirects(int maxRedirects);

    int getMaxRedirects();

    void setPpid(String ppid);

    String getPpid();
}
