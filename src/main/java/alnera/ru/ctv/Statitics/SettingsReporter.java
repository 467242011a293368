/*
 * Turns single settings changes into analytics events. Each static method builds a fresh attribute
 * map, turns its argument into one key/value pair, and sends the map through
 * LimeMetrica.reportEvent under the same literal event name. Most methods first pass the map to
 * CommonMethods.addPlatformOnMap with is_tv_mode. The gender, age and display-favourites reporters
 * skip that step, and the gender and age reporters nest their pair one level deeper inside an
 * outer map. No state is shared between calls, so they can run in any order, and each catches and
 * prints its own exceptions instead of throwing them to the caller.
 */
package alnera.ru.ctv.Statitics;

import java.util.HashMap;
import java.util.Map;

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode;
import alnera.ru.common.domain.models.enums.UserGender;
import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Statitics.Common.CommonEnums;
import alnera.ru.ctv.Statitics.Common.CommonMethods;

import tv.alnera.limemetrica.LimeMetrica;

/**
 * Holds only static methods and no fields, so callers use it without making an instance.
 */
public class SettingsReporter {

    /**
     * Sends the region as one attribute whose value joins the name and the code with a colon; for
     * example, name "Kazan" with code 16 gives "Kazan:16".
     */
    public static void reportRegion(String regionNameThisApp, int region_code, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            // -62425 marks a region without a code, only the name is reported then
            if (region_code != -62425) {
                eventAttributes.put(CommonStrings.regionEventName, regionNameThisApp + ":" + region_code);
            } else {
                eventAttributes.put(CommonStrings.regionEventName, regionNameThisApp);
            }
            // The platform attribute goes into the same map as the setting pair, so both travel in
            // one event rather than two.
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The answer is compared with == against Positive, so every other Answer value, and also null,
     * is reported as the disable value.
     */
    public static void reportSwipeSound(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put(CommonStrings.swipeSound, CommonStrings.enableEventName);
            } else {
                eventAttributes.put(CommonStrings.swipeSound, CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same rule as reportSwipeSound: only Positive gives the enable value, and
     * anything else, including null, gives the disable value under the brightness key.
     */
    public static void reportSwipeBrightness(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put(CommonStrings.swipeBrightness, CommonStrings.enableEventName);
            } else {
                eventAttributes.put(CommonStrings.swipeBrightness, CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Low is checked first, then High; every other Quality value, and null, falls through to the
     * auto value, so a newly added enum constant would also be reported as auto.
     */
    public static void reportQualityChange(CommonEnums.Quality quality, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (quality == CommonEnums.Quality.Low) {
                eventAttributes.put(CommonStrings.qualityEventName, CommonStrings.lowQuality);
            } else if (quality == CommonEnums.Quality.High) {
                eventAttributes.put(CommonStrings.qualityEventName, CommonStrings.highQuality);
            } else {
                eventAttributes.put(CommonStrings.qualityEventName, CommonStrings.autoQuality);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only Moscow yields the Moscow value. Any other UserTime, including null, is reported as
     * local time.
     */
    public static void reportTimeChange(CommonEnums.UserTime userTime, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (userTime == CommonEnums.UserTime.Moscow) {
                eventAttributes.put(CommonStrings.timeEventName, CommonStrings.moscowTime);
            } else {
                eventAttributes.put(CommonStrings.timeEventName, CommonStrings.localTime);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * System and Light are tested in that order, which makes the night value the fallback for
     * every remaining theme and for a null argument.
     */
    public static void reportThemeChange(CommonEnums.UserTheme userTheme, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (userTheme == CommonEnums.UserTheme.System) {
                eventAttributes.put(CommonStrings.themeEventName, CommonStrings.systemTheme);
            } else if (userTheme == CommonEnums.UserTheme.Light) {
                eventAttributes.put(CommonStrings.themeEventName, CommonStrings.lightTheme);
            } else {
                eventAttributes.put(CommonStrings.themeEventName, CommonStrings.nightTheme);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The attribute key here is an inline literal rather than a CommonStrings constant. Renaming
     * it changes the key the event is stored under. Positive maps to enable and anything else to
     * disable.
     */
    public static void reportSaveQuality(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put("\u0437\u0430\u043f\u043e\u043c\u0438\u043d\u0430\u0442\u044c \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u043e", CommonStrings.enableEventName);
            } else {
                eventAttributes.put("\u0437\u0430\u043f\u043e\u043c\u0438\u043d\u0430\u0442\u044c \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u043e", CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This reporter treats the answer as an outcome, not a toggle: Positive sends the success
     * value and anything else sends the failure value.
     */
    public static void reportUpdatePlaylist(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put("\u043e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u043f\u043b\u0435\u0439\u043b\u0438\u0441\u0442", CommonStrings.successEventName);
            } else {
                eventAttributes.put("\u043e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u043f\u043b\u0435\u0439\u043b\u0438\u0441\u0442", CommonStrings.failureEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses its own inline literal key; Positive gives the enable value and every other answer the
     * disable value.
     */
    public static void reportOpenLastChannel(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put("\u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0435\u0433\u043e \u0442\u0435\u043b\u0435\u043a\u0430\u043d\u0430\u043b\u0430", CommonStrings.enableEventName);
            } else {
                eventAttributes.put("\u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0435\u0433\u043e \u0442\u0435\u043b\u0435\u043a\u0430\u043d\u0430\u043b\u0430", CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses a key distinct from reportOpenLastChannel, so the two settings are reported as separate
     * attributes of the same event name.
     */
    public static void reportOpenLastChannelSound(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put("\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0437\u0432\u0443\u043a\u0430 \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0435\u0433\u043e \u0442\u0435\u043b\u0435\u043a\u0430\u043d\u0430\u043b\u0430", CommonStrings.enableEventName);
            } else {
                eventAttributes.put("\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0437\u0432\u0443\u043a\u0430 \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0435\u0433\u043e \u0442\u0435\u043b\u0435\u043a\u0430\u043d\u0430\u043b\u0430", CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same enable/disable mapping as the other toggle reporters, with Positive as the
     * only answer that reports enable.
     */
    public static void reportSaveTraffic(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put("\u044d\u043a\u043e\u043d\u043e\u043c\u0438\u044f \u0442\u0440\u0430\u0444\u0438\u043a\u0430", CommonStrings.enableEventName);
            } else {
                eventAttributes.put("\u044d\u043a\u043e\u043d\u043e\u043c\u0438\u044f \u0442\u0440\u0430\u0444\u0438\u043a\u0430", CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built the same way as the other toggles: an inline key, enable for Positive, disable
     * otherwise, then the platform attribute and the send.
     */
    public static void reportSleepTimer(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (answer == CommonEnums.Answer.Positive) {
                eventAttributes.put("\u0442\u0430\u0439\u043c\u0435\u0440 \u0441\u043d\u0430", CommonStrings.enableEventName);
            } else {
                eventAttributes.put("\u0442\u0430\u0439\u043c\u0435\u0440 \u0441\u043d\u0430", CommonStrings.disableEventName);
            }
            CommonMethods.addPlatformOnMap(is_tv_mode, eventAttributes);
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a two-level attribute tree. The gender value from Utils.getResultGender goes into an
     * inner map, and that map is stored under a single key of the outer map. No platform attribute
     * is added.
     */
    public static void reportUserGender(UserGender userGender) {
        try {
            Map<String, Object> event_level_2 = new HashMap<>();
            // Calling Utils.getResultGender inside the try means an exception it throws is printed
            // like a send failure.
            event_level_2.put("\u043f\u043e\u043b", Utils.getResultGender(userGender));

            Map<String, Object> event_level_1 = new HashMap<>();
            // The outer key is the same literal that reportUserAge uses, so gender and age events
            // share one parent attribute.
            event_level_1.put("\u0441\u043e\u0446.\u0434\u0435\u043c", event_level_2);

            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", event_level_1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same two-level shape and outer key as reportUserGender. The raw age is first converted to a
     * string by Utils.getResultAge and then stored as the inner value.
     */
    public static void reportUserAge(int userAge) {
        try {
            // The conversion runs inside the try, so an exception from Utils.getResultAge is
            // printed and no event is sent.
            String result_age = Utils.getResultAge(userAge);

            Map<String, Object> event_level_2 = new HashMap<>();
            event_level_2.put("\u0432\u043e\u0437\u0440\u0430\u0441\u0442", result_age);

            Map<String, Object> event_level_1 = new HashMap<>();
            event_level_1.put("\u0441\u043e\u0446.\u0434\u0435\u043c", event_level_2);

            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", event_level_1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only FILTER selects the first literal value; every other mode, and null, selects the second.
     * This reporter takes no is_tv_mode and adds no platform attribute.
     */
    public static void reportDisplayFavorites(DisplayFavouritesMode displayFavorites) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (displayFavorites == DisplayFavouritesMode.FILTER) {
                eventAttributes.put("\u043e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u044b\u0445 \u043a\u0430\u043d\u0430\u043b\u043e\u0432", "\u0444\u0438\u043b\u044c\u0442\u0440");
            } else {
                eventAttributes.put("\u043e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u044b\u0445 \u043a\u0430\u043d\u0430\u043b\u043e\u0432", "\u0440\u0430\u0437\u0434\u0435\u043b");
            }
            LimeMetrica.reportEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", eventAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
