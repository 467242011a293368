/*
 * Reports initialisation and ad playback events for a channel to YandexMetrica as one event under
 * a fixed name. Each report is a nested map: an outer section label maps to an inner map of one
 * event label to the value "ruName:id". Channels for which AdsModuleManager.isNskOwner is false
 * are ignored.
 */
package alnera.ru.ctv.Statitics;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;

public class NskReporter {

    public enum NskInit {
        Process,
        Success,
        Error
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

    public enum NskAction {
        Start,
        End,
        Click
    }

    /**
     * These label constants become the keys and event name of the reported maps, so changing them
     * changes how events are grouped in analytics.
     */
    private static String NSK_MAIN_NAME = "\u041d\u0421\u041a";
    private static String INITIALIZATION_NAME = "\u0418\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f";
    private static String PROCESS = "\u041f\u0440\u043e\u0446\u0435\u0441\u0441";
    private static String SUCCESS = "\u0423\u0441\u043f\u0435\u0448\u043d\u043e";
    private static String UNSUCCESS = "\u041e\u0448\u0438\u0431\u043a\u0430";

    private static String PREROLL = "\u041f\u0440\u0435\u0440\u043e\u043b\u043b";
    private static String MIDROLL = "\u041c\u0438\u0434\u0440\u043e\u043b\u043b";
    private static String START_BLOCK = "\u041d\u0430\u0447\u0430\u043b\u043e \u0431\u043b\u043e\u043a\u0430";
    private static String START_CREATIVE = "\u041d\u0430\u0447\u0430\u043b\u043e \u043a\u0440\u0435\u0430\u0442\u0438\u0432\u0430";
    private static String END_BLOCK = "\u041a\u043e\u043d\u0435\u0446 \u0431\u043b\u043e\u043a\u0430";
    private static String END_CREATIVE = "\u041a\u043e\u043d\u0435\u0446 \u043a\u0440\u0435\u0430\u0442\u0438\u0432\u0430";

    private static String CLICK_ADS = "\u041a\u043b\u0438\u043a \u043f\u043e \u0440\u0435\u043a\u043b\u0430\u043c\u0435";

    /**
     * init must not be null because equals is called on it; Error and any other value fall through
     * to the UNSUCCESS label.
     */
    public static void sendInit(NskInit init, ChannelData channelData) {
        if (channelData == null || !AdsModuleManager.isNskOwner(channelData)) {
            return;
        }

        HashMap<String, String> events = new HashMap<>();
        HashMap<String, Object> main = new HashMap<>();

        if (init.equals(NskInit.Process)) {
            events.put(PROCESS, channelData.getRuName() + ":" + channelData.getId());
            main.put(INITIALIZATION_NAME, events);
        } else if (init.equals(NskInit.Success)) {
            events.put(SUCCESS, channelData.getRuName() + ":" + channelData.getId());
            main.put(INITIALIZATION_NAME, events);
        } else {
            events.put(UNSUCCESS, channelData.getRuName() + ":" + channelData.getId());
            main.put(INITIALIZATION_NAME, events);
        }

        sendEvent(main);
    }

    /**
     * If nskAction is null no branch matches, and the event is stored under an empty key.
     */
    public static void sendAdsEvent(NskAdType nskAdType,
                                    NskEvent nskEvent,
                                    NskAction nskAction,
                                    ChannelData channelData) {

        if (channelData == null || !AdsModuleManager.isNskOwner(channelData)) {
            return;
        }

        HashMap<String, String> events = new HashMap<>();
        HashMap<String, Object> main = new HashMap<>();

        boolean isBlockEvent = (nskEvent == NskEvent.Block);

        String eventName = "";

        // Click uses one label no matter the event kind; Start and End choose the block or
        // creative label from nskEvent.
        if (nskAction == NskAction.Click) {
            eventName = CLICK_ADS;
        } else if (nskAction == NskAction.Start) {
            eventName = isBlockEvent ? START_BLOCK : START_CREATIVE;
        } else if (nskAction == NskAction.End) {
            eventName = isBlockEvent ? END_BLOCK : END_CREATIVE;
        }

        String valueType = channelData.getRuName() + ":" + channelData.getId();

        events.put(eventName, valueType);

        // Only Pre gets PREROLL; both Pause and Mid are reported under MIDROLL.
        String blockName = (nskAdType == NskAdType.Pre) ? PREROLL : MIDROLL;

        main.put(blockName, events);

        sendEvent(main);
    }

    /**
     * Any exception from reporting is caught and printed, so analytics failures never reach
     * callers.
     */
    private static void sendEvent(HashMap<String, Object> message) {
        try {
            LogD.e("logos nsk", message.toString());
            YandexMetrica.reportEvent(NSK_MAIN_NAME, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
