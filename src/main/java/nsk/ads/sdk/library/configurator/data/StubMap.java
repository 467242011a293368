/*
 * Top level of a three-level stub catalogue: a quality name maps to a StubOneQualityMap, which
 * maps StubPriority to a StubOnePriorityArray of StubLink entries. The static helpers accept null
 * and treat it as empty, and each one delegates down a level to the matching helper of the next
 * class.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.HashMap;

public final class StubMap extends HashMap<String, StubOneQualityMap> {
    /**
     * True only if some quality holds some priority array with a non-null link; a map whose arrays
     * are all empty or hold only nulls counts as empty.
     */
    public static boolean stabMapIsNotEmpty(StubMap stubMap) {
        if (stubMap == null) {
            return false;
        } else {
            for (HashMap.Entry<String, StubOneQualityMap> entry : stubMap.entrySet()) {
                if (StubOneQualityMap.stabOneQualityMapIsNotEmpty(entry.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }

    public void resetShowedInStabMap() {
        resetShowedInStabMap(this);
    }

    public static void resetShowedInStabMap(StubMap stubMap) {
        if (stubMap != null) {
            for (HashMap.Entry<String, StubOneQualityMap> entry : stubMap.entrySet()) {
                StubOneQualityMap.resetShowedInStabOneQualityMap(entry.getValue());
            }
        }
    }

    public StubOneQualityMap getStubOneQualityMapOrEmpty(String quality) {
        return StubOneQualityMap.getStabOneQualityMapOrEmpty(this, quality);
    }

    /**
     * Durations are rounded with Math.round before the exact comparison, so 14.5 and 15.4 both
     * match 15 while 15.5 does not.
     */
    public static boolean stabMapContainsDuration(StubMap stubMap, int duration) {
        if (stubMap == null) {
            return false;
        } else {
            for (HashMap.Entry<String, StubOneQualityMap> StubMapEntry : stubMap.entrySet()) {
                StubOneQualityMap Quality = StubMapEntry.getValue();
                for (HashMap.Entry<StubPriority, StubOnePriorityArray> OneQualityEntry : Quality.entrySet()) {
                    StubOnePriorityArray Priority = OneQualityEntry.getValue();
                    for(StubLink stubLink : Priority) {
                        if (Math.round(stubLink.getDuration()) == duration) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
