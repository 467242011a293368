/*
 * List of StubLink entries for one priority, with null-tolerant static helpers used by the map
 * levels above and instance queries over its links. getShowCountListAscending yields the distinct
 * show counts among eligible links, filter returns a new list of links meeting all given criteria,
 * and sortByDurationDescending returns a sorted copy; none of these three changes the list itself.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class StubOnePriorityArray extends ArrayList<StubLink> {
    public StubOnePriorityArray() {}

    public StubOnePriorityArray(Collection<? extends StubLink> collection) {
        super(collection);
    }

    /**
     * Returns the stored list itself when present, so changes to it affect the map; otherwise it
     * returns a new empty list that is not added to the map.
     */
    public static StubOnePriorityArray getStubOnePriorityArrayOrEmpty(StubOneQualityMap stubOneQualityMap,
                                                                      StubPriority priority) {
        if (stubOneQualityMap == null || priority == null || stubOneQualityMap.get(priority) == null) {
            return new StubOnePriorityArray();
        }
        else {
            return stubOneQualityMap.get(priority);
        }
    }

    /**
     * Counts null elements as absent, so a list holding only nulls is reported empty.
     */
    public static boolean stabOnePriorityArrayIsNotEmpty(StubOnePriorityArray stabOnePriorityArray) {
        if (stabOnePriorityArray == null) {
            return false;
        }
        else {
            for (StubLink stubLink : stabOnePriorityArray) {
                if (stubLink != null) {
                    return true;
                }
            }
            return false;
        }
    }

    public static void resetShowedInStabOnePriorityArray(StubOnePriorityArray stubOnePriorityArray) {
        if (stubOnePriorityArray != null) {
            for (StubLink stubFile : stubOnePriorityArray) {
                stubFile.resetShowed();
            }
        }
    }

    /**
     * Builds a sorted list of distinct show counts by insertion, with Integer.MAX_VALUE as a
     * sentinel at the end so every smaller count finds a slot before it; the sentinel is removed
     * before returning. withShowed of null or true includes showed links, false excludes them, and
     * a null maxDuration drops the duration limit. Example: eligible counts 2, 0, 2, 1 give [0, 1,
     * 2].
     */
    public List<Integer> getShowCountListAscending(Double maxDuration, Boolean withShowed) {
        List<Integer> resultList = new ArrayList<>();
        resultList.add(Integer.MAX_VALUE);
        for (StubLink stubLink : this) {
            if ( (!stubLink.isShowed() || withShowed == null || withShowed)
                    && (maxDuration == null || stubLink.getDuration() <= maxDuration) ) {
                Integer targetShowCount = stubLink.getShowCount();

                int resultSize = resultList.size();
                // resultSize is read before the loop, but each insertion is followed by break, so
                // the grown list is never walked past its old end.
                for (int i = 0; i < resultSize; i++) {
                    Integer item = resultList.get(i);
                    if (targetShowCount.equals(item)) {
                        break;
                    } else {
                        if (targetShowCount < item) {
                            resultList.add(i, targetShowCount);
                            break;
                        }
                    }
                }
            }
        }
        resultList.remove(resultList.size() - 1);

        return resultList;
    }

    /**
     * Each null argument disables its criterion and the rest must all hold; duration matches
     * exactly via Double.equals, while countShowedMax and maxTime are inclusive upper bounds.
     */
    public StubOnePriorityArray filter(Boolean isShowed, Integer countShowed, Double duration, Integer countShowedMax,
                                       Double maxTime) {
        StubOnePriorityArray result = new StubOnePriorityArray();
        for (StubLink stubLink : this) {
            if ( ( isShowed == null || isShowed.equals(stubLink.isShowed()) )
                    && ( countShowed == null || countShowed.equals(stubLink.getShowCount()) )
                    && ( duration == null || duration.equals(stubLink.getDuration()) )
                    && ( countShowedMax == null || countShowedMax >= stubLink.getShowCount() )
                    && ( maxTime == null || maxTime >= stubLink.getDuration() )
            ) {
                result.add(stubLink);
            }
        }
        return result;
    }

    /**
     * Sorts a copy and leaves this list's order unchanged; the StubLink objects are shared, not
     * copied.
     */
    public StubOnePriorityArray sortByDurationDescending() {
        StubOnePriorityArray result = new StubOnePriorityArray(this);
        Collections.sort(result, new StubLink.DurationComparatorDescending());
        return result;
    }
}
