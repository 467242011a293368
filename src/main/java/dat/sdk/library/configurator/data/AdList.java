/*
 * A list of ads with a bounds-checked lookup and helpers that reset or query each element's
 * availability.
 */
package dat.sdk.library.configurator.data;

import java.util.ArrayList;

import nsk.ads.sdk.library.configurator.data.DataAds;

public final class AdList
        extends ArrayList<DataAds.Ad>
{
    public DataAds.Ad getOrNull(Integer index)
    {
        // Null, negative or too-large indexes return null instead of throwing, for example index 3
        // on a three-element list.
        if(index == null || index < 0 || index >= size())
        {
            return null;
        }

        return super.get(index);
    }

    public void resetCountAvailable()
    {
        for(DataAds.Ad ad: this)
        {
            ad.resetCountAvailable();
        }
    }

    public boolean isHaveAvailable()
    {
        for(DataAds.Ad ad: this)
        {
            if(ad.isAvailable())
            {
                return true;
            }
        }

        return false;
    }
}
