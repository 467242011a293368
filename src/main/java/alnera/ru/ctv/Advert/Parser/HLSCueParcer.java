/*
 * Scans the tag lines of the HLS media playlist inside ExoPlayer's HlsManifest for ad-cue markers
 * and turns them into ScteClass results in milliseconds. checkPlaylistONDatarangeCue finds the
 * newest EXT-X-DATERANGE with a START-DATE and measures the player's distance from it.
 * findEndPlaylistONDatarangeCue then takes that cue's ID and measures the time left until its
 * END-DATE. checkPlaylistONDefaultCueDuration handles EXT-X-SCTE35 and EXT-OATCLS-SCTE35 markers,
 * reading the break length from a DURATION attribute or from SCTE-35 data decoded by
 * Scte35Decoder. Parsing failures are caught and turned into fixed fallback values rather than
 * thrown.
 */
package alnera.ru.ctv.Advert.Parser;

import com.google.android.exoplayer2.source.hls.HlsManifest;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import alnera.ru.scte35.decoder.Scte35Decoder;

public class HLSCueParcer {

    /**
     * Tag lines are matched as raw substrings with contains and split. Because EXT_X_CUE_OUT is a
     * prefix of EXT_X_CUE_OUT_CONT, any check for the shorter marker also matches the longer one.
     */
    private static final String EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME";
    private static final String EXT_X_SCTE35 = "#EXT-X-SCTE35";
    private static final String EXT_X_DATERANGE = "#EXT-X-DATERANGE";
    private static final String END_DATE = "END-DATE=";
    private static final String SCTE35_OUT = "SCTE35-OUT=";
    private static final String START_DATE = "START-DATE=";
    private static final String ID = "ID=";
    private static final String X_MEDIA_SEGMENT = "X-MEDIASTREAM-SEGMENT-FILE";
    private static final String EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35";
    private static final String EXT_X_CUE_OUT_CONT = "#EXT-X-CUE-OUT-CONT";
    private static final String EXT_X_CUE_IN = "#EXT-X-CUE-IN";
    private static final String EXT_X_CUE_OUT = "#EXT-X-CUE-OUT";
    private static final String CUE_OUT_YES = "CUE-OUT=YES";
    private static final String DURATION = "DURATION";
    private static final String CUE = ":CUE=";
    private static final String EXTINF = "#EXTINF";
    private static final String EXT_INF = "#EXTINF:";


    /**
     * The pattern has no zone or fraction, and SimpleDateFormat.parse(String) stops after the
     * seconds, so trailing text such as fractions or offsets is ignored. Both timestamps are read
     * in the same default time zone, so their difference is unaffected.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Walks the tags from newest to oldest until it has both the latest START-DATE daterange and
     * the latest PROGRAM-DATE-TIME, then turns the gap between them into a delay or a remaining
     * duration.
     */
    public static ScteClass.CueDatarange checkPlaylistONDatarangeCue(HlsManifest playlist, long player_manifest_position) {
        List<String> strings = playlist.mediaPlaylist.tags;

        try {
            // Holds the break length in ms, filled only when the chosen daterange carries
            // SCTE35-OUT and left at 0 otherwise.
            long duration_cue_one_segment_with_header = 0;

            int time_now_turn_on_cue = 0;

            String start_date_cue = "";
            String program_time_now = "";

            String datarange_id = "";

            boolean start_date_cue_found = false;
            boolean program_time_found = false;

            for (int i = strings.size() - 1; i >= 0; i--) {
                String tag = strings.get(i);

                // The !start_date_cue_found guard keeps only the newest daterange in the playlist
                // and skips all older ones.
                if (tag.contains(EXT_X_DATERANGE) && tag.contains(START_DATE) && !start_date_cue_found) {
                    String[] info_datarange = tag.split(",");

                    for (String s : info_datarange) {
                        if (s.contains(ID)){
                            // The value keeps its quotes as written, and
                            // findEndPlaylistONDatarangeCue compares against the same raw form.
                            datarange_id = s.split(ID)[1];
                        }

                        else if (s.contains(START_DATE)) {
                            // The value still has its surrounding quotes, which substring(1,
                            // length-1) strips before parsing.
                            start_date_cue = s.split(START_DATE)[1];
                            start_date_cue_found = true;
                        }
                    }

                    if (tag.contains(SCTE35_OUT)) {
                        String scte35_out = tag.split(SCTE35_OUT)[1];
                        String[] scte35_info = scte35_out.split(",");
                        String base64_scte35 = scte35_info[0];
                        // A 0x-prefixed value is hex, and it is converted to base64 because the
                        // decoder is given base64.
                        if (base64_scte35.startsWith("0x") || base64_scte35.startsWith("0X")) {
                            base64_scte35 = hexToBase64(base64_scte35);
                        }
                        Scte35Decoder scte35Decoder = new Scte35Decoder(false);

                        // Converted to ms by multiplying by 1000; the (long) cast applies to
                        // duration_sec before the multiplication.
                        duration_cue_one_segment_with_header = (long) scte35Decoder.base64Decode(base64_scte35).spliceInsert.breakDuration.duration_sec * 1000L;
                    }

                }
                else if (tag.contains(EXT_X_PROGRAM_DATE_TIME) && !program_time_found) {
                    // Drops the ':' after the tag name, leaving only the timestamp text.
                    program_time_now = tag.split(EXT_X_PROGRAM_DATE_TIME)[1].substring(1);
                    program_time_found = true;
                }

                // This fires on the first tag at which both values have been found. The program
                // time used is therefore the newest one in the playlist, even when it appears
                // after the daterange.
                if (start_date_cue_found & program_time_found) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                    Date player_manifest_position_data = dateFormat.parse(program_time_now);
                    // The player position, in ms, is added to the newest PROGRAM-DATE-TIME to get
                    // the current wall-clock time.
                    long player_manifest_position_now_in_ms = player_manifest_position_data.getTime() + player_manifest_position;

                    Date start_date_timeStamp = dateFormat.parse(start_date_cue.substring(1, start_date_cue.length() - 1));
                    long start_date_in_ms = start_date_timeStamp.getTime();

                    // For example, START-DATE 10:00:30 with program time 10:00:00 and position
                    // 12000 gives 30000 - 12000 = 18000 ms until the cue.
                    time_now_turn_on_cue = (int) (start_date_in_ms - player_manifest_position_now_in_ms);

                    if (time_now_turn_on_cue > 0) {
                        // if start date bigger than now in first segment - time_now_turn_on_cue != 0
                        return new ScteClass.CueDatarange(datarange_id,true, time_now_turn_on_cue, duration_cue_one_segment_with_header, false);
                    }

                    else {
                        // If the cue has already started, the remaining break is the duration plus
                        // the negative gap, e.g. 30000 + (-12000) = 18000 ms, returned with zero
                        // delay. If the break is fully past, or the duration is 0, a not-found
                        // result is returned.
                        long temp_sum = duration_cue_one_segment_with_header + time_now_turn_on_cue;
                        if (temp_sum > 0) {
                            return new ScteClass.CueDatarange(datarange_id,true, 0, temp_sum, false);

                        } else {
                            return returnDefaultNotExistDatarange();
                        }
                    }
                }


            }

            // Reached when the playlist lacks a START-DATE daterange or a PROGRAM-DATE-TIME.
            return returnDefaultNotExistDatarange();

        } catch (Exception e) {
            e.printStackTrace();
            return returnDefaultNotExistDatarange();
        }


    }

    /**
     * Scans from oldest to newest, using the most recent PROGRAM-DATE-TIME seen so far. It returns
     * the ms from now to the END-DATE of the daterange whose ID matches current_cue_id: 0 if that
     * time is already past or parsing failed, and -1 if no match was found.
     */
    public static long findEndPlaylistONDatarangeCue(HlsManifest playlist, long player_manifest_position, String current_cue_id) {

        List<String> strings = playlist.mediaPlaylist.tags;
        boolean program_time_found = false;
        boolean current_datarange_found = false;

        long time_before_next_event_in_ms = 0;
        String end_date = "";
        String program_time = "";

        try {
            for (int i = 0; i < strings.size(); i++) {
                String tag = strings.get(i);

                if (tag.contains(EXT_X_PROGRAM_DATE_TIME)) {
                    program_time = tag.split(EXT_X_PROGRAM_DATE_TIME)[1].substring(1);
                    program_time_found = true;
                }

                // Dateranges before the first PROGRAM-DATE-TIME are skipped, since there is no
                // time yet to measure from.
                if (program_time_found) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

                    if (tag.contains(EXT_X_DATERANGE) && tag.contains(END_DATE)){
                        String[] info_cue_info = tag.split(",");
                        boolean end_date_cue_found = false;

                        for (String info_cue : info_cue_info){
                            if (info_cue.contains(ID)) {
                                String datarange_id = info_cue.split(ID)[1];

                                // Only whitespace is trimmed, so current_cue_id must match the raw
                                // ID, quotes included, as checkPlaylistONDatarangeCue returns it.
                                if (datarange_id.trim().equals(current_cue_id)){
                                    current_datarange_found = true;
                                }
                            }

                            else if (info_cue.contains(END_DATE)){
                                end_date = info_cue.split(END_DATE)[1];
                                end_date_cue_found = true;
                            }
                        }

                        if (current_datarange_found && end_date_cue_found) {
                            Date end_date_now_next_cue_data = dateFormat.parse(end_date.substring(1, end_date.length() - 1));
                            long end_date_now_next_cue_in_ms = end_date_now_next_cue_data.getTime();
                            Date player_manifest_position_now_data = dateFormat.parse(program_time);
                            long player_manifest_position_now_in_ms = player_manifest_position_now_data.getTime() + player_manifest_position;
                            // For example, END-DATE 10:01:00 with program time 10:00:00 and
                            // position 20000 gives 60000 - 20000 = 40000 ms; a negative result
                            // becomes 0 on return.
                            time_before_next_event_in_ms = (int) (end_date_now_next_cue_in_ms - player_manifest_position_now_in_ms);

                            return Math.max(time_before_next_event_in_ms, 0);
                        }
                    }
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return -1;
    }


    /**
     * Ignores its arguments and always reports no cue-out.
     */
    @Deprecated
    public static ScteClass.CueOut checkPlaylistONCueOut(HlsManifest playlist, long player_manifest_position, long duration_window) {
        return returnDefaultNotExsist();
    }

    private static ScteClass.CueOut returnDefaultNotExsist() {
        return new ScteClass.CueOut(false, 0);
    }

    /**
     * A delay of -1 marks this not-found result, because real results always carry a delay of 0 or
     * more.
     */
    private static ScteClass.CueDuration returnDefaultNotExsistDuration(){
        return new ScteClass.CueDuration(false, 0, 0, -1);

    }

    private static ScteClass.CueDatarange returnDefaultNotExistDatarange(){
        return new ScteClass.CueDatarange(null,false, 0, 0, false);
    }

    /**
     * Drops the 0x prefix and parses each pair of hex digits into one byte, e.g. '0x0A1B' gives
     * bytes 10 and 27, then base64-encodes without line breaks. With an odd digit count, the last
     * digit is dropped.
     */
    private static String hexToBase64(String hex) {
        String digits = hex.substring(2);
        byte[] bytes = new byte[digits.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) Integer.parseInt(digits.substring(2 * k, 2 * k + 2), 16);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    /**
     * Walks backwards counting EXTINF segments and returns a cue-in with that count at the newest
     * EXT-X-CUE-IN directly preceded by an EXT-OATCLS-SCTE35 line. It also returns one at the
     * newest CUE-OUT-CONT when more than one segment follows it.
     */
    @Deprecated
    public static ScteClass.CueIn checkPlaylistONCueIn(HlsManifest playlist) {
        List<String> strings = playlist.mediaPlaylist.tags;

        boolean cue_out_cont_was = false;

        try {
            int chunk_counter = 0;
            boolean cue_out_cont_first_time_was = true;

            // Stopping at index 1 keeps strings.get(i-1) in range, so tag 0 is only ever read as
            // the previous line.
            for (int i = strings.size() - 1; i > 0; i--) {
                String tag = strings.get(i);

                String temp_last_tag = strings.get(i-1);

                //segment
                if (tag.contains(EXTINF)) {
                    //this segment for more than 1 segment in duration (chunk of cue_out_cont)
                    chunk_counter++;
                }

                //find last cue in
                if (tag.contains(EXT_X_CUE_IN) && temp_last_tag.contains(EXT_OATCLS_SCTE35)) {
                    return new ScteClass.CueIn(true, chunk_counter);
                }

                //include cue out cont, cue out and cue again
                if (tag.contains(EXT_X_CUE_OUT_CONT) || tag.contains(EXT_X_CUE_OUT) || tag.contains(EXT_OATCLS_SCTE35)) {

                    //If we have first cue out cont with chunk more than 1 - this is cue in
                    if (tag.contains(EXT_X_CUE_OUT_CONT)) {
                        // Only the newest CUE-OUT-CONT can end the break here, because the first
                        // one reached with at most one segment after it clears the flag for all
                        // older ones.
                        if (cue_out_cont_first_time_was & chunk_counter > 1){
                            return new ScteClass.CueIn(true, chunk_counter);
                        } else {
                            cue_out_cont_first_time_was = false;
                            cue_out_cont_was = true;
                        }
                    }

                    else {
                        cue_out_cont_was = true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ScteClass.CueIn(true, 0);
        }

        //if we don't have first cue with marker cue out cont and segment more than 1
        if (cue_out_cont_was) {
            return new ScteClass.CueIn(false, 0);
        }

        //if we don't have cue out at all
        else {
            return new ScteClass.CueIn(true,0);
        }
    }


    /**
     * Walks backwards to the newest cue-out marker, counting the segments after it, and reads the
     * break length. It then subtracts those segments' playback time and the player position from
     * the window duration to get the ms until the cue.
     */
    public static ScteClass.CueDuration checkPlaylistONDefaultCueDuration(HlsManifest playlist, long player_manifest_position, long duration_window) {

        List<String> strings = playlist.mediaPlaylist.tags;

        try {
            long duration_cue_one = 0;
            boolean no_have_duration = false;
            int first_cue_in_chunk = 0;

            // Because the loop requires i > 0, tag 0 is never examined.
            for (int i = strings.size() - 1; i > 0; i--) {
                String tag = strings.get(i);

                //segment
                if (tag.contains(EXTINF)) {
                    // Counts the segment lines between the end of the playlist and the marker.
                    first_cue_in_chunk++;
                }

                // An EXT-X-SCTE35 line counts as a cue-out only when it also carries CUE-OUT=YES.
                if (tag.contains(EXT_X_SCTE35) && tag.contains(CUE_OUT_YES)) {

                    // Runs when the tag carries a DURATION attribute.
                    if (tag.contains(DURATION)) {
                        String[] info_duration = tag.split(",");
                        for (String s : info_duration) {
                            if (s.contains(DURATION)) {
                                // The value after '=' is in seconds. For example, DURATION=30
                                // gives 30000 ms, and since the (long) cast truncates the float
                                // before scaling, 30.5 also gives 30000.
                                duration_cue_one = (long) Float.parseFloat((s.split("=")[1])) * 1000L;
                            }
                        }
                    }

                    else {
                        String[] info_duration = tag.split(",");
                        // Set so that a marker with neither DURATION nor a CUE attribute yields no
                        // result; a decoded CUE clears it again.
                        no_have_duration = true;

                        for (String s : info_duration) {
                            if (s.contains(CUE)) {
                                // The text after ':CUE=' goes to the decoder as base64.
                                String info_cue = s.split(CUE)[1];

                                Scte35Decoder scte35Decoder = new Scte35Decoder(false);
                                duration_cue_one = (long) scte35Decoder.base64Decode(info_cue).spliceInsert.breakDuration.duration_sec * 1000L;
                                no_have_duration = false;
                            }
                        }
                    }
                    // Stopping at the newest cue-out marker leaves older breaks unconsidered.
                    break;
                }

                //find last cue out
                else if (tag.contains(EXT_OATCLS_SCTE35)) {
//                 #EXT-OATCLS-SCTE35:/DAoAAAAf/+/+U1uJ2/7gABkizl3wAAAAAABNJxtP
                    String base64_with_tag = tag.split(":")[1];

                    Scte35Decoder scte35Decoder = new Scte35Decoder(false);
                    duration_cue_one = (long) scte35Decoder.base64Decode(base64_with_tag).spliceInsert.breakDuration.duration_sec * 1000L;
                    break;
                }
            }

            // Requires a parsed duration above zero and no missing-duration case.
            if (!no_have_duration & duration_cue_one > 0) {

                long segment_time_length = 0;
                // Sums the durations of the last first_cue_in_chunk segments, converting
                // microseconds to ms.
                for (int j = playlist.mediaPlaylist.segments.size() - 1; j >= playlist.mediaPlaylist.segments.size() - first_cue_in_chunk; j--) {
                    segment_time_length += playlist.mediaPlaylist.segments.get(j).durationUs / 1000;
                }

                // For example, window 60000 with three 6000 ms segments after the marker (18000)
                // and position 30000 gives 60000 - 18000 - 30000 = 12000 ms until the cue.
                long duration_sec_now = duration_window - segment_time_length - player_manifest_position;
                // A negative value means the cue point is already behind the player, so the
                // not-found result is returned.
                if (duration_sec_now >= 0) {
                    return new ScteClass.CueDuration(true, first_cue_in_chunk, duration_cue_one, duration_sec_now);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return returnDefaultNotExsistDuration();
        }

        return returnDefaultNotExsistDuration();
    }

}
