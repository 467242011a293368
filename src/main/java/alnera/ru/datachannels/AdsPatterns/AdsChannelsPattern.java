/*
 * Holds one channel's ad display settings as an immutable, serializable value: fields start at
 * their declared defaults, a constructor may override them, and afterward only getters expose
 * them, so each instance keeps whatever it was built with.
 */
package alnera.ru.datachannels.AdsPatterns;

import java.io.Serializable;

public class AdsChannelsPattern implements Serializable {

    private String channel_id;

    private boolean show_interstitial_target = true;

    private boolean allow_first_start = false;

    private int ads_count = 1;

    private boolean shuffle_all = true;

    private boolean allow_not_target_ads = true;

    private boolean show_button_and_text = false;

    private boolean show_timeout = true;

    private int ads_lg_type = 0;

    /**
     * Keeps every declared default and leaves channel_id null.
     */
    public AdsChannelsPattern(){}

    /**
     * Arguments are positional, and their order differs from the field order: allow_not_target_ads
     * comes before show_button_and_text, which comes before shuffle_all. Swapping two of these
     * booleans at a call site still compiles.
     */
    public AdsChannelsPattern(String channel_id, boolean show_interstitial_target, boolean allow_first_start, int ads_count, boolean allow_not_target_ads, boolean show_button_and_text, boolean shuffle_all, boolean show_timeout, int ads_lg_type){
        this.channel_id = channel_id;
        this.show_interstitial_target = show_interstitial_target;
        this.allow_first_start = allow_first_start;
        this.ads_count = ads_count;
        this.allow_not_target_ads = allow_not_target_ads;
        this.show_button_and_text = show_button_and_text;
        this.shuffle_all = shuffle_all;
        this.show_timeout = show_timeout;
        this.ads_lg_type = ads_lg_type;
    }

    /**
     * Overrides only allow_not_target_ads; all other fields keep their defaults and channel_id
     * stays null.
     */
    public AdsChannelsPattern(boolean allow_not_target_ads){
        this.allow_not_target_ads = allow_not_target_ads;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public boolean isShow_interstitial_target() {
        return show_interstitial_target;
    }

    public int getAds_count() {
        return ads_count;
    }

    public boolean isAllow_not_target_ads() {
        return allow_not_target_ads;
    }

    public boolean isAllow_first_start() {
        return allow_first_start;
    }

    public boolean isShow_button_and_text() {
        return show_button_and_text;
    }

    public boolean isShow_timeout() {
        return show_timeout;
    }

    public boolean isShuffle_all() {
        return shuffle_all;
    }

    public int getAds_lg_type() {
        return ads_lg_type;
    }
}
