/*
 * Holds one playable media URL with its bitrate, parsing the bitrate text and using 0 when it is
 * missing or not a whole number.
 */
package ru.welsavia.admodule.parse;

public class AdSource {
    String url;
    long bitrate;

    public AdSource(String url, String bitrate) {
        this.url = url;
        try {
            this.bitrate = Long.parseLong(bitrate);
        }catch (NumberFormatException e) {
            this.bitrate = 0;
        }
    }

    public long getBitrate() {
        return bitrate;
    }

    public String getUrl() {
        return url;
    }
}
