/*
 * Gathers the user's current settings into one map and sends it as a single "Профиль" event. Each
 * setting becomes a labelled value, and then platform data is added. The map is logged before it
 * is reported, so the log shows exactly what is sent.
 */
package alnera.ru.ctv.Statitics;

import java.util.HashMap;
import java.util.Map;

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode;
import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.Statitics.Common.CommonMethods;
import alnera.ru.domain.VideoQuality;
import alnera.ru.domain.utils.ChannelsDisplayMods;
import alnera.ru.domain.utils.LogD;

import tv.alnera.limemetrica.LimeMetrica;

public class ProfileReporter {

    public static void sendProfile(
            boolean is_premium_user,
            String premiumName,
            String user_region,
            boolean is_moscow_time,
            boolean is_adaptive_theme,
            VideoQuality quality,
            boolean is_save_traffic,
            String user_time_zone,
            String version_name,
            boolean is_tv_mode,
            boolean is_location_allow,
            String languageIso,
            ChannelsDisplayMods channels_display_mode,
            DisplayFavouritesMode displayFavoritesIndex,
            boolean is_vpn_enabled
    ) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (is_premium_user) {
                // Premium users with a non-empty name send that name lower-cased. A null or empty
                // name falls back to "отключить рекламу", and non-premium users send the "no"
                // value.
                if (premiumName != null && !premiumName.equals("")) map.put("подписка", premiumName.toLowerCase());
                else map.put("подписка", "отключить рекламу");
            } else map.put("подписка", CommonStrings.noEventName);

            // Region, language and time zone are stored exactly as given. A null is kept as a null
            // value, which HashMap allows.
            map.put(CommonStrings.regionEventName, user_region);

            if (is_moscow_time) map.put(CommonStrings.timeEventName, CommonStrings.moscowTime);
            else map.put(CommonStrings.timeEventName, CommonStrings.localTime);

            map.put(CommonStrings.languageEventName, languageIso);

            if (!is_adaptive_theme) map.put(CommonStrings.themeEventName, CommonStrings.nightTheme);
            else map.put(CommonStrings.themeEventName, CommonStrings.systemTheme);

            // Only AUTO and HIGH are matched explicitly, so any other quality, null included, is
            // reported as low.
            if (quality == VideoQuality.AUTO) map.put("качество", CommonStrings.autoQuality);
            else if (quality == VideoQuality.HIGH) map.put("качество", CommonStrings.highQuality);
            else map.put("качество", CommonStrings.lowQuality);

            if (is_save_traffic) map.put("экономия трафика", CommonStrings.yesEventName);
            else map.put("экономия трафика", CommonStrings.noEventName);

            map.put("таймзона пользователя", user_time_zone);

            if (is_vpn_enabled) map.put("VPN", CommonStrings.enableEventName);
            else map.put("VPN", CommonStrings.disableEventName);

            if (is_location_allow) map.put("доступ к местоположению", "разрешить");
            else map.put("доступ к местоположению", "запретить");

            // The profile label is fixed to "взрослый" in every report.
            map.put("Профиль", "взрослый");
            // When the mode is neither FILTER nor SECTION, this key is left out of the map rather
            // than given a default.
            if (displayFavoritesIndex == DisplayFavouritesMode.FILTER) {
                map.put("отображение избранных каналов", "фильтр");
            } else if (displayFavoritesIndex == DisplayFavouritesMode.SECTION) {
                map.put("отображение избранных каналов", "раздел");
            }

            // Anything other than LINE, including null, is reported as "плитка".
            map.put("отображение каналов", channels_display_mode == ChannelsDisplayMods.LINE ? "список" : "плитка");

            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LogD.d("ProfileReporter", "Профиль -> " + map);
            LimeMetrica.reportEvent("Профиль", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
