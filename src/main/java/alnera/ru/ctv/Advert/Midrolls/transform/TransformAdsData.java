/*
 * Converts domain AdsData config objects into the scte35sdk AData type, either one at a time or a
 * whole list.
 */
package alnera.ru.ctv.Advert.Midrolls.transform;

import java.util.ArrayList;

import alnera.ru.domain.models.config.AdsData;

import tv.alnera.scte35sdk.data.adsdata.AData;

public class TransformAdsData {
    public static AData transform(AdsData data) {
        // Getters are passed positionally in AData's constructor order. A null data argument
        // throws at data.getId().
        return new AData(
                data.getId(),
                data.getUrl(),
                data.getOnline(),
                data.getArchive(),
                data.getTypeSdk(),
                data.getTypeIdentity(),
                data.getTypeBlock(),
                data.getTypeDevice(),
                data.getOrientation(),
                data.getCode(),
                data.getEnableCache(),
                data.getWindow(),
                data.getChannels(),
                data.getSort(),
                data.getWidthPercent(),
                data.getAdParams(),
                data.getOwner()
        );
    }


    /**
     * Keeps the input order and gives an empty list for empty input. Each element is mapped
     * through the single-object overload.
     */
    public static ArrayList<AData> transform(ArrayList<AdsData> adsData) {
        ArrayList<AData> list = new ArrayList<>();
        for (int i = 0; i < adsData.size(); i++) {
            list.add(transform(adsData.get(i)));
        }
        return list;
    }
}
