package nsk.ads.sdk.library.configurator.data;

import android.util.ArrayMap;

import java.util.Map;

/**
 * Extra values of one tracker event: placeholders (regex key to value) replaced in the tracker
 * urls, and parameters appended to them. Shared by nsk and dat.
 */
public class ExtendedEventParams {
    /**
     * The getters return these live maps, so changes made through them show here.
     */
    private final ArrayMap<String, String> paramsForPlaceholder = new ArrayMap<>();
    private final ArrayMap<String, String> paramsForAppend = new ArrayMap<>();

    public ArrayMap<String, String> getParamsForPlaceholder() {
        return paramsForPlaceholder;
    }

    /**
     * Adds to the existing entries instead of replacing them. Keys that are already present get
     * the new value.
     */
    public void setParamsForPlaceholder(Map<String, String> params) {
        paramsForPlaceholder.putAll(params);
    }

    public ArrayMap<String, String> getParamsForAppend() {
        return paramsForAppend;
    }

    public void setParamsForAppend(Map<String, String> params) {
        paramsForAppend.putAll(params);
    }

    @Override
    public String toString() {
        return "ExtendedEventParams{placeholders=" + paramsForPlaceholder + ", append=" + paramsForAppend + '}';
    }
}
