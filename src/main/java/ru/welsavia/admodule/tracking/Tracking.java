/*
 * Immutable value pairing a tracking type with a URL; equality and hash code compare both strings
 * null-safely, so two instances with equal (or both null) fields can stand in for each other as
 * map keys or set members.
 */
package ru.welsavia.admodule.tracking;

public class Tracking {

    private final String mType;
    private final String mUrl;

    public Tracking(String type, String url) {
        mType = type;
        mUrl = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tracking)) return false;

        Tracking tracking = (Tracking) o;

        if (mType != null ? !mType.equals(tracking.mType) : tracking.mType != null) return false;
        if (mUrl != null ? !mUrl.equals(tracking.mUrl) : tracking.mUrl != null) return false;

        return true;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the multiplier 31, treating null as 0; e.g. both
        // fields null gives 0.
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Tracking {" +
                "\nmType='" + mType + '\'' +
                ", \nmUrl='" + mUrl + '\'' +
                "\n}";
    }
}
