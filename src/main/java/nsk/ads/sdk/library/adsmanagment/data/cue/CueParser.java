/*
 * Finds SCTE-35 splice-out cues for midroll breaks, either in HLS playlist tags or in one DASH
 * event, and turns each into a Cue with a start delay measured from the player's position.
 * findCueInTags scans the tags from the newest line back and decodes the base64 splice section of
 * a date-range, EXT-X-SCTE35 or EXT-OATCLS-SCTE35 tag. It also sums the EXTINF durations listed
 * before that tag. findCueInDash computes the delay from DASH timing fields instead. On the HLS
 * paths, upidAllowed checks the decoded upid against NskConfiguration, and each accepted cue is
 * reported as a tracker event.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue;

import com.my.tracker.MyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import alnera.ru.scte35.decoder.exception.DecodingException;
import alnera.ru.scte35.decoder.Scte35DecoderSimplified;
import alnera.ru.scte35.decoder.model.SpliceInfoSection;

public class CueParser {
    /**
     * Markers are matched with contains and split, so they match anywhere in a line, not only as a
     * prefix.
     */
    public static final String EXT_X_DATERANGE = "#EXT-X-DATERANGE";
    public static final String EXT_X_SCTE35 = "#EXT-X-SCTE35";
    public static final String EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35";
    public static final String EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME";
    /**
     * The standard pattern writes a literal Z. The non-standard one parses a numeric offset such
     * as +0300, the form the regex below recognizes.
     */
    public static final String PROGRAM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String PROGRAM_DATE_FORMAT_NON_STANDARD = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String EXT_INF = "#EXTINF:";

    public static final String ID = "ID=";
    public static final String START_DATE = "START-DATE=";
    public static final String SCTE35_OUT = "SCTE35-OUT=";
    public static final String CUE = "CUE=";
    public static final String START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DATE_FORMAT_MATCHER_NON_STANDARD = "^\\d{4}-\\d{1,2}-\\d{1,2}T\\d{1,2}:\\d{2}:\\d{2}\\.\\d{3}\\+\\d{4}$";
    /**
     * Sent under CueParsingResultKey whenever a cue is accepted.
     */
    public static final String CUE_SUCCESS = "CUE_SUCCESS";

    /**
     * Returns at most one cue, because the method returns as soon as it builds one. Any exception
     * while splitting, decoding or parsing is logged and yields an empty list. tagsListManifest is
     * read newest-last. playerManifestPosition is the player's offset into the playlist in
     * milliseconds.
     */
    public static LinkedList<Cue> findCueInTags(
            ArrayList<String> tagsListManifest,
            long playerManifestPosition
    ) {
        // Wall-clock time of this parse, stored as the cue's cueTime.
        long cueManifestPosition = System.currentTimeMillis();
        // Milliseconds of EXTINF segments counted after a qualifying SCTE tag was seen.
        long addTimeBeforeScteTag = 0;

        NLog.printAdsLog("tagsListManifest = " + tagsListManifest +
                ", playerManifestPosition = " + playerManifestPosition);

        LinkedList<Cue> result = new LinkedList<>();
        try {
            boolean isScteTagFound = false;
            // trackParams goes with the per-tag events. cueParams receives the result fields only
            // when a cue is accepted.
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("NscIdKey", NskConfiguration.getNscId());

            Map<String, String> cueParams = new HashMap<>();
            cueParams.put("NscIdKey", NskConfiguration.getNscId());

            String currentIso = "";
            boolean isIsoFound = false;
            // Takes the first EXT-X-PROGRAM-DATE-TIME value from the start of the list;
            // substring(1) drops the colon after the tag name. Only the date-range path uses this
            // value.
            for (String tag : tagsListManifest) {
                if (tag.contains(EXT_X_PROGRAM_DATE_TIME)) {
                    String[] data = tag.split(EXT_X_PROGRAM_DATE_TIME);
                    currentIso = data[1].substring(1);
                    isIsoFound = true;
                    break;
                }
            }

            String lastId = "";
            // id of the last date range cue already reported
            String processedId = "";
            // Set only by the date-range path and cleared once its start date has been checked.
            // The final block needs it to be false.
            boolean isUpidAllow = false;

            String isoCue = "";
            // Once a date-range START-DATE has been seen, EXT-X-SCTE35 and EXT-OATCLS-SCTE35 tags
            // met later in the scan are no longer examined.
            boolean isStartDateFound = false;
            int cueUpid = 0;
            // Stays -1 until a splice section is decoded.
            int cueAvailNumber = -1;
            long cueDuration = 0;

            // Walks from the newest tag backwards. EXTINF tags are counted only after a qualifying
            // SCTE tag has been seen, so the sum covers the segments listed before that tag. Once
            // one is found, older cue tags are ignored, so id, duration and delay all come from the
            // newest qualifying cue.
            for (int i = tagsListManifest.size() - 1; i >= 0; i--) {
                String concreteTag = tagsListManifest.get(i);

                if (concreteTag.contains(EXT_X_DATERANGE) && concreteTag.contains(START_DATE)) {
                    // Tracked for every matching tag, including the older ones skipped just below.
                    MyTracker.trackEvent(EXT_X_DATERANGE, trackParams);
                    if (isScteTagFound) continue; // an older cue tag

                    // Values are taken verbatim after ID= and START-DATE=. The start-date check
                    // later strips one character at each end.
                    String[] attributes = concreteTag.split(",");
                    for (String attribute : attributes) {
                        if (attribute.contains(ID)) {
                            String[] data = attribute.split(ID);
                            lastId = data[1];
                        } else if (attribute.contains(START_DATE)) {
                            String[] data = attribute.split(START_DATE);
                            isoCue = data[1];
                            isStartDateFound = true;
                        }
                    }

                    // The SCTE35-OUT value runs to the next comma. Unlike the CUE branch, no
                    // quotes are removed before decoding.
                    if (concreteTag.contains(SCTE35_OUT)) {
                        String[] data = concreteTag.split(SCTE35_OUT);
                        String scteTag = data[1].split(",")[0];

                        SpliceInfoSection scteModel = Scte35DecoderSimplified.base64Decode(scteTag);
                        NLog.printAdsLog(scteModel.toString());

                        // Casting before multiplying keeps the seconds-to-milliseconds step in
                        // long arithmetic, for example 30 s becomes 30000.
                        cueDuration = ((long) scteModel.spliceInsert.breakDuration.duration_sec) * 1000;
                        cueUpid = scteModel.spliceInsert.uniqueProgramID;
                        cueAvailNumber = scteModel.spliceInsert.availNum;
                        // Kept apart from isScteTagFound. The start-date block below runs on the
                        // upid check alone, while building the cue needs both the upid check and
                        // the out-of-network indicator.
                        isUpidAllow = upidAllowed(cueUpid);
                        int outOfNetworkIndicator = scteModel.spliceInsert.outOfNetworkIndicator;
                        // A tag qualifies only with an allowed upid and an out-of-network
                        // indicator of 1.
                        isScteTagFound = upidAllowed(cueUpid) && outOfNetworkIndicator == 1;
                        NLog.printAdsLog("isScteTagFound = " + isScteTagFound);
                    }
                } else if (!isStartDateFound && concreteTag.contains(EXT_X_SCTE35)) {
                    // Reached only while no date-range START-DATE has been seen.
                    MyTracker.trackEvent(EXT_X_SCTE35, trackParams);
                    if (isScteTagFound) continue; // an older cue tag

                    //"#EXT-X-SCTE35:ID="37209572-3246-4f89-8366-f6dc2a1c1c63-2",CUE="/DA5AAAAAAAAAAAAAAAA//wBAAASAhBDVUVJAAE3f3+B46nkAP/A"
                    String[] attributes = concreteTag.split(",");
                    for (String attribute : attributes) {
                        if (attribute.contains(ID)) {
                            String[] data = attribute.split(ID);
                            lastId = data[1];
                        }
                    }

                    if (concreteTag.contains(CUE)) {
                        String[] data = concreteTag.split(CUE);
                        // The CUE value is cut at the next comma and its quotes are removed before
                        // decoding, so CUE="abc",X=1 yields abc.
                        String scteTag = data[1].split(",")[0].replace("\"", "");

                        SpliceInfoSection scteModel = Scte35DecoderSimplified.base64Decode(scteTag);

                        cueDuration = ((long) scteModel.spliceInsert.breakDuration.duration_sec) * 1000;
                        cueUpid = scteModel.spliceInsert.uniqueProgramID;
                        cueAvailNumber = scteModel.spliceInsert.availNum;
                        int outOfNetworkIndicator = scteModel.spliceInsert.outOfNetworkIndicator;
                        // Unlike the date-range branch, this leaves isUpidAllow false, so a
                        // qualifying tag goes straight to the final block.
                        isScteTagFound = upidAllowed(cueUpid) && outOfNetworkIndicator == 1;
                    }
                } else if (!isStartDateFound && concreteTag.contains(EXT_OATCLS_SCTE35)) {
                    //"#EXT-OATCLS-SCTE35:/DA0BUAAAA...OINg=="
                    MyTracker.trackEvent(EXT_OATCLS_SCTE35, trackParams);
                    if (isScteTagFound) continue; // an older cue tag

                    // Everything between the first and second colon is taken as the base64
                    // payload.
                    String[] data = concreteTag.split(":");
                    String scteTag = data[1];

                    SpliceInfoSection scteModel = Scte35DecoderSimplified.base64Decode(scteTag);

                    int outOfNetworkIndicator = scteModel.spliceInsert.outOfNetworkIndicator;
                    if(outOfNetworkIndicator == 0) continue; // is a midroll return

                    // This tag carries no ID attribute, so the splice event id serves as the cue
                    // id.
                    lastId = String.valueOf(scteModel.spliceInsert.spliceEventID);
                    cueDuration = ((long) scteModel.spliceInsert.breakDuration.duration_sec) * 1000;
                    cueUpid = scteModel.spliceInsert.uniqueProgramID;
                    cueAvailNumber = scteModel.spliceInsert.availNum;
                    isScteTagFound = upidAllowed(cueUpid) && outOfNetworkIndicator == 1;
                    NLog.printAdsLog("isScteTagFound = " + isScteTagFound);
                } else if (isScteTagFound && concreteTag.contains(EXT_INF)) {
                    String[] data = concreteTag.split(EXT_INF);
                    String segDuration = data[1].split(",")[0];
                    NLog.printAdsLog("segDuration = " + segDuration);
                    // Seconds to milliseconds, truncated: "#EXTINF:6.5," gives 6500.
                    long addDuration = (long) (Float.parseFloat(segDuration) * 1000);
                    NLog.printAdsLog("addTimeBeforeScteTag +" + addDuration);
                    addTimeBeforeScteTag += addDuration;
                }

                // Checked after every tag, so it runs once for each date-range tag with an allowed
                // upid, as soon as a program date time is known.
                if (isStartDateFound && isIsoFound && isUpidAllow && !processedId.equals(lastId)) {
                    // Применяется для отступа между текущим фрагментом видео
                    String iso = currentIso;
                    // Rewrites a +hhmm offset timestamp into the literal-Z form before
                    // Instant.parse.
                    if (iso.matches(DATE_FORMAT_MATCHER_NON_STANDARD)) {
                        iso = getIsoStandardDateTime(iso);
                    }
                    Instant instant = Instant.parse(iso);
                    // The playlist's program date time plus the player's offset gives the
                    // wall-clock time now on screen.
                    long currentVideoTimeMs = instant.toEpochMilli() + playerManifestPosition;

                    // Разница между временем двух меток
                    String clearIso = isoCue.substring(1, isoCue.length() - 1);
                    // Parses START-DATE with its first and last characters stripped, which removes
                    // surrounding quotes.
                    Instant instantCue = Instant.parse(clearIso);
                    long isoCueMs = instantCue.toEpochMilli();

                    // Positive when the cue starts after the time on screen: a cue at 12:00:30
                    // with the player at 12:00:10 gives 20000. The difference is narrowed to int.
                    int delay = (int) (isoCueMs - currentVideoTimeMs);
                    NLog.printAdsLog("delay = " + delay);

                    // Only a positive delay is tracked and marks lastId as processed, which stops
                    // the same id from being reported twice.
                    if (delay > 0) {
                        cueParams.put("CueParsingResultKey", CUE_SUCCESS);
                        cueParams.put("UpidKey", String.valueOf(cueUpid));
                        cueParams.put("AvailNumKey", String.valueOf(cueAvailNumber));
                        cueParams.put("DurationKey", String.valueOf(cueDuration));
                        MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", cueParams);

                        NLog.printSctePublic(">>> OLD CueDuration from tag = " + cueDuration);
                        processedId = lastId;
                    }

                    // Cleared whatever the delay, which lets the final block build the cue if
                    // isScteTagFound is also true.
                    isUpidAllow = false;
                }
            }

            // Builds the cue from the newest qualifying tag. For example, three 6000 ms segments
            // before the cue and playerManifestPosition 12000 give newDelay 6000, so the break
            // starts 6 s ahead. A player at or past the cue gives no cue.
            if(!isUpidAllow && isScteTagFound) {
                long newDelay = addTimeBeforeScteTag - playerManifestPosition;
                if(newDelay > 0) {
                    NLog.printAdsLog("timeBeforeScteTag = " + addTimeBeforeScteTag);
                    NLog.printAdsLog("playerManifestPosition = " + playerManifestPosition);
                    cueParams.put("CueParsingResultKey", CUE_SUCCESS);
                    cueParams.put("UpidKey", String.valueOf(cueUpid));
                    cueParams.put("AvailNumKey", String.valueOf(cueAvailNumber));
                    cueParams.put("DurationKey", String.valueOf(cueDuration));
                    MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", cueParams);

                    NLog.printSctePublic(">>> CueDuration = " + cueDuration);
                    NLog.printAdsLog("NewDelay = " + newDelay);
                    // The whole tag list becomes the cue's source manifest by reference.
                    result.add(new Cue(
                            lastId,
                            true,
                            cueManifestPosition,
                            newDelay,
                            cueDuration,
                            String.valueOf(cueUpid),
                            cueAvailNumber,
                            tagsListManifest));
                    return result;
                }
            }
        } catch (Exception e) {
            // A failure such as a missing split part, a bad number or date, or a decoding error
            // ends the scan with the list still empty.
            NLog.printScte(e.getMessage());
        }

        return result;
    }

    /**
     * Parses the +hhmm form and reformats it with a literal Z in the time zone set on
     * formatStandard. A ParseException reaches findCueInTags, which catches it.
     */
    private static String getIsoStandardDateTime(String data) throws ParseException {
        SimpleDateFormat formatNonStandard = new SimpleDateFormat(PROGRAM_DATE_FORMAT_NON_STANDARD, Locale.getDefault());
        SimpleDateFormat formatStandard = new SimpleDateFormat(PROGRAM_DATE_FORMAT, Locale.getDefault());
        formatStandard.setTimeZone(TimeZone.getTimeZone("UTC+3"));
        String date = formatStandard.format(formatNonStandard.parse(data));

        NLog.printScte("REFORMATED Timestamp 3 --> " + date);

        return date;
    }

    /**
     * True when the upid equals getUpidFed while isMidrollFed is on, or getUpidReg while
     * isMidrollReg is on. Both settings are read from NskConfiguration on every call.
     */
    private static boolean upidAllowed(int upid) {
        return (upid == NskConfiguration.getUpidFed() && NskConfiguration.isMidrollFed())
                || (upid == NskConfiguration.getUpidReg() && NskConfiguration.isMidrollReg());
    }

    /**
     * Decodes the event message only to read the upid and avail number; the id and duration are
     * taken from the DashDataObject. Returns null on DecodingException, while other exceptions
     * reach the caller. Unlike the HLS path, there is no upid check or tracking here.
     */
    public static Cue findCueInDash(DashDataObject data) {
        long cueManifestPosition = System.currentTimeMillis();

        try {
            SpliceInfoSection scteModel = Scte35DecoderSimplified.base64Decode(data.eventMessage);
            int upid = scteModel.spliceInsert.uniqueProgramID;
            int availNumber = scteModel.spliceInsert.availNum;
            long timeShift = 0;
            // A shift of zero or less is ignored.
            if (data.timeShiftMs > 0) {
                timeShift = data.timeShiftMs;
            }
            // Event start is the presentation time over the timescale, plus the shift, minus the
            // publish time and the player position. For example, 9000000 / 1000 + 0 - (3000 +
            // 2000) = 4000.
            long startDelay = (data.presentationTimes / data.timescale) + timeShift
                    - (data.publishTimeMs + data.currentPosition);
            // The source manifest is a one-item list holding the event message.
            return new Cue(
                    String.valueOf(data.id),
                    true,
                    cueManifestPosition,
                    startDelay,
                    data.duration,
                    String.valueOf(upid),
                    availNumber,
                    new ArrayList<>(List.of(data.eventMessage))
            );
        } catch (DecodingException e) {
            NLog.printScte(e.getMessage());
            return null;
        }
    }
}
