/*
 * Middle level of the stub catalogue, mapping each StubPriority to its StubOnePriorityArray for
 * one quality. Its static helpers accept nulls and treat missing entries as empty, and they
 * delegate emptiness checks and flag resets to StubOnePriorityArray.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.HashMap;

public final class StubOneQualityMap extends HashMap<StubPriority, StubOnePriorityArray> {

    public StubOneQualityMap() {}

    public StubOneQualityMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Returns the stored map when the quality exists, otherwise a fresh empty map that is not
     * inserted into stabMap, so writes to it are not kept.
     */
    public static StubOneQualityMap getStabOneQualityMapOrEmpty(StubMap stabMap, String qualityName) {
        if (stabMap == null || qualityName == null || stabMap.get(qualityName) == null) {
            return new StubOneQualityMap();
        }
        else {
            return stabMap.get(qualityName);
        }
    }

    /**
     * True as soon as one priority array holds a non-null link.
     */
    public static boolean stabOneQualityMapIsNotEmpty(StubOneQualityMap stabOneQualityMap) {
        if (stabOneQualityMap == null) {
            return false;
        }
        else {
            for (HashMap.Entry<StubPriority, StubOnePriorityArray> OneQualityEntry :
                    stabOneQualityMap.entrySet()) {
                if (StubOnePriorityArray.stabOnePriorityArrayIsNotEmpty(OneQualityEntry.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Combines lookup and check: a null map, a null quality name or a missing quality gives false.
     */
    public static boolean stabOneQualityMapIsNotEmpty(StubMap stabMap, String qualityName) {
        StubOneQualityMap stubOneQualityMap = getStabOneQualityMapOrEmpty(stabMap, qualityName);
        return stabOneQualityMapIsNotEmpty(stubOneQualityMap);
    }

    public static void resetShowedInStabOneQualityMap(StubOneQualityMap stubOneQualityMap) {
        if (stubOneQualityMap != null) {
            for (HashMap.Entry<StubPriority, StubOnePriorityArray> entry : stubOneQualityMap.entrySet()) {
                StubOnePriorityArray.resetShowedInStabOnePriorityArray(entry.getValue());
            }
        }
    }

    public StubOnePriorityArray getStabOnePriorityArrayOrEmpty(StubPriority priority) {
        return StubOnePriorityArray.getStubOnePriorityArrayOrEmpty(this, priority);
    }
}
