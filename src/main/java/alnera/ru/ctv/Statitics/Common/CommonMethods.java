package alnera.ru.ctv.Statitics.Common;

import java.util.Map;

/**
 * Helpers shared by the statistics reporters.
 */
public class CommonMethods {

    /**
     * Puts the platform attribute into an event: the TV build reports "android.tv", the phone
     * build "android".
     */
    public static void addPlatformOnMap(boolean is_tv_mode, Map<String, Object> map) {
        // Overwrites any platform value already in the map; a read-only map such as
        // Collections.unmodifiableMap throws here.
        if (is_tv_mode) {
            map.put(CommonStrings.platform, CommonStrings.platformAndroidTv);
        } else {
            map.put(CommonStrings.platform, CommonStrings.platformAndroid);
        }
    }
}
