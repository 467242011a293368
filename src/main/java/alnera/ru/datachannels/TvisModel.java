/*
 * Immutable pair of an id and a URL; the SerializedName annotations let Gson map the JSON keys
 * tvis_id and tvis_url onto the fields.
 */
package alnera.ru.datachannels;

import com.google.gson.annotations.SerializedName;

public class TvisModel {
    @SerializedName("tvis_id")
    private final String tvisId;
    @SerializedName("tvis_url")
    private final String tvisUrl;

    public TvisModel(String tvisId, String tvisUrl) {
        this.tvisId = tvisId;
        this.tvisUrl = tvisUrl;
    }

    public String getTvisId() {
        return tvisId;
    }

    public String getTvisUrl() {
        return tvisUrl;
    }
}
