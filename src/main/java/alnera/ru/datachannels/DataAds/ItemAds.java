/*
 * Carries the settings of a single ad block; DataAds keeps a list of these. Every field except the
 * request count is fixed at construction. The extra parameter map is kept non-null and a blank
 * owner is reported as null, so readers need not check for either.
 */
package alnera.ru.datachannels.DataAds;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class ItemAds implements Serializable {
    private String id;
    private String url;
    private String type_sdk;
    private String owner;
    private String type_identity;
    private int type_block;
    private String code;
    private List<String> channels_idList;
    private int sort;
    private int counts_request;
    private double width_percent;
    private LinkedHashMap<String, String> ad_params;

    /**
     * Delegates to the full constructor with an empty insertion-ordered parameter map.
     */
    public ItemAds(String id, String url, String type_sdk, String type_identity, int type_block, String code, List<String> channels_idList, int sort, int counts_request, double width_percent, String owner) {
        this(id, url, type_sdk, type_identity, type_block, code, channels_idList, sort, counts_request, width_percent, new LinkedHashMap<String, String>(), owner);
    }

    public ItemAds(String id, String url, String type_sdk, String type_identity, int type_block, String code, List<String> channels_idList, int sort, int counts_request, double width_percent, LinkedHashMap<String, String> ad_params, String owner) {
        this.id = id;
        this.url = url;
        this.type_sdk = type_sdk;
        this.type_identity = type_identity;
        this.type_block = type_block;
        this.code = code;
        this.channels_idList = channels_idList;
        this.sort = sort;
        this.counts_request = counts_request;
        this.width_percent = width_percent;
        // A null map is replaced by an empty one, so getAd_params never returns null.
        this.ad_params = ad_params != null ? ad_params : new LinkedHashMap<>();
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getType_sdk() {
        return type_sdk;
    }

    public String getType_identity() {
        return type_identity;
    }

    public int getType_block() {
        return type_block;
    }

    public String getCode() {
        return code;
    }

    public List<String> getChannels_idList() {
        return channels_idList;
    }

    public int getSort() {
        return sort;
    }

    public int getCounts_request() {
        return counts_request;
    }

    public void setCounts_request(int counts_request) {
        this.counts_request = counts_request;
    }

    public double getWidth_percent() {
        return width_percent;
    }

    /**
     * True only when the block lists at least one channel id; a null or empty list gives false.
     */
    public boolean isTargetBlock(){
        return channels_idList != null && channels_idList.size() > 0;
    }

    public LinkedHashMap<String, String> getAd_params() {
        return ad_params;
    }

    /**
     * Reports an empty owner string the same way as a missing one, as null.
     */
    public String getOwner() {
        return owner != null && owner.length() >= 1 ? owner : null;
    }
}
