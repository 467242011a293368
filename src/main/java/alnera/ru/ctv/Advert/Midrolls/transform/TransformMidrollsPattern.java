/*
 * Converts midroll config models from the domain package into scte35sdk data types: pattern data
 * alone or as a keyed map, beat entries keyed by ID, global beat settings, and a VPAID link with
 * its parameters. Each overload builds new result objects. A null pattern becomes a
 * default-constructed AMidrollPatternData, while the VPAID overload substitutes a fixed link and
 * an empty map for missing input.
 */
package alnera.ru.ctv.Advert.Midrolls.transform;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.domain.models.config.AdsBeatData;
import alnera.ru.domain.models.config.AdsBeatGlobalData;
import alnera.ru.domain.models.config.AdsMidrollPatternData;

import tv.alnera.scte35sdk.data.adsdata.ABeatData;
import tv.alnera.scte35sdk.data.adsdata.ABeatGlobalData;
import tv.alnera.scte35sdk.data.adsdata.AVpaidData;
import tv.alnera.scte35sdk.data.adsdata.patterns.AMidrollPatternData;

public class TransformMidrollsPattern {
    public static AMidrollPatternData transform(AdsMidrollPatternData data) {
        // A null value, including a null map value passed from the map overload, yields
        // AMidrollPatternData's default state.
        if (data == null)
            return new AMidrollPatternData();
        else
            return new AMidrollPatternData(
                    data.getTypeFinish(),
                    data.getMidToEndScte(),
                    data.getReturnToChannelIfNoAds(),
                    data.getLgType(),
                    data.getTypeStart()
            );
    }

    public static Map<String, AMidrollPatternData> transform(Map<String, AdsMidrollPatternData> map) {
        // Gson's LinkedTreeMap iterates in insertion order, so the result follows the input map's
        // entrySet order.
        Map<String, AMidrollPatternData> returnMap = new LinkedTreeMap<>();
        for (Map.Entry<String, AdsMidrollPatternData> entry : map.entrySet()) {
            returnMap.put(entry.getKey(), transform(entry.getValue()));
        }
        return returnMap;
    }

    public static Map<String, ABeatData> transform(List<AdsBeatData> list) {
        HashMap<String, ABeatData> returnMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            AdsBeatData beatData = list.get(i);
            // The key is the numeric ID as text, for example ID 5 becomes "5". Duplicate IDs keep
            // the last entry, and HashMap does not preserve list order.
            returnMap.put(String.valueOf(beatData.getId()), new ABeatData(
                    beatData.getEnabled(),
                    beatData.getLink(),
                    beatData.getLinkSound(),
                    beatData.getDelay(),
                    beatData.getDelayOld(),
                    beatData.getText(),
                    beatData.getAdsAfterValvoro()
            ));
        }
        return returnMap;

    }

    public static ABeatGlobalData transform(AdsBeatGlobalData data) {
        return new ABeatGlobalData(
                data.getEnabled(),
                data.getLink(),
                data.getLinkSound(),
                data.getAdsAfterValvoro()
        );
    }

    /**
     * Both present gives them unchanged. A link with a null map gets an empty map. A null link
     * uses the fixed link with the given map, or an empty one if the map is null.
     */
    public static AVpaidData transform(String link, HashMap<String, String> map) {
        if (link != null && map != null) return new AVpaidData(link, map);
        else if (link != null) return new AVpaidData(link, new HashMap<String, String>());
        else return new AVpaidData(
                    "https://cdn.example/vpaid.html",
                    map == null ? new HashMap<String, String>() : map
            );
    }
}
