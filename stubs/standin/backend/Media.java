/*
 * Stands in for the stream, ad-media and web hosts of the app's backend (part of the backend
 * stand-in, see BackendStandIn): HLS master/media playlists with generated MPEG-TS segments
 * (silent AAC), VAST documents for the ad units of data.json whose media file it serves, a
 * small PNG for every image URL, and plain pages for the documents and payment links.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {

    /** Length of one generated segment. */
    static final double SEGMENT_SEC = 2.0;
    private static final int SEGMENTS_IN_WINDOW = 3;
    private static final Pattern SEGMENT = Pattern.compile("seg(\\d+)\\.ts");
    /** Heights of a channel's variants in its master playlist. */
    private static final int[] VARIANT_HEIGHTS = {240, 480, 720};

    private Media() {
    }

    /**
     * /stream/{key}/master.m3u8, /stream/{key}/media.m3u8, /stream/{key}/seg{N}.ts. A channel's
     * master (numeric key, not the sound stream) lists 240p, 480p and 720p variants.
     * Live (a sliding window following the clock) unless the key is a VOD/ad key ("vod-", "ad-")
     * or the request asks for an archive (utc/archive parameter): those end with EXT-X-ENDLIST.
     */
    static BackendStandIn.Resp stream(BackendStandIn b, BackendStandIn.Req req, String rest) {
        int slash = rest.indexOf('/');
        if (slash <= 0) return BackendStandIn.Resp.notFound("stream");
        String key = rest.substring(0, slash);
        String file = rest.substring(slash + 1);
        boolean vod = key.startsWith("vod-") || key.startsWith("ad-") || req.query.containsKey("utc") || req.query.containsKey("archive");
        String suffix = req.query.isEmpty() ? "" : "?" + queryString(req);
        if (file.equals("master.m3u8") || file.equals("index.m3u8") || file.equals("playlist.m3u8")) {
            String body = "#EXTM3U\n#EXT-X-VERSION:3\n";
            if (key.matches("\\d+") && !req.query.containsKey("sound")) {
                // A channel's video: one variant per height (the segments carry its audio only).
                for (int h : VARIANT_HEIGHTS) {
                    body += "#EXT-X-STREAM-INF:BANDWIDTH=" + h * 2000 + ",RESOLUTION=" + h * 16 / 9 + "x" + h
                            + ",CODECS=\"avc1.42c01e,mp4a.40.2\"\n" + "media.m3u8?q=" + h + (suffix.isEmpty() ? "" : "&" + suffix.substring(1)) + "\n";
                }
            } else {
                body += "#EXT-X-STREAM-INF:BANDWIDTH=128000,CODECS=\"mp4a.40.2\"\n" + "media.m3u8" + suffix + "\n";
            }
            return BackendStandIn.Resp.text(200, "application/vnd.apple.mpegurl", body);
        }
        if (file.equals("media.m3u8")) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + (int) Math.ceil(SEGMENT_SEC) + "\n");
            long first;
            int count;
            if (vod) {
                first = 0;
                count = key.startsWith("ad-") ? 3 : 5;
                sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
            } else {
                long now = System.currentTimeMillis();
                first = (long) (now / (SEGMENT_SEC * 1000)) - SEGMENTS_IN_WINDOW;
                count = SEGMENTS_IN_WINDOW;
            }
            sb.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            if (!vod && b.cuePeriodSec > 0) {
                // The stream clock and the next ad break: DATERANGE with SCTE35-OUT (cf. CueFinder).
                long startMs = (long) (first * SEGMENT_SEC * 1000), period = b.cuePeriodSec * 1000L;
                long breakMs = (startMs / period + 1) * period;
                sb.append("#EXT-X-PROGRAM-DATE-TIME:").append(java.time.Instant.ofEpochMilli(startMs)).append('\n');
                sb.append("#EXT-X-DATERANGE:ID=\"break-").append(breakMs / 1000).append("\",START-DATE=\"")
                        .append(java.time.Instant.ofEpochMilli(breakMs)).append("\",PLANNED-DURATION=30,SCTE35-OUT=")
                        .append(spliceOut(breakMs / 1000, 30)).append('\n');
            }
            for (long i = first; i < first + count; i++) {
                sb.append("#EXTINF:").append(String.format(java.util.Locale.ROOT, "%.3f", SEGMENT_SEC)).append(",\n");
                sb.append("seg").append(i).append(".ts\n");
            }
            if (vod) sb.append("#EXT-X-ENDLIST\n");
            return BackendStandIn.Resp.text(200, "application/vnd.apple.mpegurl", sb.toString());
        }
        Matcher m = SEGMENT.matcher(file);
        if (m.matches()) return new BackendStandIn.Resp(200, "video/mp2t", transportStream(Long.parseLong(m.group(1))));
        return BackendStandIn.Resp.notFound("stream file " + file);
    }

    /**
     * A splice_info_section with a splice_insert out of network (federal break, UPID 3) of the
     * given duration, as hex: the SCTE35-OUT value of a DATERANGE.
     */
    static String spliceOut(long eventId, int seconds) {
        StringBuilder bits = new StringBuilder();
        long[][] fields = {{0xFC, 8}, {0, 2}, {3, 2}, {32, 12}, {0, 8}, {0, 7}, {0, 33}, {0, 8}, {0xFFF, 12}, {15, 12}, {5, 8},
                {eventId & 0xFFFFFFFFL, 32}, {0x7F, 8}, {1, 1}, {1, 1}, {1, 1}, {1, 1}, {0xF, 4}, {1, 1}, {0x3F, 6},
                {seconds * 90000L, 33}, {3, 16}, {1, 8}, {1, 8}, {0, 16}, {0, 32}};
        for (long[] f : fields) for (int i = (int) f[1] - 1; i >= 0; i--) bits.append((f[0] >> i) & 1L);
        StringBuilder hex = new StringBuilder("0x");
        for (int i = 0; i < bits.length(); i += 8) hex.append(String.format("%02X", Integer.parseInt(bits.substring(i, i + 8), 2)));
        return hex.toString();
    }

    private static String queryString(BackendStandIn.Req req) {
        StringBuilder sb = new StringBuilder();
        req.query.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sb.toString();
    }

    /** /media/{name}.ts: the media file the VAST documents name (one generated segment). */
    static BackendStandIn.Resp adMedia(String name) {
        return new BackendStandIn.Resp(200, "video/mp2t", transportStream(0));
    }

    /**
     * /vast/{unitId}: a VAST 3.0 inline linear ad of the ad unit of data.json (ads.units), with its
     * media file, impression and tracking URLs on this server; an empty VAST (no fill) when the unit
     * does not fill, is unknown or is no VAST unit.
     */
    static BackendStandIn.Resp vast(BackendStandIn b, BackendStandIn.Req req, String rest) {
        String id = rest.replaceAll("\\.xml$", "");
        JsonObject unit = null;
        for (JsonObject u : BackendStandIn.objects(b.data.getAsJsonObject("ads"), "units")) {
            if (BackendStandIn.str(u, "id", "").equals(id)) unit = u;
        }
        if (unit == null || !"vast".equals(BackendStandIn.str(unit, "type_sdk", "")) || !BackendStandIn.bool(unit, "fill", false)) {
            return BackendStandIn.Resp.text(200, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"/>\n");
        }
        long sec = BackendStandIn.num(unit, "duration_sec", 6);
        String base = req.base;
        String track = base + "track/" + id + "/";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<VAST version=\"3.0\">\n"
                + " <Ad id=\"" + id + "\">\n  <InLine>\n"
                + "   <AdSystem>standin</AdSystem>\n"
                + "   <AdTitle>" + BackendStandIn.str(unit, "title", "Ad " + id) + "</AdTitle>\n"
                + "   <Error><![CDATA[" + track + "error?code=[ERRORCODE]]]></Error>\n"
                + "   <Impression><![CDATA[" + track + "impression]]></Impression>\n"
                + "   <Creatives>\n    <Creative id=\"" + id + "\">\n     <Linear>\n"
                + "      <Duration>" + String.format("%02d:%02d:%02d", sec / 3600, (sec / 60) % 60, sec % 60) + "</Duration>\n"
                + "      <TrackingEvents>\n"
                + "       <Tracking event=\"start\"><![CDATA[" + track + "start]]></Tracking>\n"
                + "       <Tracking event=\"firstQuartile\"><![CDATA[" + track + "firstQuartile]]></Tracking>\n"
                + "       <Tracking event=\"midpoint\"><![CDATA[" + track + "midpoint]]></Tracking>\n"
                + "       <Tracking event=\"thirdQuartile\"><![CDATA[" + track + "thirdQuartile]]></Tracking>\n"
                + "       <Tracking event=\"complete\"><![CDATA[" + track + "complete]]></Tracking>\n"
                + "      </TrackingEvents>\n"
                + "      <VideoClicks>\n"
                + "       <ClickThrough><![CDATA[" + BackendStandIn.str(unit, "click", base) + "]]></ClickThrough>\n"
                + "       <ClickTracking><![CDATA[" + track + "click]]></ClickTracking>\n"
                + "      </VideoClicks>\n"
                + "      <MediaFiles>\n"
                + "       <MediaFile delivery=\"progressive\" type=\"video/mp2t\" width=\"640\" height=\"360\" bitrate=\"128\"><![CDATA["
                + base + "media/ad-" + id + ".ts]]></MediaFile>\n"
                + "       <MediaFile delivery=\"streaming\" type=\"application/x-mpegURL\" width=\"640\" height=\"360\"><![CDATA["
                + base + "stream/ad-" + id + "/master.m3u8]]></MediaFile>\n"
                + "      </MediaFiles>\n"
                + "     </Linear>\n    </Creative>\n   </Creatives>\n"
                + "  </InLine>\n </Ad>\n</VAST>\n";
        return BackendStandIn.Resp.text(200, "application/xml; charset=utf-8", xml);
    }

    /** A 1x1 PNG for every image URL of the data. */
    static BackendStandIn.Resp png() {
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        return new BackendStandIn.Resp(200, "image/png", png);
    }

    /** Documents, payment and VPAID pages: a plain page naming what was asked. */
    static BackendStandIn.Resp page(BackendStandIn.Req req) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + req.path + "</title></head><body><p>"
                + req.path.replace("<", "&lt;") + "</p></body></html>";
        return BackendStandIn.Resp.text(200, "text/html; charset=utf-8", html);
    }

    // ---------------------------------------------------------------------------------------------
    // MPEG-TS: PAT, PMT (one AAC/ADTS stream on PID 0x101), one PES of silent AAC-LC frames.

    private static final int PMT_PID = 0x1000;
    private static final int AUDIO_PID = 0x101;
    /** A silent AAC-LC raw data block for two channels. */
    private static final byte[] SILENT_FRAME = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
    private static final int FRAME_SAMPLES = 1024;
    private static final int SAMPLE_RATE = 44100;

    /** Segment number n: SEGMENT_SEC of silence, timestamps continuing from segment n-1. */
    static byte[] transportStream(long n) {
        int frames = (int) Math.round(SEGMENT_SEC * SAMPLE_RATE / FRAME_SAMPLES);
        ByteArrayOutputStream es = new ByteArrayOutputStream();
        int len = 7 + SILENT_FRAME.length;
        for (int i = 0; i < frames; i++) {
            // ADTS header: MPEG-4, no CRC, AAC LC, 44.1 kHz (index 4), 2 channels.
            es.write(0xFF);
            es.write(0xF1);
            es.write((1 << 6) | (4 << 2));
            es.write((2 << 6) | ((len >> 11) & 0x3));
            es.write((len >> 3) & 0xFF);
            es.write(((len & 0x7) << 5) | 0x1F);
            es.write(0xFC);
            es.write(SILENT_FRAME, 0, SILENT_FRAME.length);
        }
        byte[] payload = es.toByteArray();
        long pts = (90000L + Math.round(n * SEGMENT_SEC * 90000)) & 0x1FFFFFFFFL;

        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int pesLen = 3 + 5 + payload.length;
        pes.write(0);
        pes.write(0);
        pes.write(1);
        pes.write(0xC0);
        pes.write(pesLen > 0xFFFF ? 0 : (pesLen >> 8) & 0xFF);
        pes.write(pesLen > 0xFFFF ? 0 : pesLen & 0xFF);
        pes.write(0x80);
        pes.write(0x80);
        pes.write(5);
        pes.write(0x21 | (int) ((pts >> 29) & 0x0E));
        pes.write((int) (pts >> 22) & 0xFF);
        pes.write(0x01 | (int) ((pts >> 14) & 0xFE));
        pes.write((int) (pts >> 7) & 0xFF);
        pes.write(0x01 | (int) ((pts << 1) & 0xFE));
        pes.write(payload, 0, payload.length);

        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        int cc = (int) (n & 0xF);
        packet(ts, 0, true, section(0x00, 1, new byte[]{0x00, 0x01, (byte) (0xE0 | (PMT_PID >> 8)), (byte) (PMT_PID & 0xFF)}), cc);
        byte[] pmt = {
                (byte) (0xE0 | (AUDIO_PID >> 8)), (byte) (AUDIO_PID & 0xFF), // PCR PID
                (byte) 0xF0, 0x00, // program info length 0
                0x0F, (byte) (0xE0 | (AUDIO_PID >> 8)), (byte) (AUDIO_PID & 0xFF), (byte) 0xF0, 0x00
        };
        packet(ts, PMT_PID, true, section(0x02, 1, pmt), cc);
        byte[] all = pes.toByteArray();
        int off = 0;
        boolean first = true;
        while (off < all.length) {
            int take = Math.min(184, all.length - off);
            byte[] chunk = new byte[take];
            System.arraycopy(all, off, chunk, 0, take);
            packet(ts, AUDIO_PID, first, chunk, cc);
            cc = (cc + 1) & 0xF;
            off += take;
            first = false;
        }
        return ts.toByteArray();
    }

    /** A PSI section (with pointer field) of the given table. */
    private static byte[] section(int tableId, int idExt, byte[] body) {
        int sectionLength = 5 + body.length + 4;
        byte[] s = new byte[1 + 3 + 5 + body.length + 4];
        s[0] = 0; // pointer field
        s[1] = (byte) tableId;
        s[2] = (byte) (0xB0 | ((sectionLength >> 8) & 0x0F));
        s[3] = (byte) (sectionLength & 0xFF);
        s[4] = (byte) (idExt >> 8);
        s[5] = (byte) idExt;
        s[6] = (byte) 0xC1; // version 0, current
        s[7] = 0;
        s[8] = 0;
        System.arraycopy(body, 0, s, 9, body.length);
        int crc = crc32(s, 1, 8 + body.length);
        int p = 9 + body.length;
        s[p] = (byte) (crc >> 24);
        s[p + 1] = (byte) (crc >> 16);
        s[p + 2] = (byte) (crc >> 8);
        s[p + 3] = (byte) crc;
        return s;
    }

    /** One 188-byte packet; a short payload is padded with an adaptation field of stuffing. */
    private static void packet(ByteArrayOutputStream out, int pid, boolean start, byte[] payload, int cc) {
        byte[] p = new byte[188];
        p[0] = 0x47;
        p[1] = (byte) ((start ? 0x40 : 0) | ((pid >> 8) & 0x1F));
        p[2] = (byte) pid;
        int stuffing = 184 - payload.length;
        int pos = 4;
        if (stuffing > 0) {
            p[3] = (byte) (0x30 | (cc & 0xF));
            p[4] = (byte) (stuffing - 1);
            if (stuffing > 1) {
                p[5] = 0;
                for (int i = 6; i < 4 + stuffing; i++) p[i] = (byte) 0xFF;
            }
            pos = 4 + stuffing;
        } else {
            p[3] = (byte) (0x10 | (cc & 0xF));
        }
        System.arraycopy(payload, 0, p, pos, payload.length);
        out.write(p, 0, 188);
    }

    /** CRC-32/MPEG-2. */
    private static int crc32(byte[] data, int off, int len) {
        int crc = 0xFFFFFFFF;
        for (int i = off; i < off + len; i++) {
            crc ^= (data[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
