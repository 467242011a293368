/*
 * Static helpers: package queries for browsers and other intents, network and VPN checks, device
 * probes for TV mode, WebView, tablet, picture-in-picture and casting, dp-to-pixel conversion,
 * email validation, date formatting, key-code mapping, and the mapping of age, gender and banner
 * close reasons to statistics values. Two probes keep process-wide caches: isRunOnTV fills
 * runOnTvCache once, and both WebView checks share webviewAvailable. Session keeps a random id in
 * shared preferences and renews it daily.
 */
package alnera.ru.ctv.Others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import alnera.ru.common.domain.models.enums.UserGender;
import alnera.ru.ctv.Constants.SettingsStatistic;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Values.Values;
import alnera.ru.domain.models.playlist.ChannelData;

import tv.alnera.banners.presentation.utils.CloseReason;
import tv.alnera.limemetrica.base.BannerCloseReason;

public class Utils {
    /**
     * Compared case-sensitively against a channel's owner in isValvoroOwner.
     */
    public static final String VALVORO_OWNER = "valvoro";
    /**
     * Matched exactly against the lowercase manufacturer in isPipAvailable, together with HONOR.
     */
    private static String HUAWEI = "huawei";
    private static String HONOR = "honor";
    private static final String EPG_TIME_START_FOR_STATISTICS = "dd.MM.yy, HH.mm";
    /**
     * The only input shape convertDateTime accepts; any other shape makes parse throw.
     */
    private static final String EPG_TIME_START_FROM_BACKEND = "yyyy-MM-dd HH:mm:ss";
    /**
     * Digit key codes in order, so each index equals the digit its key types.
     */
    final static int[] array = new int[] { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 };
    /**
     * Null until the first isRunOnTV call; volatile so other threads see the stored result.
     */
    private static volatile Boolean runOnTvCache;
    /**
     * Null until either WebView check has probed; both checks write it.
     */
    private static Boolean webviewAvailable;

    /**
     * Returns true at the first exported activity found. MATCH_ALL asks the package manager not to
     * filter the results. An entry whose info throws is logged and skipped.
     */
    public static boolean checkBrowser(Context context){
        boolean ok = false;

        PackageManager packageManager = context.getPackageManager();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.ru"));
        // Counts as a browser when an exported activity handles a web link.
        List<ResolveInfo> lsApps = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL);
        for (ResolveInfo info : lsApps) {
            try {
                ActivityInfo actInfo = info.activityInfo;
                if (actInfo.exported == true) {
                    ok = true;
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ok;
    }

    /**
     * The context is not read: only exact matches of the lowercase manufacturer with HUAWEI or
     * HONOR turn picture-in-picture off.
     */
    public static boolean isPipAvailable(Context context){
        String deviceName = Build.MANUFACTURER.toLowerCase();
        if((deviceName.equals(HUAWEI)) || (deviceName.equals(HONOR))){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Same scan as checkBrowser, but for any intent and with default query flags; an empty result
     * gives false.
     */
    public static boolean getAvailableApps(Context context, Intent intent){
        boolean ok = false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> lsApps = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : lsApps) {
            try {
                ActivityInfo actInfo = info.activityInfo;
                if (actInfo.exported == true) {
                    ok = true;
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ok;
    }

    @Deprecated
    public static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Inspects only the active network; when no capabilities are reported, the answer is
        // false.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

        return  capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isCorrectMail(String email) {
        // Local part is 1 to 256 letters, digits, dots, underscores or hyphens. The domain is a
        // label starting with a letter or digit, then one or more dot-led parts each starting with
        // a letter. The whole string must match.
        final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\.\\_\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z][a-zA-Z\\-]{0,25})+");

        boolean matches = emailPattern.matcher(email).matches();
        // The pattern alone lets through consecutive dots and a dot right before @, so both are
        // rejected here. A null email throws.
        boolean contains = email.contains("..") || email.contains(".@");

        return matches && !contains;
    }

    public static boolean isWebViewAvailable(Context context) {
        // Returns the cached result when one exists; otherwise it probes, which also fills the
        // cache.
        Boolean res = webviewAvailable;

        if (res != null) return res;

        return isWebViewAvailableNotCache(context);
    }

    /**
     * Always probes. Any exception from asking WebView for its default user agent counts as
     * unavailable, and the result overwrites the shared cache.
     */
    public static boolean isWebViewAvailableNotCache(Context context) {
        try {
            WebSettings.getDefaultUserAgent(context);

            webviewAvailable = true;

            return true;
        } catch (Exception e) {
            webviewAvailable = false;
            return false;
        }
    }

    /**
     * Truncates toward zero, unlike dpToPx, which rounds: at density 1.5, 3 dp gives 4 here and 5
     * there.
     */
    public static int pxFromDp(final Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // From R on, reads the display's real metrics, and requireNonNull throws if the context
        // has no display. Earlier versions cast the context to Activity, so any other context
        // throws ClassCastException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Objects.requireNonNull(context.getDisplay()).getRealMetrics(displayMetrics);
        else
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    public static boolean isRunOnTV(Context context) {
        // Only the first answer is kept, so a later change of UI mode is not seen.
        Boolean res = runOnTvCache;

        if (res != null) return res;

        res = detectRunOnTV(context);

        runOnTvCache = res;
        return res;
    }

    private static boolean detectRunOnTV(Context context) {
        try {
            // getDeviceName returns URL-encoded text, so it is decoded before it is matched
            // against Values.LIME_BOX_NAME_LIST.
            String deviceName = Uri.decode(UserAgent.getDeviceName(context));

            // A device counts as a TV when any list entry appears inside the name or the name
            // equals an entry. Failing both, the UI mode decides. Any exception means not a TV.
            for (String item : Values.LIME_BOX_NAME_LIST) {
                if (deviceName.contains(item))
                    return true;
            }

            if (Values.LIME_BOX_NAME_LIST.contains(deviceName))
                return true;

            return ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Exception e) {
            return false;
        }
    }

    public static String convertInstallTsInSecondToDate(long installTs) {
        // Seconds to milliseconds, e.g. 90 becomes 90000; the day is formatted in the default time
        // zone and locale.
        long installTsInMilliseconds = installTs * 1000;
        Date date = new Date(installTsInMilliseconds);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String getDeviceForDebugInformation(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // Upper-cases only the first letter of the manufacturer; an empty manufacturer makes
        // substring throw.
        manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
        return manufacturer + " " + getDeviceModel(context) + " (Android " + Build.VERSION.RELEASE + ")" + "\n";
    }

    /**
     * Like UserAgent.getThisDeviceName, but with no brand prefix: brand 'abc' and name 'ABC Box 2'
     * give ' box 2', then 'Box 2' once empty tokens are dropped. When the setting is missing, the
     * throw inside the try falls back to the model.
     */
    public static String getDeviceModel(Context context) {
        String modelName = Build.MODEL;

        try {
            modelName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME)
                    .toLowerCase()
                    .replace(Build.BRAND.toLowerCase(), "");
        } catch (Exception e) {
            modelName = Build.MODEL;
        }

        StringBuilder newName = new StringBuilder();
        String[] list = modelName.toLowerCase().split(" ");

        for (String s: list) {
            if (s.length() > 0) {
                newName.append(s.substring(0, 1).toUpperCase()).append(s.substring(1)).append(" ");
            }
        }
        modelName = newName.toString();
        return modelName.trim();
    }

    /**
     * Counts only Wi-Fi, cellular or Ethernet transport on the active network; a null context, no
     * active network or no capabilities give false.
     */
    public static boolean checkInternetConnection(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();

        if (network == null) return false;

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

        return networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        );
    }

    /**
     * Same check as checkInternetConnection without cellular, so mobile data alone does not count;
     * a missing connectivity service also gives false.
     */
    public static boolean isLocalCastNetwork(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) return false;

        Network network = connectivityManager.getActiveNetwork();

        if (network == null) return false;

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

        return networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        );
    }

    /**
     * Linear search of array: KEYCODE_5 gives 5 and any non-digit key gives -1. The Integer is
     * unboxed for each comparison, so null throws.
     */
    public static int keyCodeToNumberOfButton(Integer keycode){
        for(int i = 0; i < array.length; i++){
            if(array[i] == keycode){
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs a non-null context and a device that is not a TV. On API 30 (R), only devices whose
     * is_tablet resource is true pass; every other API level allows phones too.
     */
    public static boolean isCastAllow(Context context) {
        return context != null &&
                !isRunOnTV(context) && (
                        Build.VERSION.SDK_INT != Build.VERSION_CODES.R ||
                                context.getResources().getBoolean(R.bool.is_tablet)
                );
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Input that doesn't fit EPG_TIME_START_FROM_BACKEND throws DateTimeParseException; the output
     * drops seconds and uses a two-digit year.
     */
    public static String convertDateTime(String time) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(EPG_TIME_START_FROM_BACKEND);
        DateTimeFormatter formatterForStatistics = DateTimeFormatter.ofPattern(EPG_TIME_START_FOR_STATISTICS);

        LocalDateTime dateTime = LocalDateTime.parse(time, formatter);
        return dateTime.format(formatterForStatistics);
    }

    /**
     * Upper bounds are exclusive: 17 maps to the under-18 value, 18 and 24 to 18–24, 25 to 25–34,
     * and 65 or more to the last bucket. Negative ages fall in the first bucket.
     */
    public static String getResultAge(int age) {
        if (age < 18) return SettingsStatistic.userAgeEventValueTo18;

        if (age < 25) return SettingsStatistic.userAgeEventValueFrom18To24;
        if (age < 35) return SettingsStatistic.userAgeEventValueFrom25To34;
        if (age < 45) return SettingsStatistic.userAgeEventValueFrom35To44;
        if (age < 55) return SettingsStatistic.userAgeEventValueFrom45To54;
        if (age < 65) return SettingsStatistic.userAgeEventValueFrom55To64;

        return SettingsStatistic.userAgeEventValueFrom65;
    }

    /**
     * Any value other than MALE, null included, maps to the female value.
     */
    public static String getResultGender(UserGender gender) {
        if (gender == UserGender.MALE) return SettingsStatistic.userGenderEventMale;

        return  SettingsStatistic.userGenderEventFemale;
    }

    /**
     * True only when the channel has a foreign player and isValvoro is true, isMature is false,
     * date is null and status is true. A null channel or isMature throws and ends as false; a null
     * status short-circuits to false.
     */
    public static boolean isFederalChannel(ChannelData channelData, String date, Boolean isMature, Boolean status) {
        try {
            return channelData.getForeignPlayer() != null
                    && !isMature
                    && date == null
                    && channelData.isValvoro()
                    && status != null
                    && status;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null channel or owner throws inside the try and gives false.
     */
    public static boolean isValvoroOwner(ChannelData channel) {
        try {
            return channel.getOwner().equals(VALVORO_OWNER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares the int with each CloseReason value in turn; any unmatched value falls back to
     * Exit.
     */
    public static BannerCloseReason bannerCloseReasonMapToMetricaReason(int reason) {
        if (reason == CloseReason.Click.getValue()) {
            return BannerCloseReason.Click;
        }

        if (reason == CloseReason.Exit.getValue()) {
            return BannerCloseReason.Exit;
        }

        if (reason == CloseReason.EndWatch.getValue()) {
            return BannerCloseReason.EndWatch;
        }

        return BannerCloseReason.Exit;
    }

    /** The current time in milliseconds, as ad request parameters take it. */
    public static String getTimestampAsString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The session id ad requests carry instead of an advertising id: an 8-4-4-4-12 id of decimal
     * digits, kept in the preferences and renewed once a day.
     */
    public static class Session {
        private static final String SETTINGS = "MY_SETTINGS";
        private static final String SESSION_ID = "SESSION_ID_GENERATION";
        private static final String SESSION_TIME = "SESSION_GENERATION_TIME";
        private static final long DAY_MS = 86_400_000L;

        /**
         * Reuses the stored id unless no time or id is stored, or currentTime differs from the
         * stored time by a day or more in either direction. For example, stored 1000 and now
         * 86401000 differ by exactly DAY_MS, so a new id is made. apply writes asynchronously, but
         * the id is returned at once.
         */
        public static String generateSessionId(Context context, long currentTime) {
            android.content.SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
            long generationTime = settings.getLong(SESSION_TIME, 0);
            String sessionId = settings.getString(SESSION_ID, null);
            if (generationTime == 0 || sessionId == null || Math.abs(currentTime - generationTime) >= DAY_MS) {
                sessionId = newSessionId();
                settings.edit().putLong(SESSION_TIME, currentTime).putString(SESSION_ID, sessionId).apply();
            }
            return sessionId;
        }

        private static String newSessionId() {
            java.util.Random random = new java.util.Random();
            StringBuilder code = new StringBuilder();
            // Group lengths add up to 32 digits, so with four hyphens the id is 36 characters;
            // each digit is an independent draw from 0 to 9.
            int[] groups = {8, 4, 4, 4, 12};
            for (int g = 0; g < groups.length; g++) {
                if (g > 0) code.append('-');
                for (int i = 0; i < groups[g]; i++) code.append(random.nextInt(10));
            }
            return code.toString();
        }
    }
}
