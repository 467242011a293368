/*
 * Turns playback, favourites, tab-bar, sidebar and app-rating actions into nested maps and lists
 * with Russian labels and sends them to LimeMetrica as named events. The watch-start and
 * watch-time public methods pass their arguments unchanged to private base methods. Each base
 * method checks the required strings, chooses a label for every parameter, and builds two lists
 * from the same small maps: a "summary" list and a per-channel list keyed by "name:id". The class
 * holds no state, so calls need no particular order. Most senders catch and print any exception,
 * so a failed report never reaches the caller.
 */
package alnera.ru.ctv.Statitics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.common.domain.models.epg.EpgData;
import alnera.ru.ctv.Constants.Enums.BottomBarEvent;
import alnera.ru.ctv.Constants.Enums.FavouriteAction;
import alnera.ru.ctv.Constants.Enums.FavouriteScreen;
import alnera.ru.ctv.Constants.Enums.MoreAction;
import alnera.ru.ctv.Constants.Enums.RateBarSource;
import alnera.ru.ctv.Constants.Enums.SideBarEvent;
import alnera.ru.ctv.Constants.Enums.SideBarSource;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Statitics.Common.CommonMethods;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;

import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.limemetrica.common.MetricaEnums;

/**
 * The raw Map, List and HashMap types used throughout produce unchecked warnings, which this
 * annotation suppresses at class level.
 */
@SuppressWarnings("unchecked")
public class ApplicationStatisticsReporter {

    /**
     * Builds and sends the "Старт просмотра" event through LimeMetrica.reportEvent, logging the
     * report first.
     */
    private static void sendStartWatchingBase(
            boolean is_tv_mode,
            EpgData program,
            String channel_id,
            String channel_name,
            PlayerType playerType,
            boolean is_use_cdn,
            boolean is_sound_mode_on,
            boolean is_foreign,
            String time_zone_user,
            int time_zone_stream,
            String version_name,
            boolean mediaScope,
            boolean isArchive,
            boolean isPortrait,
            boolean is_cast_playing,
            boolean is_window_in_window) {

        // Nothing is reported when the channel id, the channel name or the user time zone is null.
        // A null program is allowed and is handled further down.
        if (channel_id == null || channel_name == null || time_zone_user == null) {
            return;
        }

        try {
            String reportString = "Старт просмотра";

            Map streamParams = new HashMap();
            // Sound mode keeps the default "наш cdn" whatever the other flags are. Otherwise the
            // order is WebView, then archive, then external CDN. For example, with sound off, a
            // WebView player and isArchive true, the label is "вебвью".
            String stream = "наш cdn";
            if (!is_sound_mode_on) {
                if (playerType == PlayerType.WebView) {
                    stream = "вебвью";
                } else if (isArchive == true) {
                    stream = "архив наш cdn";
                } else if (is_use_cdn) {
                    stream = "внешний cdn";
                }
            }
            streamParams.put("поток", stream);

            Map timeZoneUser = new HashMap();
            timeZoneUser.put("таймзона польз", time_zone_user);

            Map orientationMap = new HashMap();
            if (isPortrait) {
                orientationMap.put("ориентация", "вертикальная");
            } else {
                orientationMap.put("ориентация", "горизонтальная");
            }

            Map outputMap = new HashMap();
            // The checks run in order of precedence: cast, then sound, then window-in-window, then
            // the default "видео". With both cast and sound on, the label is "chromecast".
            String output = "видео";
            if (is_cast_playing) {
                output = "chromecast";
            } else if (is_sound_mode_on) {
                output = "звук";
            } else if (is_window_in_window) {
                output = "окно";
            }
            outputMap.put("отображение", output);

            HashMap<String, Object> platformMap = new HashMap<>();
            // CommonMethods fills this map with platform entries based on is_tv_mode.
            CommonMethods.addPlatformOnMap(is_tv_mode, platformMap);

            Map mediaScopeMap = new HashMap();
            mediaScopeMap.put("медиаскоп", mediaScope ? "да" : "нет");

            Map programMap = new HashMap();

            // With a start time, the label becomes "<converted time> <title>: <channel name>". If
            // the converted text trims to "epg отсутствует", that marker is kept alone. A missing
            // program or start time gives the same marker.
            if (program != null && program.getMskDateTimeStart() != null) {
                String epgStringTimestamp = Utils.convertDateTime(program.getMskDateTimeStart());

                if (epgStringTimestamp.trim().equals("epg отсутствует")) {
                    programMap.put("программа", "epg отсутствует");
                } else {
                    programMap.put("программа", epgStringTimestamp + " " + program.getTitle() + ": " + channel_name);
                }
            } else {
                programMap.put("программа", "epg отсутствует");
            }

            Map channelMap = new HashMap();
            channelMap.put("id канала", channel_id);

            Map playerTypeMap = new HashMap();
            String playerTypeString = "стандартный";

            // ValvoroPlayer maps to "витрина" and WebView to "вебвью". Any other value, null
            // included, stays "стандартный".
            if(playerType == PlayerType.ValvoroPlayer){
                playerTypeString = "витрина";
            } else if (playerType == PlayerType.WebView){
                playerTypeString = "вебвью";
            }
            playerTypeMap.put("тип плеера", playerTypeString);

            Map modeMap = new HashMap();

            // Archive mode takes its label from the MetricaEnums archive value, while live mode
            // uses the literal "онлайн".
            if (isArchive) {
                modeMap.put("режим", MetricaEnums.OnlineMode.Archive.getValue());
            } else {
                modeMap.put("режим", "онлайн");
            }

            Map audienceMap = new HashMap();
            // The audience profile is fixed at "взрослый"; no parameter changes it.
            audienceMap.put("профиль", "взрослый");

            // The summary holds all eleven maps in this order. The per-channel list reuses five of
            // the same map instances, so a change to any of these maps shows up in both lists.
            List summaryStartWatching = new ArrayList();
            summaryStartWatching.add(streamParams);
            summaryStartWatching.add(timeZoneUser);
            summaryStartWatching.add(mediaScopeMap);
            summaryStartWatching.add(platformMap);
            summaryStartWatching.add(programMap);
            summaryStartWatching.add(channelMap);
            summaryStartWatching.add(playerTypeMap);
            summaryStartWatching.add(modeMap);
            summaryStartWatching.add(audienceMap);
            summaryStartWatching.add(orientationMap);
            summaryStartWatching.add(outputMap);

            List detailedStartWatching = new ArrayList();
            detailedStartWatching.add(modeMap);
            detailedStartWatching.add(streamParams);
            detailedStartWatching.add(audienceMap);
            detailedStartWatching.add(playerTypeMap);
            detailedStartWatching.add(outputMap);


            // The report has two keys: "summary", and the channel name and id joined by a colon.
            // For example, name "News" with id "42" gives the key "News:42".
            Map report = new HashMap();
            report.put("summary", summaryStartWatching);
            report.put(channel_name + ":" + channel_id, detailedStartWatching);

            LogD.d("REPORTER", "Старт просмотра -> " + report.toString());
            LimeMetrica.reportEvent(reportString, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for the watch-start event. It forwards every argument in the same order.
     */
    public static void sendStartWatching(
            boolean is_tv_mode,
            EpgData program,
            String channel_id,
            String channel_name,
            PlayerType playerType,
            boolean is_use_cdn,
            boolean is_sound_mode_on,
            boolean is_foreign,
            String time_zone_user,
            int time_zone_stream,
            String version_name,
            boolean mediaScope,
            boolean isArchive,
            boolean isPortrait,
            boolean is_cast_playing,
            boolean is_window_in_window
    ) {
        sendStartWatchingBase(
                is_tv_mode,
                program,
                channel_id,
                channel_name,
                playerType,
                is_use_cdn,
                is_sound_mode_on,
                is_foreign,
                time_zone_user,
                time_zone_stream,
                version_name,
                mediaScope,
                isArchive,
                isPortrait,
                is_cast_playing,
                is_window_in_window
        );
    }

    /**
     * Builds the "Время просмотра" event. Unlike watch start, it takes the mode from isOnline,
     * requires the stream time zone as a string, adds subscription and quality, and leaves out
     * program, orientation and player type.
     */
    private static void sendTimeWatchingBase(
            String channel_id,
            boolean is_tv_mode,
            String channel_name,
            PlayerType playerType,
            boolean is_window_in_window,
            boolean is_cast_playing,
            boolean is_use_cdn,
            boolean is_sound_mode_on,
            boolean is_foreign,
            String time_zone_user,
            String time_zone_stream,
            String version_name,
            String resolution_quality,
            boolean subscription,
            boolean mediaScope,
            boolean isOnline) {

        // Unlike watch start, a null stream time zone also stops the report.
        if (channel_name == null || time_zone_user == null || channel_id == null || time_zone_stream == null) {
            return;
        }

        try {
            String reportString = "Время просмотра";

            Map streamParams = new HashMap();
            String stream = "наш cdn";
            if (!is_sound_mode_on) {
                if (playerType == PlayerType.WebView) {
                    stream = "вебвью";
                } else if (!isOnline) {
                    stream = "архив наш cdn";
                } else if (is_use_cdn) {
                    stream = "внешний cdn";
                }
            }
            streamParams.put("поток", stream);

            Map streamTimeZoneMap = new HashMap();
            streamTimeZoneMap.put("таймзона потока", time_zone_stream);

            Map timeZoneUserMap = new HashMap();
            timeZoneUserMap.put("таймзона польз", time_zone_user);

            Map subscribeMap = new HashMap();
            subscribeMap.put("подписка", subscription ? "да" : "нет");

            Map mediaScopeMap = new HashMap();
            // Gives the same mapping as in watch start, true to "да" and false to "нет", written
            // with the condition inverted.
            mediaScopeMap.put("медиаскоп", !mediaScope ? "нет" : "да");

            Map modeMap = new HashMap();

            if (!isOnline) {
                modeMap.put("режим", MetricaEnums.OnlineMode.Archive.getValue());
            } else {
                modeMap.put("режим", "онлайн");
            }


            Map outputMap = new HashMap();
            String output = "видео";

            if (is_cast_playing) {
                output = "chromecast";
            } else if (is_sound_mode_on) {
                output = "звук";
            } else if (is_window_in_window) {
                output = "окно";
            }

            outputMap.put("отображение", output);

            HashMap<String, Object> platformMap = new HashMap<>();
            CommonMethods.addPlatformOnMap(is_tv_mode, platformMap);

            Map channelMap = new HashMap();
            channelMap.put("id канала", channel_id);

            Map qualityMap = new HashMap();

            // The quality map stays empty when no resolution is given. The checks below then leave
            // it out of both lists, so an empty map is never sent.
            if (resolution_quality != null) {
                qualityMap.put("качество", resolution_quality);
            }

            Map audienceMap = new HashMap();
            audienceMap.put("профиль", "взрослый");

            // The summary order is: stream time zone, user time zone, subscription, media scope,
            // stream, output, platform, mode, channel id, optional quality, audience.
            List summaryTimeWatching = new ArrayList();
            summaryTimeWatching.add(streamTimeZoneMap);
            summaryTimeWatching.add(timeZoneUserMap);
            summaryTimeWatching.add(subscribeMap);
            summaryTimeWatching.add(mediaScopeMap);
            summaryTimeWatching.add(streamParams);
            summaryTimeWatching.add(outputMap);
            summaryTimeWatching.add(platformMap);
            summaryTimeWatching.add(modeMap);
            summaryTimeWatching.add(channelMap);
            if (resolution_quality != null) {
                summaryTimeWatching.add(qualityMap);
            }
            summaryTimeWatching.add(audienceMap);

            List detailedTimeWatching = new ArrayList();
            detailedTimeWatching.add(streamTimeZoneMap);
            detailedTimeWatching.add(timeZoneUserMap);
            detailedTimeWatching.add(streamParams);
            detailedTimeWatching.add(outputMap);
            detailedTimeWatching.add(platformMap);
            detailedTimeWatching.add(audienceMap);
            detailedTimeWatching.add(modeMap);

            if (resolution_quality != null) {
                detailedTimeWatching.add(qualityMap);
            }

            Map report = new HashMap();
            report.put("summary", summaryTimeWatching);

            report.put(channel_name + ":" + channel_id, detailedTimeWatching);

            // Sent through reportEventOwnMetrica rather than reportEvent, and without the debug
            // log that watch start writes.
            LimeMetrica.reportEventOwnMetrica(reportString, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order differs from the base method. Here is_tv_mode comes second to last,
     * while in the base it comes second, and time_zone is passed on as the user time zone. Keep
     * the mapping in step when either signature changes.
     */
    public static void sendTimeWatching(
            String channel_id,
            String channel_name,
            PlayerType playerType,
            boolean is_window_in_window,
            boolean is_cast_playing,
            boolean is_use_cdn,
            boolean is_sound_mode_on,
            boolean is_foreign,
            String time_zone,
            String time_zone_stream,
            String version_name,
            String resolution_quality,
            boolean subscription,
            boolean mediaScope,
            boolean is_tv_mode,
            boolean isOnline
    ) {
        sendTimeWatchingBase(
                channel_id,
                is_tv_mode,
                channel_name,
                playerType,
                is_window_in_window,
                is_cast_playing,
                is_use_cdn,
                is_sound_mode_on,
                is_foreign,
                time_zone,
                time_zone_stream,
                version_name,
                resolution_quality,
                subscription,
                mediaScope,
                isOnline
        );
    }

    /**
     * A null channel sends nothing. Otherwise the channel's Russian name is reported under
     * "value". This method has no try/catch, so exceptions from getRuName or LimeMetrica reach the
     * caller.
     */
    public static void sendWindowInWindow(ChannelData channelData) {
        if (channelData == null) {
            return;
        }

        Map channelName = new HashMap();
        channelName.put("value", channelData.getRuName());
        LimeMetrica.reportEvent("Старт окна-в-окне", channelName);
    }

    /**
     * Works like the window-in-window report, with the same null check and no exception handling,
     * under the "Старт Chromecast" event name.
     */
    public static void sendChromeCast(ChannelData channelData) {
        if (channelData == null) {
            return;
        }

        Map channelName = new HashMap();
        channelName.put("value", channelData.getRuName());
        LimeMetrica.reportEvent("Старт Chromecast", channelName);
    }

    /**
     * Nothing checks for null here. A null channel, action or screen throws inside the try and is
     * only printed. The list holds {"источник": {screen: "name:id"}} followed by {"name:id":
     * {"экран": screen}}, and the action string is the top-level key.
     */
    public static void sendActionWithFavourite(ChannelData channel, FavouriteAction favouriteAction, FavouriteScreen screen) {
        try {
            List favoriteList = new ArrayList();

            String value = channel.getRuName() + ":" + channel.getId();

            Map screenNameSummary = new HashMap();
            Map screenName = new HashMap();
            screenName.put(screen.toString(), value);
            screenNameSummary.put("источник", screenName);
            favoriteList.add(screenNameSummary);

            Map channelNameOnList = new HashMap();
            Map screenNameOnList = new HashMap();
            screenNameOnList.put("экран", screen.toString());
            channelNameOnList.put(value, screenNameOnList);
            favoriteList.add(channelNameOnList);

            Map report = new HashMap();
            report.put(favouriteAction.toString(), favoriteList);

            LogD.d("REPORTER", "Избранное -> " + report.toString());
            LimeMetrica.reportEvent("Избранное", report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The MORE tab is not reported directly. It is sent through the MoreAction overload as
     * SCREEN_VIEWING and returns, so it appears nested under the MORE key.
     */
    public static void sendBottomBarEvent(BottomBarEvent event, boolean is_tvMode) {
        if (event == BottomBarEvent.MORE) {
            sendBottomBarEvent(MoreAction.SCREEN_VIEWING);
            return;
        }

        try {
            Map eventName = new HashMap();
            // The event name is the only key and its value is null. HashMap accepts the null, and
            // its toString prints "=null".
            eventName.put(event.toString(), null);

            LogD.d("REPORTER", "Таббар -> " + eventName.toString());
            LimeMetrica.reportEvent("Таббар", eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nests the action under the MORE tab's name, giving {MORE: {action: null}}, and sends it
     * under the same "Таббар" event name as the plain tab report.
     */
    public static void sendBottomBarEvent(MoreAction event) {
        try {
            Map eventName = new HashMap();
            eventName.put(event.toString(), null);

            Map moreAction = new HashMap();
            moreAction.put(BottomBarEvent.MORE.toString(), eventName);

            LogD.d("REPORTER", "Таббар -> " + moreAction.toString());
            LimeMetrica.reportEvent("Таббар", moreAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is always the first list entry.
     */
    public static void sendSideBarEvent(SideBarEvent event, SideBarSource source, boolean is_tvMode, String version) {
        try {
            List sideBarList = new ArrayList();

            Map sourceMap = new HashMap();
            sourceMap.put("источник", source.toString());
            sideBarList.add(sourceMap);

            // Platform entries are added for every sidebar event except SHARE and TELEGRAM, which
            // are sent with the source only.
            if (event != SideBarEvent.SHARE && event != SideBarEvent.TELEGRAM) {
                HashMap<String, Object> tvModeMap = new HashMap<>();
                CommonMethods.addPlatformOnMap(is_tvMode, tvModeMap);
                sideBarList.add(tvModeMap);
            }


            Map report = new HashMap();
            report.put(event.toString(), sideBarList);

            LogD.d("REPORTER", "Сайдбар -> " + report.toString());
            LimeMetrica.reportEvent("Сайдбар", report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports where the rating prompt was opened from. A null source throws inside the try and is
     * only printed.
     */
    public static void sendRateAppSource(RateBarSource event) {
        try {
            Map eventName = new HashMap();
            eventName.put("источник", event.toString());

            LogD.d("REPORTER", "Оценить приложение -> " + eventName.toString());
            LimeMetrica.reportEvent("Оценить приложение", eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grade is autoboxed to an Integer and sent as given, with no range check. It shares the
     * "Оценить приложение" event name with the source report and differs only in its "оценка" key.
     */
    public static void sendRateAppGrade(int event) {
        try {
            Map eventName = new HashMap();
            eventName.put("оценка", event);

            LogD.d("REPORTER", "Оценить приложение -> " + eventName.toString());
            LimeMetrica.reportEvent("Оценить приложение", eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
