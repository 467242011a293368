/*
 * Scans the tag lines of an ExoPlayer HLS media playlist for SCTE-35 ad cue markers by plain
 * substring matching. Static helpers report whether the cue, cue-out or cue-in marker is present,
 * return the first matching tag line, read a whole-number duration from a cue-out line and total
 * the segment time before the first cue. Nothing is shared between calls; each reads
 * manifest.mediaPlaylist.tags afresh or uses a list passed in.
 */
package alnera.ru.ctv.Advert.Parser;

import com.google.android.exoplayer2.source.hls.HlsManifest;

import java.util.List;

public class HlsManifestParser {
    private static final String CUE_TAG = "#EXT-X-SCTE35";
    private static final String CUE_TAG_IN = "CUE-IN=YES";
    private static final String CUE_TAG_OUT = "CUE-OUT=YES";

    /**
     * A marker anywhere in a line counts; a null list gives false, but a null element inside it
     * would throw.
     */
    private static boolean hasListTag(List<String> tagList, String tagType) {
        if (tagList == null) return false;

        for (String tag : tagList) {
            if(tag.contains(tagType)) return true;
        }

        return false;
    }

    public static boolean hasManifestSCTETag(HlsManifest manifest) {
        final List<String> tagList = manifest.mediaPlaylist.tags;
        return hasListTag(tagList, CUE_TAG);
    }

    public static boolean hasManifestCueOut(HlsManifest manifest) {
        final List<String> tagList = manifest.mediaPlaylist.tags;
        return hasListTag(tagList, CUE_TAG_OUT);
    }

    public static boolean hasManifestCueIn(HlsManifest manifest) {
        final List<String> tagList = manifest.mediaPlaylist.tags;
        return hasListTag(tagList, CUE_TAG_IN);
    }

    /**
     * Returns the first line containing CUE-OUT=YES and signals absence with NullPointerException
     * instead of null, so callers should check hasManifestCueOut first or catch it.
     */
    public static String getCueOutTag(HlsManifest manifest) throws NullPointerException {
        final List<String> tagList = manifest.mediaPlaylist.tags;
        for (String tag : tagList) {
            if (tag.contains(CUE_TAG_OUT)) {
                return tag;
            }
        }

        throw new NullPointerException("Your manifest does not contains CUE_OUT tag");
    }

    public static String getCueInTag(HlsManifest manifest) throws NullPointerException {
        final List<String> tagList = manifest.mediaPlaylist.tags;
        for (String tag : tagList) {
            if (tag.contains(CUE_TAG_IN)) {
                return tag;
            }
        }

        throw new NullPointerException("Your manifest does not contains CUE_IN tag");
    }

    /**
     * A tag without DURATION, or one that fails to parse, yields 0 after the stack trace is
     * printed.
     */
    public static int getCueOutDuration(String cueOutTag) {
        int duration = 0;
        if (cueOutTag.contains("DURATION")) {
            try {
                String[] splitedTag = cueOutTag.split("DURATION=", cueOutTag.length() - 1);
                // Drops everything from the first dot, truncating rather than rounding:
                // "DURATION=29.9" gives 29.
                String stringDuration = splitedTag[1].split("\\.")[0];
                duration = Integer.parseInt(stringDuration);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return duration;
    }

    /**
     * Sums segment lengths in milliseconds up to the first SCTE-35 line, or over every segment if
     * none appears; a non-null tags list replaces the manifest's own tags.
     */
    public static long calculateTimeBeforeSCTE35(HlsManifest manifest, List<String> tags) {
        // With no EXTINF before the cue the result stays 0.
        long reducingTime = 0;
        List<String> superManifest = tags == null ? manifest.mediaPlaylist.tags : tags;

        for (String item : superManifest) {
            if (item.contains(CUE_TAG)) {
                break;
            } else if (item.contains("#EXTINF")) {
                try {
                    String[] str = item.split(":");
                    // The duration runs up to the comma, so "#EXTINF:6.0," adds 6000 and
                    // "#EXTINF:10.0," adds 10000.
                    reducingTime += Math.round(1000 * Double.parseDouble(str[1].split(",")[0]));
                } catch (Exception e) {
                    // A malformed EXTINF line is skipped and adds nothing to the total.
                    e.getMessage();
                }
            }
        }
        return reducingTime;
    }
}
