/*
 * Stores the app's data as Gson JSON strings in the single private SharedPreferences file named by
 * MY_PREF, under fixed keys: the channel list response, a validity string, favourite channels, two
 * EPG index lists and one programme list per channel. saveEpg is the EPG entry point. It refreshes
 * the "channelId:expiry" index, writes the channel's programmes under "id=" plus the id, and for
 * valvoro channels also records the bare id in a second list. Loaders use TypeToken for generic
 * types. The EPG lists, validity string and response come back null when absent, while
 * loadFavChannels falls back to an empty list. Favourite changes reload, modify and rewrite the
 * whole list, and the nested Channel class keeps last-channel state through DefaultMethods.
 */
package alnera.ru.mathlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import alnera.ru.datachannels.ChannelList;
import alnera.ru.datachannels.EpgProgramm;

public class FileManager {


    /**
     * Name of the preferences file that every method here opens with MODE_PRIVATE.
     */
    public static String MY_PREF = "data";


    /**
     * Key holding the serialized ChannelList written by saveResponse and read by loadResponse.
     */
    private static String DATA = "data_0";

    private static String VALID = "valid";

    private static String FAV_LIST = "fav";

    /**
     * Key for the EPG index, a JSON array of "channelId:expirySeconds" strings.
     */
    private static String EPG_LIST = "epg_list_0";
    /**
     * Key for the JSON array of bare valvoro channel ids, with no expiry part.
     */
    private static String EPG_VALVORO_LIST = "epg_valvoro_list_0";
    /**
     * Prefix of per-channel programme keys, so channel "42" is stored under "id=42".
     */
    private static String EPG_ADD = "id=";


    /**
     * Replaces the whole stored index with the given list; saveEpg calls it after editing the
     * loaded copy.
     */
    public static void saveEpgList(Context context, List<String> list) {
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        // json

        Gson gson = new Gson();

        String responseString = gson.toJson(list);

        ed.putString(EPG_LIST, responseString);
        ed.apply();
        ed.commit();

    }

    public static void saveValvoroEpgList(Context context, List<String> list) {
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        // json

        Gson gson = new Gson();

        String responseString = gson.toJson(list);

        ed.putString(EPG_VALVORO_LIST, responseString);
        ed.apply();
        ed.commit();

    }

    /**
     * Replaces the channel's index entry with a fresh expiry, then stores its programmes, and for
     * an important valvoro channel also adds its id to the valvoro list.
     */
    public static void saveEpg(Context context, String channelId, List<EpgProgramm> epgProgramms, boolean isValvoro, boolean isImportant) {
        // A valvoro EPG is stored only when it is marked important; otherwise nothing is written.
        if (isValvoro && !isImportant) {
            return;
        }
        // Null here means the index was never saved, so a new list is started.
        List<String> epgList = loadEpgList(context);
        if (epgList == null) {
            epgList = new ArrayList<>();
        }
        for (int i = 0; i < epgList.size(); i++) {
            // The id is the text before the first colon, e.g. "42:90000" gives "42", compared
            // exactly with channelId.
            String id = epgList.get(i).split(":")[0];
            if (id.equals(channelId)) {
                epgList.remove(i);
            }
        }

        // entry is "id:expiry", expiry is one day ahead in seconds
        epgList.add(channelId + ":" + (System.currentTimeMillis() / 1000 + 86400));

        // Index and programmes are saved by two separate edits; a save made at 1000 seconds gets
        // the entry "id:87400".
        saveEpgList(context, epgList);
        saveEpgFromId(context, channelId, epgProgramms);

        // Only reached when isImportant is true, because the first check returned early for
        // unimportant valvoro data.
        if (isValvoro) {
            List<String> epgValvoroList = loadValvoroEpgList(context);
            if (epgValvoroList == null) {
                epgValvoroList = new ArrayList<>();
            }
            // The valvoro list holds bare channel ids without expiry and never holds duplicates.
            boolean contains = epgValvoroList.contains(channelId);
            if (!contains) {
                epgValvoroList.add(channelId);
            }

            saveValvoroEpgList(context, epgValvoroList);
        }
    }

    /**
     * Returns the Gson-parsed index, or null when the key has never been written.
     */
    public static List<String> loadEpgList(Context context) {
        ArrayList<String> channelList = null;
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        String json = sp.getString(EPG_LIST, null);

        if (json != null) {
            // The anonymous TypeToken subclass captures the generic List<String> type that a plain
            // class literal cannot express.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            channelList = gson.fromJson(json, type);
        }
        return channelList;
    }

    public static List<String> loadValvoroEpgList(Context context) {
        ArrayList<String> channelList = null;
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        String json = sp.getString(EPG_VALVORO_LIST, null);

        if (json != null) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            channelList = gson.fromJson(json, type);
        }

        return channelList;
    }


    /**
     * Called only from saveEpg; an OutOfMemoryError while serializing a large list is caught and
     * printed, so nothing is written and saveEpg goes on.
     */
    private static void saveEpgFromId(Context context, String id, List<EpgProgramm> list) {
        try {
            SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // json
            Gson gson = new Gson();
            String responseString = gson.toJson(list);
            ed.putString(EPG_ADD + id, responseString);
            ed.apply();
            ed.commit();
        } catch (OutOfMemoryError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Stores an empty string rather than removing the key, so the key stays present for this id.
     */
    public static void clearEpgFromId(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(EPG_ADD + id, "");
        ed.apply();
        ed.commit();
    }

    /**
     * Parses whatever string is stored under "id=" plus the id, with no check of its own for a
     * missing or empty value.
     */
    public static List<EpgProgramm> loadEpgFromId(Context context, String id) {
        List<EpgProgramm> epgProgrammList;
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        String json = sp.getString(EPG_ADD + id, null);
        Type typ = new TypeToken<List<EpgProgramm>>() {
        }.getType();
        Gson gson = new Gson();
        epgProgrammList = gson.fromJson(json, typ);

        return epgProgrammList;
    }


    /**
     * Stores the value as a raw string without JSON encoding.
     */
    public static void saveValid(Context context, String valid) {
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(VALID, valid);
        ed.apply();
        ed.commit();
    }

    public static String loadValid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MY_PREF,
                Context.MODE_PRIVATE);
        // Null when saveValid has never run.
        return sp.getString(VALID, null);
    }

    /**
     * Overwrites any previously stored response under DATA.
     */
    public static void saveResponse(Context context, ChannelList channelListResponse) {
        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        // json

        Gson gson = new Gson();

        String responseString = gson.toJson(channelListResponse);

        ed.putString(DATA, responseString);
        ed.apply();
        ed.commit();
    }

    /**
     * Takes the preferences object directly, so callers must pass the MY_PREF file for DATA to be
     * found; any exception while parsing yields null, the same as an absent key.
     */
    public static ChannelList loadResponse(SharedPreferences sp) {
        ChannelList channelList;
        try {
            String json = sp.getString(DATA, null);
            if (json != null) {
                Type type = new TypeToken<ChannelList>() {
                }.getType();
                Gson gson = new Gson();
                channelList = gson.fromJson(json, type);

                return channelList;
            } else
                return null;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static List<alnera.ru.datachannels.Channel> loadFavChannels(Context context) {

        // Starting from an empty list means a missing key or a parse failure returns an empty list
        // rather than null.
        ArrayList<alnera.ru.datachannels.Channel> channelList = new ArrayList<>();

        SharedPreferences sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);

        try {
            Gson gson = new Gson();

            String json = sp.getString(FAV_LIST, null);

            Type type = new TypeToken<List<alnera.ru.datachannels.Channel>>() {
            }.getType();

            if (json != null) {
                channelList = gson.fromJson(json, type);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return channelList;
    }


    /**
     * Takes the preferences object directly and replaces the whole favourite list.
     */
    public static void saveFavChannels(SharedPreferences sp, List<alnera.ru.datachannels.Channel> favList) {

        SharedPreferences.Editor ed = sp.edit();

        Gson gson = new Gson();

        String json = gson.toJson(favList);

        ed.putString(FAV_LIST, json);
        ed.apply();
        ed.commit();
    }

    /**
     * Matches favourites by getId equality; a NullPointerException from a null id is caught per
     * element, and the list is written back only when it was non-empty.
     */
    public static void delFavChannel(Context context, alnera.ru.datachannels.Channel channel) {

        SharedPreferences.Editor ed = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();

        List<alnera.ru.datachannels.Channel> favList = loadFavChannels(context);

        if (favList != null && favList.size() > 0) {
            for (int i = 0; i < favList.size(); i++) {
                try {
                    if (favList.get(i).getId().equals(channel.getId()))
                        favList.remove(i);
                } catch (NullPointerException ignored) {
                    ignored.printStackTrace();
                }
            }

            Gson gson = new Gson();

            String json = gson.toJson(favList);

            ed.putString(FAV_LIST, json);
            ed.apply();
            ed.commit();
        }
    }

    /**
     * Appends without checking for an existing id, so adding the same channel twice stores it
     * twice.
     */
    public static void addFavChannel(Context context, alnera.ru.datachannels.Channel channel) {
        SharedPreferences.Editor ed = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        List<alnera.ru.datachannels.Channel> favList = loadFavChannels(context);

        if (favList == null) {
            favList = new ArrayList<>();
        }

        favList.add(channel);

        Gson gson = new Gson();

        String json = gson.toJson(favList);

        ed.putString(FAV_LIST, json);
        ed.apply();
        ed.commit();
    }

    /**
     * This nested Channel shadows the simple name, which is why the outer methods write
     * alnera.ru.datachannels.Channel in full.
     */
    public static class Channel {
        private static String LAST_CHANNEL = "LAST_CHANNEL_KEY";

        private static String IS_FOREIGN = "IS_FOREIGN";


        public static void setLastChannelId(Context context, String channelId, String sourceId) {
            // Stored as "channelId:sourceId", e.g. channel "5" from source "2" becomes "5:2".
            DefaultMethods.setDefaultStringValue(context, channelId + ":" + sourceId, LAST_CHANNEL);
        }

        public static String getLastChannelId(Context context) {
            // The fallback " : " keeps the same colon-separated shape when nothing was stored.
            return DefaultMethods.getDefaultStringValue(context, " : ", LAST_CHANNEL);
        }

        public static void setLastChannelIsForeign(Context context, boolean isForeign) {
            DefaultMethods.setDefaultStringValue(context, String.valueOf(isForeign), IS_FOREIGN);
        }

        /**
         * Returns the string "true" or "false" written by the setter, or null if it was never set.
         */
        public static String getLastChannelIsForeign(Context context) {
            return DefaultMethods.getDefaultStringValue(context, null, IS_FOREIGN);
        }

    }

}
