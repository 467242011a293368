/*
 * Holds an ad type and position plus a map of extra query parameters; setParamsForPlaceholder
 * merges entries in, a later value replacing an earlier one for the same key and nothing ever
 * removed, and toString leaves the map out.
 */
package nsk.ads.sdk.library.configurator.data;

import android.util.ArrayMap;

import java.util.Map;

import nsk.ads.sdk.library.configurator.enums.AdType;

public class VastUrlData {
  private final AdType adType;
  private final int position;
  private final ArrayMap<String, String> paramsForPlaceholder;
  public void setParamsForPlaceholder(Map<String, String> paramsForPlaceholder) {
    this.paramsForPlaceholder.putAll(paramsForPlaceholder);
  }
  public ArrayMap<String, String> getParamsForPlaceholder() {
    return paramsForPlaceholder;
  }
  public VastUrlData(AdType adType, int position) {
    this.adType = adType;
    this.position = position;
    paramsForPlaceholder = new ArrayMap<>();
  }
  public AdType getAdType() {
    return adType;
  }
  public int getPosition() {
    return position;
  }
  @Override
  public String toString() {
    return "VastUrlData{" +
        "adType=" + adType +
        ", position=" + position +
        '}';
  }
}
