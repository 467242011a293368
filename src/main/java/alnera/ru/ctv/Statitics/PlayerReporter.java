/*
 * Sends media-player analytics events to LimeMetrica, with one static method for each user action.
 * Most methods work the same way. Each builds a fresh HashMap holding a single action key and
 * value, passes it to CommonMethods.addPlatformOnMap along with the TV-mode flag, and reports it
 * under the shared event name "Плеер ТВ". The EPG-shown report is the exception: it goes through
 * LimeMetrica.EpgEvents.reportEpg with the player as its source. The methods share no state, and
 * each one catches and prints any Exception.
 */
package alnera.ru.ctv.Statitics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.Statitics.Common.CommonEnums;
import alnera.ru.ctv.Statitics.Common.CommonMethods;
import alnera.ru.domain.models.playlist.ChannelData;

import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.limemetrica.base.EpgSource;
import tv.alnera.limemetrica.base.ShowEpgState;

public class PlayerReporter {

    /**
     * The crop choice passed to reportCropMode. onHeight is sent as "по высоте", and every other
     * value, including null, is sent as "растянуть".
     */
    public enum Crops {
        onHeight,
        onFull;
    }

    /***-------------------------------------------------------Открытие EPG---------------------------------------***/

    public static void reportEpgEvent(boolean is_tv_mode, String version_name) {
        // The map is created anew on each call, and the EPG key always carries the open-event
        // value from CommonStrings.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("EPG", CommonStrings.openEventName);
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            // Any Exception thrown while building or sending the event is printed here and not
            // rethrown, so the caller carries on as if the report succeeded.
            exception.printStackTrace();
        }
    }

    /**
     * Reports which EPG days were shown for the current channel. A null currentChannel throws
     * inside the try, so no event is sent and only the stack trace is printed.
     */
    public static void reportShowedEpgEvent(ChannelData currentChannel, List<Integer> showedDays, ShowEpgState epgStateCore) {
        try {
            // The channel id is held as a String but reportEpg takes an int here. It therefore
            // goes through safeParseInt and falls back to 0 when the id is missing or not numeric.
            LimeMetrica.EpgEvents.reportEpg(
                    EpgSource.Player,
                    epgStateCore,
                    showedDays,
                    safeParseInt(currentChannel.getId(), 0),
                    currentChannel.getRuName(),
                    true
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Parses str as a decimal int and returns defaultValue instead of throwing. For example, "42"
     * gives 42, and null or "" return the default before any parsing. "abc" or "3000000000"
     * (beyond int range) raise NumberFormatException, which is caught and also yields the default.
     */
    public static int safeParseInt(String str, int defaultValue) {
        if (str == null || str.isEmpty()) return defaultValue;
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /***-------------------------------------------------------Тип звука---------------------------------------***/

    public static void reportSoundMode(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            // Only Positive counts as enabled. Any other answer, including null, is reported as
            // disabled.
            if (answer == CommonEnums.Answer.Positive) map.put("только звук", CommonStrings.enableEventName);
            else map.put("только звук", CommonStrings.disableEventName);
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Обрезка в плеере---------------------------------------***/

    public static void reportCropMode(Crops crops, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (crops == Crops.onHeight) map.put("кроп", "по высоте");
            else map.put("кроп", "растянуть");
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Выбор качества в плеере---------------------------------------***/

    public static void reportQualityVideo(String qualityName, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            // убираем латинскую и кириллическую «р» из названия качества
            map.put(CommonStrings.qualityEventName, qualityName.replace("p", "").replace("\u0440", ""));
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Сообщить о проблеме---------------------------------------***/

    public static void reportProblem(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            // As with the other Answer-based reports, anything other than Positive, null included,
            // is sent as the "no" value.
            if (answer == CommonEnums.Answer.Positive) map.put("сообщить о проблеме", CommonStrings.yesEventName);
            else map.put("сообщить о проблеме", CommonStrings.noEventName);
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Блокировка экрана в плеере---------------------------------------***/

    public static void reportBlock(CommonEnums.Answer answer, boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The same Positive-only rule applies: every other answer is sent as disabled.
            if (answer == CommonEnums.Answer.Positive) map.put("блокировка", CommonStrings.enableEventName);
            else map.put("блокировка", CommonStrings.disableEventName);
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Picture In Picture---------------------------------------***/

    public static void reportPip(boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The PIP and chromecast events only ever carry the enabled value; this class has no
            // matching report for switching them off.
            map.put("PIP", CommonStrings.enableEventName);
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Отправка на chromecast---------------------------------------***/

    public static void reportChromecast(boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("chromecast", CommonStrings.enableEventName);
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Звук свайпами---------------------------------------***/

    public static void reportSwipeSound(boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The swipe events are identified by their key alone, so the value is left as an empty
            // string.
            map.put(CommonStrings.swipeSound, "");
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /***-------------------------------------------------------Яркость свайпами---------------------------------------***/

    public static void reportSwipeBrightness(boolean is_tv_mode, String version_name) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(CommonStrings.swipeBrightness, "");
            CommonMethods.addPlatformOnMap(is_tv_mode, map);
            LimeMetrica.reportEvent("Плеер ТВ", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
