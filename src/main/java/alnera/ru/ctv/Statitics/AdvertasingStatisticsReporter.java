package alnera.ru.ctv.Statitics;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.domain.utils.LogD;

import tv.alnera.limemetrica.LimeMetrica;

public class AdvertasingStatisticsReporter {

    public static void sendSlotBannerAds(int orientation, BannerPosition position, boolean tv_mode){
        try {
            Map<String, Object> oriMap = new HashMap<>();
            // Only 1 counts as vertical; any other value is reported as horizontal.
            if (orientation == 1){
                oriMap.put("ориентация", "вертикальная");
            } else {
                oriMap.put("ориентация", "горизонтальная");
            }
            Map<String, Object> posMap = new HashMap<>();
            if (position == BannerPosition.Start){
                posMap.put("положение блока", "старт");
            }else if (position == BannerPosition.ChannelList){
                posMap.put("положение блока", "список каналов");
            }else {
                posMap.put("положение блока", "chromecast");
            }
            // The attributes go in as a list of single-entry maps, so the payload is {"слот
            // баннер": {"доступен": [orientation, position]}}.
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(oriMap); list.add(posMap);
            Map<String, Object> event = new HashMap<>();
            event.put("доступен", list);

            Map<String, Object> dispatchMap = new HashMap<>();
            dispatchMap.put("слот баннер", event);
            sendEvent(dispatchMap, tv_mode);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendSlotBannerAdsBad(int orientation, BannerPosition position, BannerCause bannerCause, boolean tv_mode){
        try {
            Map<String, Object> oriMap = new HashMap<>();
            if (orientation == 1){
                oriMap.put("ориентация", "вертикальная");
            } else {
                oriMap.put("ориентация", "горизонтальная");
            }
            Map<String, Object> posMap = new HashMap<>();
            if (position == BannerPosition.Start){
                posMap.put("положение блока", "старт");
            }else if (position == BannerPosition.ChannelList){
                posMap.put("положение блока", "список каналов");
            } else {
                posMap.put("положение блока", "chromecast");
            }
            Map<String, Object> cause = new HashMap<>();
            if (bannerCause == BannerCause.Purchaise){
                cause.put("причина", "подписка");
            } else if (bannerCause == BannerCause.AndroidTv){
                cause.put("причина", "режим тв");
            }else if (bannerCause == BannerCause.NoPlace){
                cause.put("причина", "нет места");
            }else if (bannerCause == BannerCause.WebViewNotInstalled){
                cause.put("причина", "нет webview");
            }else {
                cause.put("причина", "запрещен показ");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(oriMap); list.add(posMap); list.add(cause);
            Map<String, Object> event = new HashMap<>();
            event.put("недоступен", list);
            Map<String, Object> dispatchMap = new HashMap<>();
            dispatchMap.put("слот баннер", event);
            sendEvent(dispatchMap, tv_mode);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendShowTeletarget(String size, String device){
        sendTeletarget(size, device, "показ");
    }

    /**
     * Teletarget events bypass sendEvent, so they never reach AppMetrica and ignore TV mode.
     */
    public static void sendErrorTeletarget(String size, String device, String code, String message) {
        HashMap<String, Object> errorBlock = getErrorBlock(size, device, getErrorCode(code, message));
        LogD.d("ADS_STATS", "Показ рекламы Teletaget -> " + errorBlock);
        LimeMetrica.reportEvent("Показ рекламы Teletaget", errorBlock);
    }

    /**
     * With code and message this yields a map {code: message}; with only code, the bare code
     * string; without code, null, even if a message is present.
     */
    private static Object getErrorCode(String code, String message) {
        Map<String, Object> response = null;

        if (code != null) {
            if (message != null) {
                response = new HashMap<>();
                response.put(code, message);

                return response;
            } else {
                return code;
            }
        }
        return null;
    }

    /**
     * With error info the payload is nested, e.g. {"ошибка": {"300x250:phone": {"404": "msg"}}};
     * with null info it is flat, {"ошибка": "300x250:phone"}.
     */
    private static HashMap<String, Object> getErrorBlock(String size, String device, Object errorInfo) {
        HashMap<String, Object> errorMap = new HashMap<>();
        if (errorInfo != null) {
            HashMap<String, Object> deviceMap = new HashMap<>();
            deviceMap.put(size + ":" + device, errorInfo);
            errorMap.put("ошибка", deviceMap);

            return errorMap;
        } else {
            errorMap.put("ошибка", size + ":" + device);
        }
        return errorMap;
    }

    public static void sendClickTeletarget(String size, String device){
        sendTeletarget(size, device, "клик");
    }

    private static void sendTeletarget(String size, String device, String eventType) {
        Map<String, Object> event = new HashMap<>();
        // The event type is the key, e.g. {"показ": "300x250:phone"}; a null size or device
        // appears as "null" in the string.
        event.put(eventType, size + ":" + device);
        LogD.d("ADS_STATS", "Показ рекламы Teletaget -> " + event);
        LimeMetrica.reportEvent("Показ рекламы Teletaget", event);
    }

    private static void sendEvent(Map<String, Object>hashMap, boolean is_tv_mode){
        // The one-map form sends the same payload to both backends with no owner, so it always
        // reports.
        sendEvent(hashMap, hashMap, is_tv_mode, null);
    }

    /**
     * Events whose owner is "valvoro" are dropped and never logged; all others go to LimeMetrica's
     * own metrica and, when appMetricsHashMap is non-null, also to AppMetrica under the same name.
     */
    private static void sendEvent(Map<String, Object>hashMap, Map<String, Object> appMetricsHashMap, boolean is_tv_mode, String owner){
        try {
            StringBuilder builder = new StringBuilder();

            // TV mode only changes the event name, giving "Показ рекламы TV" versus "Показ
            // рекламы"; the payload is unchanged.
            if (is_tv_mode) {
                builder.append("Показ рекламы TV");
            }else {
                builder.append("Показ рекламы");
            }

            if (owner != null && owner.equals("valvoro")) {
                //При желании сюда можно добавить отправку статистики
            }else {
                LogD.d("ADS_STATS", builder + " -> " + hashMap);
                LimeMetrica.reportEventOwnMetrica(builder.toString(), hashMap);
                if (appMetricsHashMap != null )
                    AppMetrica.reportEvent(builder.toString(), appMetricsHashMap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public enum BannerPosition{
        Start,
        ChannelList,
        ChromeCast
    }

    public enum BannerCause{
        Purchaise,
        NoPlace,
        AndroidTv,
        Ban,
        WebViewNotInstalled
    }
}
