/*
 * Holds the fields of one SCTE-35 splice insert as plain public values, filled from a decoded
 * SpliceInfoSection or reset to defaults.
 */
package dat.sdk.library.adsmanagment.data.cue;

import dat.sdk.library.common.logs.NLog;
import alnera.ru.scte35.decoder.model.SpliceInfoSection;

public class SpliceInfoData {
    public int foundSpliceEventId;
    public String eventId;
    public long duration;

    // scte35
    public int availNumber;
    public int outOfNetworkIndicator;
    public int uniqueProgramId;

    public SpliceInfoData() {
        reset();
    }

    public void reset() {
        foundSpliceEventId = 0;
        eventId = "";
        duration = 0L;
        // -1 marks these two fields as not set, so the value stays distinct from a decoded 0.
        availNumber = -1;
        outOfNetworkIndicator = -1;
        uniqueProgramId = 0;
    }

    public void populateFromSpliceInfoSection(SpliceInfoSection spliceInfoSection){
        // A section with no splice insert or no break duration clears every field instead of
        // filling some, so no values from an earlier section remain.
        if(spliceInfoSection == null || spliceInfoSection.spliceInsert == null || spliceInfoSection.spliceInsert.breakDuration == null){
            reset();
            return;
        }

        foundSpliceEventId = spliceInfoSection.spliceInsert.spliceEventID;
        eventId = String.valueOf(foundSpliceEventId);

        // The cast applies to the seconds value before multiplying, so the product is computed as
        // a long: 30 seconds gives 30000 milliseconds.
        duration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;

        availNumber = spliceInfoSection.spliceInsert.availNum;
        uniqueProgramId = spliceInfoSection.spliceInsert.uniqueProgramID;
        outOfNetworkIndicator = spliceInfoSection.spliceInsert.outOfNetworkIndicator;

        NLog.printAdsLog("spliceInfoSection: " + spliceInfoSection);
    }
}
