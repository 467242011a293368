/*
 * Scans the tags of an HLS media playlist from an ExoPlayer HlsManifest, newest tag first, to find
 * an ad-break cue. It decodes the cue's SCTE-35 payload for the break duration and program id,
 * then reports when the break falls relative to playback. findCueDaterange compares an
 * EXT-X-DATERANGE start date with the newest program date-time. findCueDuration instead measures
 * the playlist time after a CUE-OUT style tag. Both methods are static and share no state, and any
 * exception yields a "no cue" result with task id 3.
 */
package tv.alnera.scte35sdk.parser;

import android.util.Log;

import com.google.android.exoplayer2.source.hls.HlsManifest;

import java.text.SimpleDateFormat;
import java.util.List;

import alnera.ru.scte35.decoder.Scte35Decoder;
import alnera.ru.scte35.decoder.model.SpliceInfoSection;
import tv.alnera.scte35sdk.manifestTask.scte.CueDaterange;
import tv.alnera.scte35sdk.manifestTask.scte.CueDuration;

public class HLSCueParcer {

    /**
     * Returns as soon as the backward walk has seen a DATERANGE start date, an SCTE35-OUT payload
     * and a program date-time. Example with offset 0: a start 10 s after the program date-time
     * gives start 10000 ms and the full duration. A start 10 s before it, with a 30 s break, gives
     * start 0 and duration 20000 ms. If the break has already ended, the default result is
     * returned.
     */
    public static CueDaterange findCueDaterange(HlsManifest hlsManifest, long timestampOffset) {
        List<String> lines = hlsManifest.mediaPlaylist.tags;
        try {
            boolean hasCueOut = false;
            boolean hasProgramDateTime = false;
            boolean hasScte35Out = false;

            String cueID = "";
            String startDate = "";
            String programDateTime = "";

            int taskID = 3;
            long duration = 0;

            for (int i = lines.size() - 1; i >= 0; i--) {
                String line = lines.get(i);

                // The hasCueOut guard means only the newest DATERANGE tag is read. Older DATERANGE
                // lines then fall through to the program date-time check.
                if (line.contains("#EXT-X-DATERANGE") && line.contains("START-DATE=") && !hasCueOut) {
                    String[] params = line.split(",");

                    for (String item : params) {
                        if (item.contains("ID=")) {
                            // Everything after "ID=" is kept, including any quotes around the
                            // value.
                            cueID = item.split("ID=")[1];
                        } else if (item.contains("START-DATE=")) {
                            // The surrounding quotes stay in the value and are removed later, when
                            // it is parsed.
                            startDate = item.split("START-DATE=")[1];
                            hasCueOut = true;
                        }
                    }

                    if (line.contains("SCTE35-OUT=")) {
                        // Takes the SCTE35-OUT value up to the next comma and decodes it as
                        // hexadecimal ("0x..."), as the playlist format writes it, else as base64.
                        String cue = line.split("SCTE35-OUT=")[1].split(",")[0];
                        Scte35Decoder scte35Decoder = new Scte35Decoder(false);
                        SpliceInfoSection spliceInfoSection = cue.startsWith("0x") || cue.startsWith("0X")
                                ? scte35Decoder.decode(hexToBytes(cue.substring(2)))
                                : scte35Decoder.base64Decode(cue);

                        // The break duration is scaled from seconds to milliseconds in long
                        // arithmetic.
                        duration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000L;
                        taskID = spliceInfoSection.spliceInsert.uniqueProgramID;
                        hasScte35Out = true;
                    }
                } else if (line.contains("#EXT-X-PROGRAM-DATE-TIME") && !hasProgramDateTime) {
                    // Drops the character after the tag name, normally the colon, and keeps the
                    // timestamp text.
                    programDateTime = line.split("#EXT-X-PROGRAM-DATE-TIME")[1].substring(1);
                    hasProgramDateTime = true;
                }

                if (hasCueOut && hasProgramDateTime && hasScte35Out) {
                    // The pattern has no fraction or zone. DateFormat.parse reads only a matching
                    // prefix, so any trailing milliseconds or offset are ignored and the default
                    // time zone applies.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // timestampOffset shifts the program date-time reference, in milliseconds.
                    long pdt = sdf.parse(programDateTime).getTime() + timestampOffset;
                    int differentialStart = (int) (sdf.parse(startDate.substring(1, startDate.length() - 1)).getTime() - pdt);

                    Log.d("logos", "Diff start: " + differentialStart);
                    // A positive difference means the break starts in the future.
                    if (differentialStart > 0) {
                        return new CueDaterange(cueID, true, differentialStart, duration, false, taskID);
                    } else {
                        // The break has already begun, so only its remaining part is reported,
                        // starting now.
                        long durationPlusDifferentialStart = duration + differentialStart;

                        Log.d("logos", "Duration + Differential_start: " + durationPlusDifferentialStart);
                        if (durationPlusDifferentialStart > 0) {
                            return new CueDaterange(cueID, true, 0, durationPlusDifferentialStart, false, taskID);
                        } else {
                            return returnDefaultNotExistDaterange();
                        }
                    }
                }
            }
            return returnDefaultNotExistDaterange();
        } catch (Exception e) {
            e.printStackTrace();
            return returnDefaultNotExistDaterange();
        }
    }

    /**
     * Counts EXTINF tags between the playlist end and the newest cue, then sums the durations of
     * that many trailing segments to find how far back the cue lies. Example: 3 segments of 6 s
     * after the cue, player position 100000 and offset 70000 give a delay of 100000 - 18000 -
     * 70000 = 12000 ms.
     */
    public static CueDuration findCueDuration(HlsManifest hlsManifest, long timestampOffset, long playerCurrentPosition) {
        List<String> lines = hlsManifest.mediaPlaylist.tags;
        try {
            boolean hasAllowCueOut = false;
            int chunksCount = 0;
            int taskID = 3;
            long duration = 0;

            // only the last cue tag in the playlist is taken into account
            for (int i = lines.size() - 1; i > 0; i--) {
                String line = lines.get(i);

                // Counted before the cue check, so every segment newer than the cue is included.
                if (line.contains("EXTINF")) {
                    chunksCount++;
                }
                if (line.contains("#EXT-X-SCTE35") && line.contains("CUE-OUT=YES")) {
                    // Three tag forms are handled. EXT-X-SCTE35 with a CUE attribute is
                    // base64-decoded for duration and id. EXT-X-SCTE35 without CUE reads its
                    // DURATION attribute. EXT-OATCLS-SCTE35 is decoded without changing the task
                    // id.
                    if (line.contains(":CUE=")) {
                        final String[] splitLines = line.split(",");
                        final int splitLinesLength = splitLines.length;
                        for (int j = 0; j < splitLinesLength; j++) {
                            final String param = splitLines[j];
                            if (param.contains(":CUE=")) {
                                hasAllowCueOut = true;
                                final String cueBase64 = param.split(":CUE=")[1];
                                final Scte35Decoder scte35Decoder = new Scte35Decoder(false);
                                SpliceInfoSection spliceInfoSection = scte35Decoder.base64Decode(cueBase64);
                                duration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000L;
                                taskID = spliceInfoSection.spliceInsert.uniqueProgramID;
                            }
                        }
                        break;
                    } else {
                        final String[] splitLines = line.split(",");
                        final int splitLinesLength = splitLines.length;
                        for (int j = 0; j < splitLinesLength; j++) {
                            final String param = splitLines[j];
                            if (param.contains("DURATION")) {
                                // The cast applies to the float before multiplying, so fractional
                                // seconds are dropped: DURATION=30.5 gives 30000.
                                duration = (long) Float.parseFloat(param.split("=")[1]) * 1000L;
                            }
                        }
                        hasAllowCueOut = true;
                        break;
                    }
                } else if (line.contains("#EXT-OATCLS-SCTE35")) {
                    // Takes the text between the first and second colon as the base64 cue.
                    String cueRaw = line.split(":")[1];
                    final Scte35Decoder scte35Decoder = new Scte35Decoder(false);
                    SpliceInfoSection spliceInfoSection = scte35Decoder.base64Decode(cueRaw);
                    duration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000L;
                    hasAllowCueOut = true;
                    break;
                }
            }

            Log.d("logos", "hasAllowCueOut: " + hasAllowCueOut + ", duration: " + duration);

            // A cue whose decoded or parsed duration is zero still yields the default result.
            if (hasAllowCueOut && duration >  0) {
                long pdt = 0;

                // Walks the last chunksCount segments; with chunksCount 0 the loop body never
                // runs. durationUs is microseconds, so dividing by 1000 gives milliseconds.
                for (int i = hlsManifest.mediaPlaylist.segments.size() - 1; i >= hlsManifest.mediaPlaylist.segments.size() - chunksCount; i--) {
                    pdt += hlsManifest.mediaPlaylist.segments.get(i).durationUs / 1000;
                }

                playerCurrentPosition -= pdt;

                final long delayInMilliseconds = playerCurrentPosition - timestampOffset;

                Log.d("logos", "delay: " + delayInMilliseconds);
                return new CueDuration(true, delayInMilliseconds, duration, taskID);
            } else {
                return returnDefaultNotExistDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return returnDefaultNotExistDuration();
        }
    }

    /**
     * Converts pairs of hex digits to bytes, e.g. "FC30" gives 0xFC and 0x30. An odd final digit
     * is dropped by the halved length. A non-hex pair throws NumberFormatException, which the
     * caller's catch turns into the default result.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        return bytes;
    }

    /**
     * Result meaning no cue, with zero timing and the same default task id 3 used in the parsers.
     */
    private static CueDuration returnDefaultNotExistDuration(){
        return new CueDuration(false, 0, 0, 3);
    }

    /**
     * Result meaning no daterange cue: null id, inactive, zero timing, task id 3.
     */
    private static CueDaterange returnDefaultNotExistDaterange(){
        return new CueDaterange(null, false, 0, 0, false, 3);
    }
}
