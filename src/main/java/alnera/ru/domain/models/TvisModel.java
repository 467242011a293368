/*
 * Immutable pair of a tvis id and a URL, which Moshi maps from the JSON keys tvis_id and tvis_url.
 */
package alnera.ru.domain.models;

import com.squareup.moshi.Json;

public class TvisModel {
    @Json(name = "tvis_id")
    private final String tvisId;
    @Json(name = "tvis_url")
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
