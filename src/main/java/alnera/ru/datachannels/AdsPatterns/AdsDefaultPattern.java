/*
 * Holds the default ad display settings as an immutable, serializable value. It has no channel id
 * but adds type_finish and return_to_channel_if_noads, and its fields are read only through
 * getters.
 */
package alnera.ru.datachannels.AdsPatterns;

import java.io.Serializable;

public class AdsDefaultPattern implements Serializable {

    private boolean show_interstitial_target = true;

    private boolean allow_first_start = false;

    private int ads_count = 1;

    private boolean allow_not_target_ads = true;

    private int type_finish = 0;

    private boolean return_to_channel_if_noads = false;

    private boolean show_button_and_text = false;

    private int ads_lg_type = 0;

    /**
     * Leaves every field at its declared default: one ad, show_interstitial_target and
     * allow_not_target_ads true, allow_first_start, return_to_channel_if_noads and
     * show_button_and_text false, and type_finish and ads_lg_type zero.
     */
    public AdsDefaultPattern(){}

    /**
     * Arguments are positional, so callers must pass the five booleans and three ints in exactly
     * this order.
     */
    public AdsDefaultPattern(boolean show_interstitial_target, boolean allow_first_start, int ads_count, boolean allow_not_target_ads, int type_finish, boolean return_to_channel_if_noads, boolean show_button_and_text, int ads_lg_type){
        this.show_interstitial_target = show_interstitial_target;
        this.allow_first_start = allow_first_start;
        this.ads_count = ads_count;
        this.allow_not_target_ads = allow_not_target_ads;
        this.type_finish = type_finish;
        this.return_to_channel_if_noads = return_to_channel_if_noads;
        this.show_button_and_text = show_button_and_text;
        this.ads_lg_type = ads_lg_type;
    }

    public int getAds_count() {
        return ads_count;
    }

    public int getType_finish() {
        return type_finish;
    }

    public boolean isShow_interstitial_target() {
        return show_interstitial_target;
    }

    public boolean isAllow_not_target_ads() {
        return allow_not_target_ads;
    }

    public boolean isAllow_first_start() {
        return allow_first_start;
    }

    /**
     * Uses a get prefix instead of is, unlike the other boolean getters.
     */
    public boolean getReturn_to_channel_if_noads() {
        return return_to_channel_if_noads;
    }

    public boolean isShow_button_and_text() {
        return show_button_and_text;
    }

    public int getAds_lg_type() {
        return ads_lg_type;
    }
}
