/*
 * Turns tracker URL templates, keyed by TrackerEnum, into ready tracker URLs by filling {{NAME}}
 * placeholders with device and SDK values. The constructor does the main pass: for each key in
 * TrackerParser's list that the given map holds, every URL goes through replaceStaticParams and,
 * when EverestParams are given, a second case-insensitive set, and the result is stored as a new
 * Track. getTracker then hands out a stored Track, and getTrackerUrls fills the per-event
 * {{EVENTTS}} timestamp into a copy of its URLs. Values from NskConfiguration and GlobalParamsSdk
 * are read each time a replacement runs.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nsk.ads.sdk.library.configurator.NskConfiguration;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.parcer.TrackerParser;
import dat.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;

public class TrackerHash implements Serializable {
  /**
   * Prepared Tracks, filled only by the constructor; a key is present only if it was both in
   * TrackerParser's list and in the map passed in, so a lookup for any other key returns null.
   */
  private final HashMap<TrackerEnum, Track> trackerHashMap = new HashMap<>();
  /**
   * Builds a fresh map on each call for six event types; a type with no stored Track gets no entry
   * rather than an empty list, so callers must check for absence.
   */
  public HashMap<TrackerEnum, ArrayList<String>> getTrackerEnumStringHashMap(GlobalParamsSdk globalParamsSdk) {
    HashMap<TrackerEnum, ArrayList<String>> trackerTrackerStringHashMap = new HashMap<>();
    putTrackerUrlToHashMap(trackerTrackerStringHashMap, TrackerEnum.CONTENT_END, globalParamsSdk);
    putTrackerUrlToHashMap(trackerTrackerStringHashMap, TrackerEnum.PAUSE_END, globalParamsSdk);
    putTrackerUrlToHashMap(trackerTrackerStringHashMap, TrackerEnum.HEARTBEAT, globalParamsSdk);
    putTrackerUrlToHashMap(trackerTrackerStringHashMap, TrackerEnum.FIRST_PLAY_OR_AD, globalParamsSdk);
    putTrackerUrlToHashMap(trackerTrackerStringHashMap, TrackerEnum.STREAM_FAIL, globalParamsSdk);
    putTrackerUrlToHashMap(trackerTrackerStringHashMap, TrackerEnum.ERROR, globalParamsSdk);
    return trackerTrackerStringHashMap;
  }
  private void putTrackerUrlToHashMap(HashMap<TrackerEnum, ArrayList<String>> trackerHashMap, TrackerEnum trackers,
                                      GlobalParamsSdk globalParamsSdk) {
    // The parameter shadows the field: the Track is read from this object's prepared map through
    // this, while the filled list goes into the caller's map passed as trackerHashMap.
    Track track = this.trackerHashMap.get(trackers);
    if (track != null) {
      ArrayList<String> strings = new ArrayList<>();
      for (String url : track.getTrackerUrls()) {
        // These patterns are case-sensitive, so only exact upper-case placeholders such as
        // {{GAID}} are replaced; {{IFA}} takes the identifier chosen by getIfa.
        strings.add(url.replaceAll("\\{\\{NSC_ID\\}\\}", NskConfiguration.getNscId())
            .replaceAll("\\{\\{GAID\\}\\}", globalParamsSdk.getGaid())
            .replaceAll("\\{\\{SID\\}\\}", NskConfiguration.getSsid())
            .replaceAll("\\{\\{HUAWEI_OAID\\}\\}", globalParamsSdk.getHuaweiOaid())
            .replaceAll("\\{\\{LMT\\}\\}", globalParamsSdk.getLmt())
            .replaceAll("\\{\\{BUNDLEID\\}\\}", globalParamsSdk.getBundleId())
            .replaceAll("\\{\\{IFA\\}\\}", getIfa(globalParamsSdk))
            .replaceAll("\\{\\{IFATYPE\\}\\}", globalParamsSdk.getIfatype())
            .replaceAll("\\{\\{UID\\}\\}", globalParamsSdk.getUid())
            .replaceAll("\\{\\{BIGSCREEN\\}\\}", NskConfiguration.isBigScreenStr()));
      }
      trackerHashMap.put(trackers, strings);
    }
  }
  public TrackerHash(HashMap<TrackerEnum,
      Track> trackerHashMap, GlobalParamsSdk globalParamsSdk, EverestParams everestParams) {
    initTrackerHashMap(trackerHashMap, globalParamsSdk, everestParams);
  }
  private void initTrackerHashMap(HashMap<TrackerEnum, Track> trackerHashMap,
                                  GlobalParamsSdk globalParamsSdk, EverestParams everestParams) {
    // Only keys from this list are copied; a Track stored under any other key in the input map is
    // dropped.
    List<TrackerEnum> trackerEnumList = TrackerParser.getTrackerEnumList();
    for (int i = 0; i < trackerEnumList.size(); i++) {
      Track track = trackerHashMap.get(trackerEnumList.get(i));
      if (track != null) {
        ArrayList<String> strings = new ArrayList<>();
        for (String url : track.getTrackerUrls()) {
          strings.add(prepareUrl(url, globalParamsSdk, everestParams));
        }
        // A new Track around a new list is stored, so the caller's Track and its list stay as they
        // were.
        this.trackerHashMap.put(trackerEnumList.get(i), new Track(strings));
      }
    }
  }
  private String prepareUrl(String url, GlobalParamsSdk globalParamsSdk, EverestParams everestParams) {
    // Static placeholders are filled first for every URL; with null everestParams that is the
    // whole result.
    url = replaceStaticParams(url, globalParamsSdk);
    // The (?i) flag makes these matches case-insensitive, so {{sdk_version}} is replaced as well
    // as {{SDK_VERSION}}; both {{REFERER_DOMAIN}} and {{VITRINA_SLUG}} take the slug, and
    // {{AD_VID}} takes the GAID.
    return everestParams != null ? url
        .replaceAll("(?i)\\{\\{VITRINA_UID\\}\\}", everestParams.getValvoroUid())
        .replaceAll("(?i)\\{\\{REFERER_DOMAIN\\}\\}", everestParams.getValvoroSlug())
        .replaceAll("(?i)\\{\\{VITRINA_SLUG\\}\\}", everestParams.getValvoroSlug())
        .replaceAll("(?i)\\{\\{SDK_VERSION\\}\\}", everestParams.getValvoroSdkVersion())
        .replaceAll("(?i)\\{\\{CHANNEL_SLUG\\}\\}", everestParams.getChannelSlug())
        .replaceAll("(?i)\\{\\{CONTRACTOR_PROJECT_ID\\}\\}", everestParams.getContractorProjectId())
        .replaceAll("(?i)\\{\\{CONTRACTOR_SEASON_ID\\}\\}", everestParams.getContractorSeasonId())
        .replaceAll("(?i)\\{\\{CONTRACTOR_CATEGORY_ID\\}\\}", everestParams.getContractorCategoryId())
        .replaceAll("(?i)\\{\\{REN_EXT_OR_INT\\}\\}", everestParams.getRenExtOrInt())
        .replaceAll("(?i)\\{\\{AD_VID\\}\\}", globalParamsSdk.getGaid())
        .replaceAll("(?i)\\{\\{APPBUNDLE\\}\\}", everestParams.getPackageName())
        .replaceAll("(?i)\\{\\{DEVICE_VENDOR\\}\\}", everestParams.getDeviceVendor())
        .replaceAll("(?i)\\{\\{DEVICE_MODEL\\}\\}", everestParams.getDeviceModel())
        .replaceAll("(?i)\\{\\{USER_OS_VER_MAJOR\\}\\}", everestParams.getUserOsVer())
        : url;
  }
  /**
   * Picks the advertising identifier: GAID when LMT is exactly "0", otherwise a non-empty Huawei
   * OAID, otherwise the SSID from NskConfiguration; for example LMT "1" with an empty OAID yields
   * the SSID.
   */
  public static String getIfa(GlobalParamsSdk globalParamsSdk) {
    if (globalParamsSdk.getLmt().equals("0")) {
      return  globalParamsSdk.getGaid();
    } else if (globalParamsSdk.getHuaweiOaid() != null && !globalParamsSdk.getHuaweiOaid().isEmpty()) {
      return globalParamsSdk.getHuaweiOaid();
    }
    return  NskConfiguration.getSsid();
  }
  public Track getTracker(TrackerEnum trackers) {
    return trackerHashMap.get(trackers);
  }
  /**
   * Expects a non-null Track; returns a new list with only {{EVENTTS}} replaced by the event's
   * epoch seconds, leaving the stored URLs untouched for the next event.
   */
  public ArrayList<String> getTrackerUrls(Track track, EventWithStaticParams eventWithStaticParams) {
    ArrayList<String> strings = new ArrayList<>();
    for (String url : track.getTrackerUrls()) {
      strings.add(url.replaceAll("\\{\\{EVENTTS\\}\\}", eventWithStaticParams.getEventEpochTimeSeconds()));
    }
    return strings;
  }
  /**
   * Case-sensitive pass; {{IFV}} and {{IDFA}} are always cleared to empty, {{VER}} gets a fixed
   * literal, and each other placeholder takes its value from NskConfiguration or GlobalParamsSdk.
   */
  public static String replaceStaticParams(String url, GlobalParamsSdk globalParamsSdk) {
    return url.replaceAll("\\{\\{NSC_ID\\}\\}", NskConfiguration.getNscId())
        .replaceAll("\\{\\{IFA\\}\\}", getIfa(globalParamsSdk))
        .replaceAll("\\{\\{IFATYPE\\}\\}", globalParamsSdk.getIfatype())
        .replaceAll("\\{\\{LMT\\}\\}", globalParamsSdk.getLmt())
        .replaceAll("\\{\\{BUNDLEID\\}\\}", globalParamsSdk.getBundleId())
        .replaceAll("\\{\\{STREAMID\\}\\}", NskConfiguration.getStreamId())
        .replaceAll("\\{\\{IFV\\}\\}", "")
        .replaceAll("\\{\\{SID\\}\\}", NskConfiguration.getSsid())
        .replaceAll("\\{\\{UID\\}\\}", globalParamsSdk.getUid())
        .replaceAll("\\{\\{DEVICE\\}\\}", globalParamsSdk.getDeviceType())
        .replaceAll("\\{\\{BIGSCREEN\\}\\}", NskConfiguration.isBigScreenStr())
        .replaceAll("\\{\\{SIMID\\}\\}", NskConfiguration.isSimidAvailable())
        .replaceAll("\\{\\{OMID\\}\\}", NskConfiguration.isOmidAvailable())
        .replaceAll("\\{\\{VPAID\\}\\}", NskConfiguration.isVpaidAvailable())
        .replaceAll("\\{\\{GENDER\\}\\}", NskConfiguration.getGender())
        .replaceAll("\\{\\{AGE\\}\\}", NskConfiguration.getAge())
        .replaceAll("\\{\\{VER\\}\\}", "70501")
        .replaceAll("\\{\\{GAID\\}\\}", globalParamsSdk.getGaid())
        .replaceAll("\\{\\{IDFA\\}\\}", "")
        .replaceAll("\\{\\{HUAWEI_OAID\\}\\}", globalParamsSdk.getHuaweiOaid())
        .replaceAll("\\{\\{DA_APP_TYPE\\}\\}", NskConfiguration.getDaPlatformTypeStr())
        .replaceAll("\\{\\{PLATFORM\\}\\}", NskConfiguration.getPlatformTypeStr());
  }
  public static class Track {
    private final ArrayList<String> trackerUrls;
    public Track(ArrayList<String> trackerUrls) {
      this.trackerUrls = trackerUrls;
    }
    /**
     * Returns the stored list itself, so changes a caller makes show up in this Track.
     */
    public ArrayList<String> getTrackerUrls() {
      return trackerUrls;
    }
  }
}
