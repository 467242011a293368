/*
 * Decides which player type to report or use for a channel, and keeps one boolean flag in the
 * app's private shared preferences. getPlayerTypeForStatistic asks AdsModuleManager whether a
 * channel is owned and federal. checkDataInstallValvoroPlayer compares the app's first install
 * time with a cutoff and writes the flag through Prefs. isChannelDataCorrect checks a channel's
 * foreign player data, and getPlayerTypeBy reports ExoPlayer for every input.
 */
package alnera.ru.ctv.VideoPlayer.Players;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.datachannels.Channel;
import alnera.ru.mathlibrary.FileManager;
import alnera.ru.mathlibrary.SettingsManager;

public class LogicSelectionPlayer {

    private boolean isСanUseForeignPlayer(Channel.ForeignPlayer foreignPlayer) {

        return foreignPlayer.isCanUseForeignPlayer();
    }

    /**
     * Reads and writes the flag under a single key in the preferences file named by
     * FileManager.MY_PREF; with a null context the setter does nothing and the getter returns
     * false.
     */
    public static class Prefs {
        private static final String CLEAR_APP_DATA = "NEW_CLEAR_APP_DATA";

        public static void setIsClearAppData(Context context, final boolean isClear) {
            if (context != null) {
                SharedPreferences sharedPref = context.getSharedPreferences(FileManager.MY_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(CLEAR_APP_DATA, isClear);
                editor.apply();
                editor.commit();
            }
        }

        public static boolean getIsClearAppData(Context context) {
            if (context != null) {
                SharedPreferences pref = context.getSharedPreferences(FileManager.MY_PREF, Context.MODE_PRIVATE);
                return pref.getBoolean(CLEAR_APP_DATA, false);
            }
            return false;
        }
    }

    /**
     * Only a channel that is Valvoro-owned and federal reports ValvoroPlayer; every other case,
     * including any exception, reports ExoPlayer.
     */
    public PlayerType getPlayerTypeForStatistic(Channel c, Context context) {
        try {
            // Ownership is checked first, so the federal lookup, the only one that takes the
            // context, runs only for owned channels.
            if (!AdsModuleManager.isValvoroOwner(c)) {
                return PlayerType.ExoPlayer;
            }

            if (AdsModuleManager.isFederalChannel(context, c)) {
                return PlayerType.ValvoroPlayer;
            }
            return PlayerType.ExoPlayer;
        } catch (Exception ex) {
            return PlayerType.ExoPlayer;
        }
    }

    /**
     * Scales the cutoff from seconds to milliseconds to match firstInstallTime, e.g. 1,000,000 s
     * becomes 1,000,000,000 ms. An install before the cutoff stores false in the flag and returns
     * false, an install at or after it returns true, and any exception returns false.
     */
    public static boolean checkDataInstallValvoroPlayer(final long dateWithoutValvoroInSec, Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long dateWithoutValvoroInMilliSec = dateWithoutValvoroInSec * 1000L;
            if (firstInstallTime < dateWithoutValvoroInMilliSec) {
                setDataIsClear(context, false);
            } else {
                if (firstInstallTime < dateWithoutValvoroInMilliSec && !Prefs.getIsClearAppData(context)) return false;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void setDataIsClear(Context context, boolean isClear) {
        Prefs.setIsClearAppData(context, isClear);
    }

    private boolean isHaveSubscriptionOrPremiumOrDisableAds(Context context) {
        return true;
    }

    /**
     * Returns false while the additional video parameters setting is on, and true in every other
     * case.
     */
    public boolean isCanUseForeignPlayer(Context context) {
        if (SettingsManager.getAdditionalVideoParameters(context)) return false;
        if (isHaveSubscriptionOrPremiumOrDisableAds(context)) return true;

        return true;
    }

    /**
     * Accepts only the sdk value "vitrinatv" together with a URL that is non-null, non-empty and
     * not the text "null"; e.g. sdk "vitrinatv" with url "null" gives false.
     */
    public boolean isChannelDataCorrect(Channel.ForeignPlayer foreignPlayer) {
        if (foreignPlayer == null) return false;
        String sdk = foreignPlayer.getSdk();
        String url = foreignPlayer.getUrl();
        if (sdk == null) return false;
        if (sdk.equals("vitrinatv") && url != null && url.length() > 0 && !url.equals("null"))
            return true;
        return false;
    }

    public PlayerType getPlayerTypeBy(Channel c, Context context, boolean isInPIP){
        return PlayerType.ExoPlayer;
    }
}
