/*
 * Stores per-channel midroll timestamps as longs in one private SharedPreferences file, and uses
 * them to decide whether a new ad marker may start a midroll. Each key is a prefix constant joined
 * with the channel id, so every id has its own start slot and end slot. Until the setters have run
 * for an id, the check sees only the default value of zero.
 */
package tv.alnera.scte35sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import tv.alnera.scte35sdk.values.PrefConst;

public class PrefManager {

    public static void setTimeMidroll(Context context, String id, long time) {
        setDefaultLongValue(context, time, PrefConst.TIME_MIDROLL + id);
    }

    public static void setTimeMidrollEnd(Context context, String id, long timeEnd) {
        setDefaultLongValue(context, timeEnd, PrefConst.TIME_MIDROLL_EXIT_USER + id);
    }

    /**
     * A marker passes when it falls before the stored end time (or no end is stored), or when it
     * comes more than interval ms after the stored start. For example, with start 1000 and
     * interval 600000, a marker at 700000 passes because 699000 > 600000. A missing start reads as
     * 0, so the gap is then the raw marker time.
     */
    public static boolean isTimeMidrollAllow(Context context, String id, long adMarkerTimeMs, long interval) {
        return isMidrollOverThisChannel(context, id, adMarkerTimeMs)
                || adMarkerTimeMs - getDefaultLongValue(context, 0, PrefConst.TIME_MIDROLL + id) > interval;
    }

    private static boolean isMidrollOverThisChannel(Context context, String id, long adMarkerTimeMs) {
        long timeEnd = getDefaultLongValue(context, 0, PrefConst.TIME_MIDROLL_EXIT_USER + id);
        // Zero means no end time has been saved for this id, which lets the marker through.
        return timeEnd == 0 || adMarkerTimeMs < timeEnd;
    }

    public static long getDefaultLongValue(Context context, long defaultValue, String name) {
        SharedPreferences shared = context.getSharedPreferences(PrefConst.MIDROLL_SETTINGS, Context.MODE_PRIVATE);
        return shared.getLong(name, defaultValue);
    }

    public static void setDefaultLongValue(Context context, long value, String name) {
        SharedPreferences.Editor shared = context.getSharedPreferences(PrefConst.MIDROLL_SETTINGS, Context.MODE_PRIVATE).edit();
        shared.putLong(name, value);
        shared.apply();
        shared.commit();
    }
}
