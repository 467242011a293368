/*
 * Immutable, serializable name and url pair from the configuration's matching links.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;

/**
 * One entry of the configuration's "matchingLinks": a name and its url.
 */
public class MatchingLinksItem implements Serializable {
    private final String name;
    private final String url;

    public MatchingLinksItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Both values are quoted so that empty strings stay visible in logs.
        return "MatchingLinksItem{name='" + name + "', url='" + url + "'}";
    }
}
