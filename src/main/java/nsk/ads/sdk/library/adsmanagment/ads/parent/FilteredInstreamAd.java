/*
 * Holds only the ad breaks whose type matches a given string, and exposes them as an InstreamAd.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBreak;

import java.util.ArrayList;
import java.util.List;

public class FilteredInstreamAd implements InstreamAd {

    private final ArrayList<InstreamAdBreak> myInstreamAdBreak;

    public FilteredInstreamAd(ArrayList<InstreamAdBreak> instreamAdBreaks) {
        // Keeps the caller's list itself, so any later setInstreamAd adds entries to that same
        // list.
        this.myInstreamAdBreak = instreamAdBreaks;
    }

    public FilteredInstreamAd() {
        this.myInstreamAdBreak = new ArrayList<>();
    }

    public void setInstreamAd(List<InstreamAdBreak> instreamAdBreak, String adBreakType) {
        // Appends matches without clearing, so calling this twice adds the same breaks twice.
        for (int i = 0; i < instreamAdBreak.size(); i++) {
            if (instreamAdBreak.get(i).getType().equals(adBreakType)) {
                myInstreamAdBreak.add(instreamAdBreak.get(i));
            }
        }
    }

    @Override
    public List<InstreamAdBreak> getAdBreaks() {
        // Returns the live list rather than a copy.
        return myInstreamAdBreak;
    }
}
