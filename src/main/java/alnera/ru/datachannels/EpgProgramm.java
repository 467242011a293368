/*
 * Holds one guide program with its start and stop times kept as strings. It can be built four
 * ways: from numeric times, as a title-only entry with no times, from JSON with `begin`/`end`
 * keys, or from JSON with `timestart`/`timestop` keys. Programs sort by numeric start time.
 */
package alnera.ru.datachannels;

import java.io.Serializable;

import org.json.JSONObject;

public class EpgProgramm implements Serializable, Comparable<EpgProgramm> {

    private final String timestart;
    private final String timestop;

    private final String title;
    private final String desc;
    private String id;
    private final String ad_category_code;
    private final String rating;

    public EpgProgramm(long start, long stop, String title, String desc, String ad_category_code, String rating) {
        this.id = null;
        this.timestart = String.valueOf(start);
        this.timestop = String.valueOf(stop);
        this.title = title;
        this.desc = desc;
        this.ad_category_code = ad_category_code;
        this.rating = rating;
    }

    /**
     * Leaves both times null, so such an entry cannot be passed to `compareTo`.
     */
    public EpgProgramm(String title) {
        this.id = null;
        this.timestart = null;
        this.timestop = null;
        this.title = title;
        this.desc = null;
        this.ad_category_code = null;
        this.rating = null;
    }

    public EpgProgramm(JSONObject json){
        this.id = getStringFromJsonObject(json, "id");
        this.timestart = getStringFromJsonObject(json, "begin");
        this.timestop = getStringFromJsonObject(json, "end");
        this.title = getStringFromJsonObject(json, "title");
        this.desc = getStringFromJsonObject(json, "desc");
        this.ad_category_code = getStringFromJsonObject(json, "ad_category_code");
        this.rating = getStringFromJsonObject(json, "rating");
    }

    /**
     * Reads the time keys under their stored names and never sets `id`, which stays null, so
     * `getId` returns an empty string.
     */
    public EpgProgramm(JSONObject json, boolean isDB){
        this.timestart = getStringFromJsonObject(json, "timestart");
        this.timestop = getStringFromJsonObject(json, "timestop");
        this.title = getStringFromJsonObject(json, "title");
        this.desc = getStringFromJsonObject(json, "desc");
        this.ad_category_code = getStringFromJsonObject(json, "ad_category_code");
        this.rating = getStringFromJsonObject(json, "rating");
    }
    /**
     * `getString` throws when the key is absent, and that becomes null here. A present non-string
     * value comes back in its text form; a JSON null, for example, becomes the text "null".
     */
    private String getStringFromJsonObject(JSONObject jsonObject, String tag){
        try {
            return jsonObject.getString(tag);
        }
        catch (Exception ex){
            return null;
        }
    }
    public String getTimestart() {
        return timestart;
    }

    public String getTimestop() {
        return timestop;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() { return desc; }

    public String getAd_category_code() { return ad_category_code; }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getRating() {
        // Treats the text "null", which a JSON null yields through `getStringFromJsonObject`, the
        // same as a missing rating.
        return rating != null && !rating.equals("null") ? rating : null;
    }

    @Override
    public int compareTo(EpgProgramm epg) {

        // Requires both start times to be decimal numbers. `Long.valueOf` throws
        // `NumberFormatException` on null or non-numeric text. With starts "900" and "1000", the
        // result is negative, so the first program sorts earlier.
        Long thisTimestart = Long.valueOf(this.timestart);
        Long anotherTimestart = Long.valueOf(epg.timestart);

        return thisTimestart.compareTo(anotherTimestart);
    }
}
