/*
 * A list of DataAds.Ad with a bounds-checked lookup and helpers that reset or query each ad's
 * availability.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.ArrayList;

public final class AdList extends ArrayList<DataAds.Ad> {
    public DataAds.Ad getOrNull(Integer index) {
        // Null, negative or past-end indexes give null instead of throwing, e.g. index 3 on a
        // 3-element list.
        if (index == null || index < 0 || index >= size()) {
            return null;
        }
        return super.get(index);
    }

    public void resetCountAvailable() {
        for (DataAds.Ad ad : this) {
            ad.resetCountAvailable();
        }
    }

    public boolean isHaveAvailable() {
        for (DataAds.Ad ad : this) {
            if (ad.isAvailable()) {
                return true;
            }
        }
        // An empty list gives false.
        return false;
    }
}
