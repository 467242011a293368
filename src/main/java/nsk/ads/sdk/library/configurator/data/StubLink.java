/*
 * One stub entry with an id, URL and duration, plus two pieces of mutable state: a showCount that
 * only grows and a showed flag that resetShowed clears. Natural ordering is by duration ascending,
 * and the nested comparator gives the descending order.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.Comparator;

public class StubLink implements Comparable<StubLink>{
    private final int stubId;
    private final String url;
    private final double duration;
    private int showCount;
    private boolean showed;

    public StubLink(int id, String url,  double duration) {
        this.stubId = id;
        this.url = url;
        this.duration = duration;
        this.showCount = 0;
        this.showed = false;
    }

    /**
     * Counts a showing and returns the URL in one step, with the same state change as show.
     */
    public String getUrlAndShow() {
        showCount++;
        showed = true;
        return url;
    }
    public int getStubId() {
        return stubId;
    }
    public int getShowCount() {
        return showCount;
    }
    public double getDuration() { return duration; }
    public String getStubUrl() {
        return url;
    }
    public void show() {
        showCount++;
        showed = true;
    }
    public boolean isShowed() {
        return showed;
    }
    /**
     * Clears only the flag; showCount is kept, so counts accumulate across resets.
     */
    public void resetShowed() {
        showed = false;
    }

    @Override
    public int compareTo(StubLink o1) {
        return Double.compare(this.duration, o1.duration);
    }

    /**
     * Reverses Double.compare by negating it: durations 10 and 30 compare as positive, which
     * places 30 first.
     */
    public static class DurationComparatorDescending implements Comparator<StubLink> {
        @Override
        public int compare(StubLink first, StubLink second) {
            return Double.compare(first.duration, second.duration) * -1;
        }
    }

    @Override
    public String toString() {
        return "StubLink" + "{" +
                "id='" + stubId + '\'' +
                ", url=" + url +
                ", duration=" + duration +
                ", showCount=" + showCount +
                ", showed=" + showed +
                '}';
    }
}
