/*
 * Turns app actions into analytics events. Each public static method builds a fresh HashMap of
 * parameters and hands it to YandexMetrica.reportEvent under one of the constant event names
 * below; most maps start with the device id read from MainActivity.device_id at call time. The
 * channel-based methods share one pattern: channel id and getName_ru value, the current
 * EpgProgramm (or the marker "epg_error" when it is absent), the Unix time in seconds, and a
 * viewing time computed from the time zone setting. Only some methods wrap their work in
 * try/catch, so the others let parsing or null-input exceptions reach the caller.
 */
package alnera.ru.ctv.Others;

import android.content.Context;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import alnera.ru.ctv.MainActivity;
import alnera.ru.datachannels.Channel;
import alnera.ru.datachannels.EpgProgramm;
import alnera.ru.mathlibrary.SettingsManager;
import alnera.ru.mathlibrary.TimeEpg;

public class Reporter {

    //Channels
    private static final String tvChannelsList = "Список телепередач";
    /**
     * Event names passed to YandexMetrica. Editing a string reports later events under the new
     * name.
     */
    private static final String moveOnChannel = "Переход на канал";
    private static final String addFavorite = "Добавление в избранное";
    private static final String delFavorite = "Удаление из избранного";
    private static final String goWindow = "Переход на экран";


    /**
     * Used only by sendWindowInWindow. The watchScreen name below is shared by
     * sendWatchScreenTvProgram and sendWatchScreenSettings, which differ only in their screen
     * parameter.
     */
    private static final String windowInWindow = "Старт \"Окно в окне\"";
    private static final String watchScreen = "Просмотр экрана";

    private static final String chromeCast = "Старт \"ChromeCast\"";

    /**
     * sendStartWatching and sendStopWatching build identical parameter sets; they differ only in
     * this event name and in exception handling.
     */
    private static final String startWatching = "Старт просмотра";
    private static final String stopWatching = "Стоп просмотра";

    private static final String aboutApp = "Просмотр экрана \"О приложении\"";

    /**
     * sendLoadDomain chooses between these two from its domain flag: true selects sendDomainCtv
     * and false selects sendDomainPl.
     */
    private static final String sendDomainPl = "Запрос на домен";
    private static final String sendDomainCtv = "Запрос на домен CTV";
    private static final String startApp = "Создание приложения";

    /**
     * Used by buyPurchase and initBilling. Both catch any Exception and only print it, so a
     * reporting failure does not propagate into the calling purchase or billing code.
     */
    private static final String buyPurchase = "Покупка подписки";
    private static final String initBilling = "Инициализация биллинга";

    /**
     * Ad lifecycle events. Every send*Ads method includes position, position name and sdk, and
     * only the answer and show variants add one extra field each.
     */
    private static final String requestAds = "Показ рекламного инвентаря - запрос";
    private static final String answerAds = "Показ рекламного инвентаря - ответ";
    private static final String showAds = "Показ рекламного инвентаря - показ рекламы";
    private static final String closeAds = "Показ рекламного инвентаря - закрытие";
    private static final String clickAds = "Показ рекламного инвентаря - клик";

    /**
     * Reports a subscription purchase with its id, status text and the isActivity flag, which goes
     * into the map as a boxed Boolean.
     */
    public static void buyPurchase(String id, String status, boolean isActivity){
        try{
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id_device", MainActivity.device_id);
            params.put("Идентификатор подписки", id);
            params.put("Статус", status);
            params.put("Переход из видео", isActivity);
            YandexMetrica.reportEvent(buyPurchase, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports billing setup with its status and the showAds flag. Like buyPurchase, it prints and
     * swallows any Exception.
     */
    public static void initBilling(boolean showAds, String status){
        try{
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id_device", MainActivity.device_id);
            params.put("Статус", status);
            params.put("Показывать рекламу", showAds);
            YandexMetrica.reportEvent(initBilling, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the bare event name with no parameters, so no device id is attached.
     */
    public static void sendStartApp(){
        YandexMetrica.reportEvent(startApp);
    }

    /**
     * Reports the result of a domain request. The domain flag picks both the label and the event
     * name, status picks the outcome text, and a null error is replaced by a placeholder that also
     * depends on domain. Example: status=false, domain=true, error=null gives error "Без ошибки
     * Main", domain "ctv.", status "Запрос не удался" and event sendDomainCtv.
     */
    public static void sendLoadDomain(boolean status, boolean domain, String error){
        try {
            String errorText;
            // Only a null error is replaced; any other value passes through unchanged.
            if(error == null){
                if(domain){
                    errorText = "Без ошибки Main";
                }else {
                    errorText = "Без ошибки Second";
                }
                error = errorText;
            }
            String domainText;
            if(domain){
                domainText = "ctv.";
            }else {
                domainText = "pl.";
            }
            String statusText;
            if(!status){
                statusText = "Запрос не удался";
            }else{
                statusText = "Успешно";
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id_device", MainActivity.device_id);
            params.put("домен", domainText);
            params.put("статус запроса", statusText);
            params.put("ошибка", error);

            // Uses the same condition as domainText, so the label in the map always agrees with
            // the event name.
            if(domain){
                YandexMetrica.reportEvent(sendDomainCtv, params);
            }else{
                YandexMetrica.reportEvent(sendDomainPl, params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes no arguments; the screen label is a fixed literal.
     */
    public static void sendTvChannelList(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("экран", "Список телеканалов");

        YandexMetrica.reportEvent(tvChannelsList, params);
    }

    /**
     * getId and getName_ru are called directly on the channel. A null channel therefore throws
     * NullPointerException to the caller, because none of the three favourite/move methods catches
     * exceptions.
     */
    public static void sendMoveOnChannel(Channel channel){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("id", channel.getId());
        params.put("имя", channel.getName_ru());

        YandexMetrica.reportEvent(moveOnChannel, params);
    }

    /**
     * Sends the same parameters as sendMoveOnChannel and sendDelFavorite; only the event name
     * differs.
     */
    public static void sendAddFavorite(Channel channel){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("id", channel.getId());
        params.put("имя", channel.getName_ru());

        YandexMetrica.reportEvent(addFavorite, params);
    }
    public static void sendDelFavorite(Channel channel){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("id", channel.getId());
        params.put("имя", channel.getName_ru());

        YandexMetrica.reportEvent(delFavorite, params);
    }

    /**
     * Sends only the device id, so which screen was opened is not recorded.
     */
    public static void sendGoWindow(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);

        YandexMetrica.reportEvent(goWindow, params);
    }

    public static void sendWatchScreenTvProgram(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("экран", "Список телепередач");

        YandexMetrica.reportEvent(watchScreen, params);
    }

    /**
     * Reports the start of playback. It has no try/catch, so the caller receives the exception
     * when the channel is null, when the programme start time is not numeric, or when the time
     * zone text before the first colon is not an integer.
     */
    public static void sendStartWatching(Context context, Channel channel){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("id", channel.getId());
        params.put("канал", channel.getName_ru());

        EpgProgramm epgProgramm = channel.getCurrentProgram();

        // Without a current programme, the marker epg_error is sent in place of the start time and
        // title.
        if(epgProgramm == null){
            params.put("программа","epg_error");
        }else{
            // Start time is parsed as a long, shifted by 10800, then joined with the title by a
            // space. For example, timestart "1000" and title "News" give "11800 News".
            params.put("программа", (Long.parseLong(epgProgramm.getTimestart()) + 10800) + " " + epgProgramm.getTitle());
        }

        // Unix time in whole seconds. The integer division drops the milliseconds, and the value
        // is stored as a boxed Long.
        params.put("время", ((System.currentTimeMillis() / 1000)));
        // The value passed to TimeEpg.getTimes is (3 minus the hour part of the time zone setting)
        // times 3600. Only the piece before the first ":" is parsed, so "+5:00" gives 5 and (3 -
        // 5) * 3600 = -7200, while "3:00" gives 0.
        params.put("время просмотра", TimeEpg.getTimes(((3 - Integer.valueOf(Integer.parseInt(SettingsManager.getTimeZone(context).split(":")[0]))) * 60 * 60)));

        YandexMetrica.reportEvent(startWatching, params);
    }

    /**
     * Builds the same parameters as sendStartWatching, but any Exception from a null channel,
     * parsing or reporting is caught and printed, so the caller continues normally.
     */
    public static void sendStopWatching(Context context, Channel channel){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id_device", MainActivity.device_id);
            params.put("id", channel.getId());
            params.put("канал", channel.getName_ru());

            EpgProgramm epgProgramm = channel.getCurrentProgram();

            if (epgProgramm == null) {
                params.put("программа", "epg_error");
            } else {
                params.put("программа", (Long.parseLong(epgProgramm.getTimestart()) + 10800) + " " + epgProgramm.getTitle());
            }

            params.put("время", ((System.currentTimeMillis() / 1000)));
            params.put("время просмотра", TimeEpg.getTimes(((3 - Integer.valueOf(Integer.parseInt(SettingsManager.getTimeZone(context).split(":")[0]))) * 60 * 60)));

            YandexMetrica.reportEvent(stopWatching, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the device id with a fixed screen label and has no arguments to check.
     */
    public static void sendAboutApp(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("экран", "О приложении");

        YandexMetrica.reportEvent(aboutApp, params);
    }

    /**
     * position is autoboxed to Integer, while position_name and sdk are put in as given.
     */
    public static void sendRequestAds(int position, String position_name, String sdk){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("position", position);
        params.put("position name", position_name);
        params.put("sdk", sdk);

        YandexMetrica.reportEvent(requestAds, params);
    }

    /**
     * Sends the same fields as sendRequestAds plus the answer string.
     */
    public static void sendAnswerAds(int position, String position_name, String sdk, String answer){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("position", position);
        params.put("position name", position_name);
        params.put("sdk", sdk);
        params.put("answer", answer);

        YandexMetrica.reportEvent(answerAds, params);
    }

    /**
     * Adds a cache string to the common ad fields.
     */
    public static void sendShowAds(int position, String position_name, String sdk, String cache){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("position", position);
        params.put("position name", position_name);
        params.put("sdk", sdk);
        params.put("cache", cache);

        YandexMetrica.reportEvent(showAds, params);
    }

    /**
     * Sends the same parameters as sendClickAds; only the event name differs.
     */
    public static void sendCloseAds(int position, String position_name, String sdk){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("position", position);
        params.put("position name", position_name);
        params.put("sdk", sdk);

        YandexMetrica.reportEvent(closeAds, params);
    }

    /**
     * Like the other ad methods, it has no try/catch, so a reporting exception reaches the caller.
     */
    public static void sendClickAds(int position, String position_name, String sdk){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("position", position);
        params.put("position name", position_name);
        params.put("sdk", sdk);

        YandexMetrica.reportEvent(clickAds, params);
    }

    /**
     * Repeats the sendStartWatching parameter building, including the 10800 shift and the time
     * zone offset, under the windowInWindow event. Parsing failures are not caught here.
     */
    public static void sendWindowInWindow(Context context, Channel channel){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("id", channel.getId());
        params.put("канал", channel.getName_ru());

        EpgProgramm epgProgramm = channel.getCurrentProgram();

        if(epgProgramm == null){
            params.put("программа","epg_error");
        }else{
            params.put("программа", (Long.parseLong(epgProgramm.getTimestart()) + 10800) + " " + epgProgramm.getTitle());
        }

        params.put("время", ((System.currentTimeMillis() / 1000)));
        params.put("время просмотра", TimeEpg.getTimes(((3 - Integer.valueOf(Integer.parseInt(SettingsManager.getTimeZone(context).split(":")[0]))) * 60 * 60)));
        YandexMetrica.reportEvent(windowInWindow, params);
    }

    /**
     * The same channel pattern for the ChromeCast event. Any change to programme or time
     * formatting must be repeated in all four channel-watching methods to keep their fields
     * comparable.
     */
    public static void sendChromeCast(Context context, Channel channel){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("id", channel.getId());
        params.put("канал", channel.getName_ru());

        EpgProgramm epgProgramm = channel.getCurrentProgram();

        if(epgProgramm == null){
            params.put("программа","epg_error");
        }else{
            params.put("программа", (Long.parseLong(epgProgramm.getTimestart()) + 10800) + " " + epgProgramm.getTitle());
        }

        params.put("время", ((System.currentTimeMillis() / 1000)));
        params.put("время просмотра", TimeEpg.getTimes(((3 - Integer.valueOf(Integer.parseInt(SettingsManager.getTimeZone(context).split(":")[0]))) * 60 * 60)));
        YandexMetrica.reportEvent(chromeCast, params);
    }

    /**
     * Shares watchScreen with sendWatchScreenTvProgram and is told apart by its screen label.
     */
    public static void sendWatchScreenSettings(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_device", MainActivity.device_id);
        params.put("экран", "Настройки");

        YandexMetrica.reportEvent(watchScreen, params);
    }

    /**
     * Reports under goWindow like sendGoWindow, but its map holds only a screen label and no
     * device id.
     */
    public static void sendDevMail(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("экран", "Написать разработчику");

        YandexMetrica.reportEvent(goWindow, params);
    }
}
