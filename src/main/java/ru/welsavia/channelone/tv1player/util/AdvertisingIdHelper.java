package ru.welsavia.channelone.tv1player.util;

import android.content.Context;

/**
 * Keeps the advertising id of the device for the ad and tracking URLs. The id comes from Google
 * Play services, which this build does not have, so it stays empty.
 */
public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    private String advertisingId = "";

    public static AdvertisingIdHelper getInstance() {
        return INSTANCE;
    }

    public void setupAdvertisingString(Context context) {
        // No advertising id provider is available: the id stays empty.
    }

    /**
     * Nothing in this class assigns the field, so this always gives the empty string.
     */
    public String getAdvertisingId() {
        return advertisingId;
    }
}
