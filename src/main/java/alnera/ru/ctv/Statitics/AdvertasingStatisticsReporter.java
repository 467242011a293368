/*
 * Builds nested maps that describe ad events and hands them to LimeMetrica and AppMetrica. The
 * events cover banner slot availability, ad slots, block requests, playback progress, errors, and
 * Teletarget shows and clicks. Public methods only shape payloads, and most of them funnel through
 * sendEvent, which names the event by tv_mode and forwards the map to LimeMetrica's own-metrica
 * call and to AppMetrica. Teletarget events skip that path and go straight to
 * LimeMetrica.reportEvent under a fixed name, with no TV prefix and no owner check. The class
 * holds no state, so calls may come in any order.
 */
package alnera.ru.ctv.Statitics;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;

import tv.alnera.limemetrica.LimeMetrica;

public class AdvertasingStatisticsReporter {

    /**
     * Reports that a banner slot is available as {"слот баннер": {"доступен": [orientation map,
     * position map]}}, with each detail in its own one-entry map. Any exception while building or
     * sending is printed and swallowed.
     */
    public static void sendSlotBannerAds(int orientation, BannerPosition position, boolean tv_mode){
        try {
            Map<String, Object> oriMap = new HashMap<>();
            // Only the value 1 counts as vertical; any other orientation, for example 0 or 2, is
            // reported as horizontal.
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
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(oriMap); list.add(posMap);
            Map<String, Object> event = new HashMap<>();
            event.put("доступен", list);

            Map<String, Object> dispatchMap = new HashMap<>();
            dispatchMap.put("слот баннер", event);
            // The two-argument sendEvent passes no owner, so banner slot events are never filtered
            // and reach both metrics.
            sendEvent(dispatchMap, tv_mode);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as sendSlotBannerAds but under "недоступен", with a third map that
     * gives the cause.
     */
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

    /**
     * Sends {"показ": "size:device"}; for example, size "300x250" and device "tv" give {"показ":
     * "300x250:tv"}.
     */
    public static void sendShowTeletarget(String size, String device){
        sendTeletarget(size, device, "показ");
    }

    /**
     * Unlike the slot and block reports, this has no try/catch and no TV-mode naming. The error
     * block is logged and sent only through LimeMetrica.reportEvent, not to AppMetrica.
     */
    public static void sendErrorTeletarget(String size, String device, String code, String message) {
        HashMap<String, Object> errorBlock = getErrorBlock(size, device, getErrorCode(code, message));
        LogD.d("ADS_STATS", "Показ рекламы Teletaget -> " + errorBlock);
        LimeMetrica.reportEvent("Показ рекламы Teletaget", errorBlock);
    }

    /**
     * Returns null when code is null, and message is then ignored. It returns the bare code when
     * only message is null, or a one-entry map {code: message} when both are set; for example,
     * code "204" and message "no fill" give {"204": "no fill"}.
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
     * Places errorInfo under "ошибка", keyed by "size:device". When errorInfo is null, the value
     * is just the "size:device" string, so the error entry still names the placement.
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

    /**
     * Shared by the show and click reports; eventType becomes the payload's only key.
     */
    private static void sendTeletarget(String size, String device, String eventType) {
        Map<String, Object> event = new HashMap<>();
        event.put(eventType, size + ":" + device);
        LogD.d("ADS_STATS", "Показ рекламы Teletaget -> " + event);
        LimeMetrica.reportEvent("Показ рекламы Teletaget", event);
    }

    /**
     * The same map is the payload for both LimeMetrica and AppMetrica, and the owner is null, so
     * the valvoro filter never applies here.
     */
    private static void sendEvent(Map<String, Object>hashMap, boolean is_tv_mode){
        sendEvent(hashMap, hashMap, is_tv_mode, null);
    }

    /**
     * Events whose owner is "valvoro" are dropped and never logged; all others go to LimeMetrica's
     * own metrica and, when appMetricsHashMap is non-null, also to AppMetrica under the same name.
     */
    private static void sendEvent(Map<String, Object>hashMap, Map<String, Object> appMetricsHashMap, boolean is_tv_mode, String owner){
        try {
            StringBuilder builder = new StringBuilder();

            // tv_mode changes only the event name; the payload is the same in both modes.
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
            // Failures in either metrics call are printed and swallowed, so reporting never throws
            // into the caller. If LimeMetrica throws, the AppMetrica call is skipped.
            e.printStackTrace();
        }
    }

    // region Ad block events: each is {action: "type:code"} under the owner of the block; blocks
    // of the owner "valvoro" are not reported (see sendEvent).

    public static void sendRequestAdvertasing(boolean tv_mode, String blockName) {
        // The overloads without an owner pass null, which sendEvent never filters.
        sendRequestAdvertasing(tv_mode, blockName, null);
    }

    public static void sendRequestAdvertasing(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "запрос", blockName, owner);
    }

    public static void sendRecivied(boolean tv_mode, String blockName) {
        sendRecivied(tv_mode, blockName, null);
    }

    public static void sendRecivied(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "получен", blockName, owner);
    }

    public static void sendBadRecivied(boolean tv_mode, String blockName) {
        sendBadRecivied(tv_mode, blockName, null);
    }

    public static void sendBadRecivied(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "не получен", blockName, owner);
    }

    public static void sendMoreDetails(boolean tv_mode, String blockName) {
        sendMoreDetails(tv_mode, blockName, null);
    }

    public static void sendMoreDetails(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "подробнее", blockName, owner);
    }

    public static void sendFirstQuartile(boolean tv_mode, String blockName) {
        sendFirstQuartile(tv_mode, blockName, null);
    }

    public static void sendFirstQuartile(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "первая четверть", blockName, owner);
    }

    public static void sendMidQuartile(boolean tv_mode, String blockName) {
        sendMidQuartile(tv_mode, blockName, null);
    }

    public static void sendMidQuartile(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "половина", blockName, owner);
    }

    public static void sendThirdQuartile(boolean tv_mode, String blockName) {
        sendThirdQuartile(tv_mode, blockName, null);
    }

    public static void sendThirdQuartile(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "третья четверть", blockName, owner);
    }

    public static void sendCompleteQuartile(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "досмотр", blockName, owner);
    }

    public static void sendSkipped(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "пропуск", blockName, owner);
    }

    /** The viewer left the ad with the back button. */
    public static void sendBackSkipped(boolean tv_mode, String blockName, String owner) {
        sendAdEvent(tv_mode, "выход назад", blockName, owner);
    }

    public static void sendStopped(boolean tv_mode, String blockName) {
        // There is no owner overload here, so a stop is always reported regardless of the block's
        // owner.
        sendAdEvent(tv_mode, "остановка", blockName, null);
    }

    public static void sendError(boolean tv_mode, String blockName, String message, ErrorAdsEnum errorType) {
        sendError(tv_mode, blockName, message, errorType, null);
    }

    /** {"ошибка загрузки" or "ошибка показа": {"type:code": message}}. */
    public static void sendError(boolean tv_mode, String blockName, String message, ErrorAdsEnum errorType, String owner) {
        Map<String, Object> error = new HashMap<>();
        error.put(blockName, message);
        Map<String, Object> event = new HashMap<>();
        // Any errorType other than loadError, including null, is labelled "ошибка показа".
        event.put(errorType == ErrorAdsEnum.loadError ? "ошибка загрузки" : "ошибка показа", error);
        sendEvent(event, event, tv_mode, owner);
    }

    public static void sendShowAds(boolean tv_mode, AdvertShowType showType, AdvertBlockType blockType, String blockName, ChannelData channel) {
        sendShowAds(tv_mode, showType, blockType, blockName, channel, null);
    }

    public static void sendShowAds(boolean tv_mode, AdvertShowType showType, AdvertBlockType blockType, String blockName, ChannelData channel, String owner) {
        // A null channel becomes an empty name and an empty id, which makes the final overload
        // leave out the channel entry.
        sendShowAds(tv_mode, showType, blockType, blockName,
                channel != null ? channel.getRuName() : "", channel != null ? channel.getId() : "", owner);
    }

    /**
     * Does the same as the previous overload, for the other ChannelData type, which offers the
     * same getRuName and getId.
     */
    public static void sendShowAds(boolean tv_mode, AdvertShowType showType, AdvertBlockType blockType, String blockName, alnera.ru.ctv.Download.Domain.models.playlist.ChannelData channel, String owner) {
        sendShowAds(tv_mode, showType, blockType, blockName,
                channel != null ? channel.getRuName() : "", channel != null ? channel.getId() : "", owner);
    }

    public static void sendShowAds(boolean tv_mode, AdvertShowType showType, AdvertBlockType blockType, String blockName, String channelName, String channelId) {
        sendShowAds(tv_mode, showType, blockType, blockName, channelName, channelId, null);
    }

    /**
     * {"показ": {"пре": {"видео": "type:code"}}, "канал": "name:id"}; the channel is left out when
     * both its name and id are empty (banners, the start screen).
     */
    public static void sendShowAds(boolean tv_mode, AdvertShowType showType, AdvertBlockType blockType, String blockName, String channelName, String channelId, String owner) {
        Map<String, Object> block = new HashMap<>();
        // These getValue calls run before sendEvent's try, so a null showType or blockType throws
        // to the caller instead of being swallowed.
        block.put(blockType.getValue(), blockName);
        Map<String, Object> show = new HashMap<>();
        show.put(showType.getValue(), block);
        Map<String, Object> event = new HashMap<>();
        event.put("показ", show);
        // isEmpty treats null as empty, and the entry is kept if either part is present, so a name
        // with a null id is sent as "name:null".
        if (!isEmpty(channelName) || !isEmpty(channelId)) {
            event.put("канал", channelName + ":" + channelId);
        }
        sendEvent(event, event, tv_mode, owner);
    }

    /** A slot that opened: {"слот": {"пре": {"доступен": "name:id"}}, "блоков": count}. */
    public static void sendSlotAds(boolean tv_mode, AdvertShowType showType, ChannelData channel, ArrayList<AdsData> ads) {
        // A null ads list counts as zero blocks.
        sendSlot(tv_mode, showType, "доступен", channelKey(channel), ads != null ? ads.size() : 0);
    }

    public static void sendSlotAdsBad(boolean tv_mode, AdvertShowType showType, ChannelData channel, AdvertBadSlot cause, ArrayList<AdsData> ads) {
        // The cause label is appended to the state key; for example, Timeout gives "недоступен:
        // таймаут". The cause must be non-null, because getValue is called outside any try.
        sendSlot(tv_mode, showType, "недоступен: " + cause.getValue(), channelKey(channel), ads != null ? ads.size() : 0);
    }

    public static void sendSlotAdsMid35(boolean tv_mode, AdvertShowType showType, alnera.ru.ctv.Download.Domain.models.playlist.ChannelData channel, ArrayList<AdsData> ads) {
        sendSlot(tv_mode, showType, "доступен", channel != null ? channel.getRuName() + ":" + channel.getId() : "", ads != null ? ads.size() : 0);
    }

    /**
     * Here the "блоков" entry carries duration instead of a list size. The state becomes "нет
     * блоков" when isAvailableBlocks is false.
     */
    public static void sendSlotAdsMid35(boolean tv_mode, AdvertShowType showType, String channelId, String channelName, String channelTz, boolean isAvailableBlocks, long duration) {
        sendSlot(tv_mode, showType, isAvailableBlocks ? "доступен" : "нет блоков", channelName + ":" + channelId, duration);
    }

    public static void sendBadSlotAdsMid35(boolean tv_mode, AdvertShowType showType, AdvertBadSlot cause, alnera.ru.ctv.Download.Domain.models.playlist.ChannelData channel, ArrayList<AdsData> ads) {
        sendSlot(tv_mode, showType, "недоступен: " + cause.getValue(), channel != null ? channel.getRuName() + ":" + channel.getId() : "", ads != null ? ads.size() : 0);
    }

    public static void sendBadSlotAdsMid35(boolean tv_mode, AdvertShowType showType, AdvertBadSlot cause, String channelId, String channelName, String channelTz, boolean isAvailableBlocks, long duration) {
        // The state comes from cause alone, and duration goes into "блоков", as in the other Mid35
        // overload with strings.
        sendSlot(tv_mode, showType, "недоступен: " + cause.getValue(), channelName + ":" + channelId, duration);
    }

    /**
     * Builds {"слот": {showType label: {state: channel}}, "блоков": amount}. For example, Mid35
     * with "доступен", "Первый:7" and 3 gives {"слот": {"мид35": {"доступен": "Первый:7"}},
     * "блоков": 3}. It is sent with a null owner, so it is never filtered.
     */
    private static void sendSlot(boolean tv_mode, AdvertShowType showType, String state, String channel, long amount) {
        Map<String, Object> slot = new HashMap<>();
        slot.put(state, channel);
        Map<String, Object> type = new HashMap<>();
        type.put(showType.getValue(), slot);
        Map<String, Object> event = new HashMap<>();
        event.put("слот", type);
        event.put("блоков", amount);
        sendEvent(event, tv_mode);
    }

    /**
     * Produces the "name:id" key used by the slot reports; a null channel gives an empty string
     * rather than null.
     */
    private static String channelKey(ChannelData channel) {
        return channel != null ? channel.getRuName() + ":" + channel.getId() : "";
    }

    /**
     * The single map is the payload for both metrics; for example, action "запрос" with block
     * "pre:42" gives {"запрос": "pre:42"}.
     */
    private static void sendAdEvent(boolean tv_mode, String action, String blockName, String owner) {
        Map<String, Object> event = new HashMap<>();
        event.put(action, blockName);
        sendEvent(event, event, tv_mode, owner);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    // endregion

    /** Where the ad was shown; the value is the label sent. */
    public enum AdvertShowType {
        /**
         * The value is the inner key in show and slot reports; for example, Mid35 puts slot data
         * under "мид35".
         */
        PreRoll("пре"),
        Mid("мид"),
        Mid35("мид35"),
        PostRoll("пост"),
        Start("старт"),
        Channels("список каналов");

        private final String value;

        AdvertShowType(String value) { this.value = value; }

        public String getValue() { return value; }
    }

    /**
     * Labels the kind of ad block; getValue becomes the innermost key in sendShowAds.
     */
    public enum AdvertBlockType {
        Interstitial("межстранич"),
        Video("видео"),
        Banner("баннер");

        private final String value;

        AdvertBlockType(String value) { this.value = value; }

        public String getValue() { return value; }
    }

    /** Why an ad slot could not open. */
    public enum AdvertBadSlot {
        /**
         * getValue is appended after "недоступен: " in the bad-slot reports.
         */
        Timeout("таймаут"),
        Unavailable("нет рекламы"),
        Subscription("подписка");

        private final String value;

        AdvertBadSlot(String value) { this.value = value; }

        public String getValue() { return value; }
    }

    /**
     * Chooses the sendError label: loadError gives "ошибка загрузки", and every other value gives
     * "ошибка показа".
     */
    public enum ErrorAdsEnum {
        loadError,
        watchError
    }

    /**
     * ChromeCast has no branch of its own in the banner reports; it reaches the "chromecast" label
     * through the else branch.
     */
    public enum BannerPosition{
        Start,
        ChannelList,
        ChromeCast
    }

    /**
     * Each value maps to a "причина" label in sendSlotBannerAdsBad; Ban has no explicit branch and
     * gets the default "запрещен показ".
     */
    public enum BannerCause{
        Purchaise,
        NoPlace,
        AndroidTv,
        Ban,
        WebViewNotInstalled
    }
}
