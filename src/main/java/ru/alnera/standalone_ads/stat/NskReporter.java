/*
 * Turns initialization and ad events for a channel into a two-level map from category label to
 * action label to "ruName:id", logs it, and reports it as one YandexMetrica event named
 * NSK_MAIN_NAME. Both public methods do nothing when channelData is null.
 */
package ru.alnera.standalone_ads.stat;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;

public class NskReporter {

    private static String NSK_MAIN_NAME = "НСК";
    private static String INITIALIZATION_NAME = "Инициализация";
    private static String PROCESS = "Процесс";
    private static String SUCCESS = "Успешно";
    private static String UNSUCCESS = "Ошибка";

    private static String PREROLL = "Преролл";
    private static String MIDROLL = "Мидролл";

    private static String START_BLOCK = "Начало блока";
    private static String END_BLOCK = "Конец блока";

    private static String START_CREATIVE = "Начало креатива";
    private static String END_CREATIVE = "Конец креатива";

    private static String CLICK_ADS = "Клик по рекламе";

    public static void sendInit(NskInit nskInit, ChannelData channelData) {
        if (channelData != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            HashMap<String, Object> hashMap2 = new HashMap<>();
            // Process and Success have their own labels; any other value, which here is Error,
            // goes under UNSUCCESS.
            if (nskInit.equals(NskInit.Process)) {
                hashMap.put(PROCESS, channelData.getRuName() + ":" + channelData.getId());
                hashMap2.put(INITIALIZATION_NAME, hashMap);
            } else if (nskInit.equals(NskInit.Success)) {
                hashMap.put(SUCCESS, channelData.getRuName() + ":" + channelData.getId());
                hashMap2.put(INITIALIZATION_NAME, hashMap);
            } else {
                hashMap.put(UNSUCCESS, channelData.getRuName() + ":" + channelData.getId());
                hashMap2.put(INITIALIZATION_NAME, hashMap);
            }
            sendEvent(hashMap2);
        }
    }

    /**
     * Builds one event: the ad type gives the outer key, and the action, refined by block or
     * creative, gives the inner key.
     */
    public static void sendAdsEvent(NskAdType nskAdType,
                                    NskEvent nskEvent,
                                    NskAction nskAction,
                                    ChannelData channelData) {

        if (channelData != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            HashMap<String, Object> hashMap2 = new HashMap<>();

            // Block selects the block labels and Creative the creative labels; a Click uses
            // neither.
            boolean isBlock = nskEvent == NskEvent.Block;

            String key;
            // e.g. Mid, Creative and End for channel "X" with id 5 give
            // {MIDROLL={END_CREATIVE=X:5}}.
            if (nskAction == NskAction.Click) {
                key = CLICK_ADS;
            } else if (nskAction == NskAction.Start) {
                key = isBlock ? START_BLOCK : START_CREATIVE;
            } else if (nskAction == NskAction.End) {
                key = isBlock ? END_BLOCK : END_CREATIVE;
            } else {
                key = "";
            }

            hashMap.put(key, channelData.getRuName() + ":" + channelData.getId());
            // Only Pre maps to PREROLL; Mid and Pause both go under MIDROLL.
            hashMap2.put(nskAdType == NskAdType.Pre ? PREROLL : MIDROLL, hashMap);

            sendEvent(hashMap2);
        }
    }

    private static void sendEvent(HashMap<String, Object> hashMap) {
        // Any exception from logging or reporting is printed and swallowed, so callers never see a
        // reporting failure.
        try {
            LogD.e("ADS_STATS_NSK", hashMap.toString());
            YandexMetrica.reportEvent(NSK_MAIN_NAME, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum NskInit {
        Process,
        Success,
        Error
    }

    public enum NskAction {
        Start,
        End,
        Click
    }

    public enum NskAdType {
        Pre,
        Pause,
        Mid
    }

    public enum NskEvent {
        Block,
        Creative
    }
}
