/*
 * Chooses player types. A date check compares the app's first install time with a threshold scaled
 * from seconds, and getPlayerTypeBy always answers ExoPlayer. A statistics-only method reports
 * ValvoroPlayer for channels that AdsModuleManager reports as both Valvoro-owned and federal.
 */
package alnera.ru.ctv.Download.Domain.utils.player;

import android.content.Context;

import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;

public class LogicSelectionPlayer {

    /**
     * firstInstallTime is in milliseconds. Any exception while reading it leaves installDate null,
     * which makes the overload return false.
     */
    public static boolean checkDataInstallValvoroPlayer(long dayInstall, Context context) {
        Long installDate = null;
        try {
            installDate = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        }
        catch (Exception e){}
        return checkDataInstallValvoroPlayer(dayInstall, installDate);
    }

    /**
     * Returns true only when both values are non-null and dayActual is not earlier than dayInstall
     * times 1000.
     */
    public static boolean checkDataInstallValvoroPlayer(Long dayInstall, Long dayActual) {
        boolean result = false;
        if (dayActual != null && dayInstall != null) {
            try {
                // dayInstall is scaled by 1000 to milliseconds to match firstInstallTime. For
                // example, 1,700,000,000 becomes 1,700,000,000,000, and any install at or after
                // that instant returns true.
                dayInstall = dayInstall * 1000;
                if (dayActual >= dayInstall) result = true;
            } catch (Exception e) {}
        }
        return result;
    }

    public PlayerType getPlayerTypeBy() {
        return PlayerType.ExoPlayer;
    }

    /**
     ** Метод для получения типа плеера для статистики, не влияет на логику создания плеера.
     */
    public PlayerType getPlayerTypeForStatistic(ChannelData channel, Context context) {
        // Any exception from the ownership or federal checks falls back to ExoPlayer, so this
        // statistics lookup cannot throw.
        try {
            if (AdsModuleManager.isValvoroOwner(channel) && AdsModuleManager.isFederalChannel(context, channel))
                return PlayerType.ValvoroPlayer;
            else return PlayerType.ExoPlayer;
        } catch (Exception e) {
            return PlayerType.ExoPlayer;
        }
    }
}
