package nsk.ads.sdk.library.configurator.data;

import java.util.HashMap;

import nsk.ads.sdk.library.configurator.enums.AdType;

/**
 * The ads configuration: the list of ads of each ad type. Shared by nsk and dat.
 */
public final class AdsMap extends HashMap<AdType, AdList> {
}
