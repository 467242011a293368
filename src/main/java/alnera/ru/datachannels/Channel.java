package alnera.ru.datachannels;

import org.json.JSONObject;

/**
 * A channel of the old JSON playlist: its id and the stream addresses (url, or cdn).
 */
public class Channel {
    private String id;
    private String url;
    private String cdn;

    public Channel(JSONObject obj) {
        // Missing keys read as null, not as an empty string.
        this.id = obj.optString("id", null);
        this.url = obj.optString("url", null);
        this.cdn = obj.optString("cdn", null);
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCdn() {
        return cdn;
    }
}
