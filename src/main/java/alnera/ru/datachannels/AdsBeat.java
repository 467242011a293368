/*
 * Holds ad beat settings for each channel, keyed by channel id, plus a default entry. It also
 * turns a channel's delay, stored as a text number of seconds, into milliseconds. Both classes are
 * Serializable, so the whole structure can be stored or passed as one object.
 */
package alnera.ru.datachannels;

import java.io.Serializable;
import java.util.HashMap;

public class AdsBeat implements Serializable {

    private HashMap<String, AdsBeatChannel> adsBeatsChannelList; //id, ads beat
    private AdsBeatChannel defaultAdsBeat;

    public AdsBeat(HashMap<String, AdsBeatChannel> adsBeatsChannelList, AdsBeatChannel defaultAdsBeat) {
        this.adsBeatsChannelList = adsBeatsChannelList;
        this.defaultAdsBeat = defaultAdsBeat;
    }

    public HashMap<String, AdsBeatChannel> getAdsBeatsChannelList() {
        return adsBeatsChannelList;
    }

    public AdsBeatChannel getDefaultAdsBeat() {
        return defaultAdsBeat;
    }

    /**
     * Parses the channel's delay as float seconds, scales it by 1000 and truncates, e.g. "2.5"
     * gives 2500 ms. A missing id, a null list or delay, or unparseable text all land in the catch
     * and give 0.
     */
    public static long getDelayFromThisChannel(HashMap<String, AdsBeatChannel> list, String channelId) {
        try {
            float delaySec = Float.parseFloat(list.get(channelId).getDelay());
            return (long) (delaySec * 1000L);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static class AdsBeatChannel implements Serializable {

        private String channel_id;
        private boolean enabled;
        private String link;
        private String link_sound;
        private String delay;
        private boolean ads_after_valvoro;

        public AdsBeatChannel(String channel_id, boolean enabled, String link, String link_sound, String delay, boolean ads_after_valvoro) {
            this.channel_id = channel_id;
            this.enabled = enabled;
            this.link = link;
            this.link_sound = link_sound;
            this.delay = delay;
            this.ads_after_valvoro = ads_after_valvoro;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getLink() {
            return link;
        }

        public String getLink_sound() {
            return link_sound;
        }

        /**
         * Though private, it is reachable from the enclosing class because AdsBeatChannel is
         * nested in it.
         */
        private String getDelay() {
            return delay;
        }

        public boolean getAdsAfterValvoro() {
            return ads_after_valvoro;
        }
    }
}
