/*
 * Builds SCTE-35 splice_info_section bytes bit by bit and checks what Scte35Decoder reads back
 * from them: a splice_insert with three descriptors (through base64 and the static simplified
 * entry), a time_signal, a CRC mismatch with checking on and off, and malformed input. Bits packs
 * values most significant bit first. section() wraps a command and a descriptor loop in the
 * header, fills section_length, and appends a CRC taken from the decoder's own crc32 over every
 * earlier byte. Each test builds fresh bytes, so a test that alters them affects no other.
 */
package alnera.ru.scte35.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

import alnera.ru.scte35.decoder.exception.DecodingException;
import alnera.ru.scte35.decoder.model.SpliceInfoSection;

public class Scte35DecoderTest {

    /** Big-endian bit writer for building sections. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * cur gathers the bits of the byte being filled and n counts them; bytes() returns only
         * completed bytes, so callers put whole bytes in total.
         */
        int cur, n;
        Bits put(long value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                // Example: put(5, 3) shifts in 1, 0, 1, highest bit first.
                cur = (cur << 1) | (int) ((value >> i) & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
            return this;
        }
        byte[] bytes() { return out.toByteArray(); }
    }

    /** splice_info_section with the given command and descriptor loop, section_length and CRC filled in. */
    private static byte[] section(int commandType, byte[] command, byte[] descriptors) {
        // These header fields come to 88 bits, exactly 11 bytes.
        Bits body = new Bits()
                .put(0, 8).put(0, 1).put(0, 6).put(0, 33).put(0, 8).put(0xFFF, 12)
                .put(command.length, 12).put(commandType, 8);
        byte[] head = body.bytes();
        // section_length counts every byte after the 3-byte start. For the time_signal test: 11
        // head + 5 command + 2 loop length + 0 descriptors + 4 CRC = 22.
        int sectionLength = head.length + command.length + 2 + descriptors.length + 4;
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // 8 + 1 + 1 + 2 + 12 bits, the 3 bytes that section_length does not count.
        all.writeBytes(new Bits().put(0xFC, 8).put(0, 1).put(0, 1).put(3, 2).put(sectionLength, 12).bytes());
        all.writeBytes(head);
        all.writeBytes(command);
        all.writeBytes(new Bits().put(descriptors.length, 16).bytes());
        all.writeBytes(descriptors);
        byte[] noCrc = all.toByteArray();
        // A section is valid here when its last four bytes equal the decoder's crc32 of everything
        // before them.
        int crc = Scte35Decoder.crc32(noCrc, noCrc.length);
        all.writeBytes(new Bits().put(crc & 0xFFFFFFFFL, 32).bytes());
        return all.toByteArray();
    }

    private static byte[] spliceInsertWithDescriptors() {
        // break_duration is 30 * 90000 = 2,700,000 ticks, which the test expects to read back as
        // 30.0 seconds.
        byte[] insert = new Bits()
                .put(0x4800008FL, 32).put(0, 1).put(0x7F, 7)
                .put(1, 1).put(1, 1).put(1, 1).put(0, 1).put(0xF, 4) // out of network, program, duration
                .put(1, 1).put(0x3F, 6).put(0x07369C02EL, 33)         // splice_time
                .put(1, 1).put(0x3F, 6).put(30 * 90000L, 33)          // break_duration 30 s
                .put(0x1234, 16).put(2, 8).put(3, 8).bytes();
        // Each descriptor is a tag, a length, then that many bytes. Avail: 4 + 4 = 8. DTMF: 4 + 1
        // + 1 + 2 chars = 8, with count 2 in 3 bits. Segmentation: 4 + 4 + 1 + 1 + 5 + 1 + 1 + 2 +
        // 1 + 1 + 1 + 2 = 24.
        byte[] descriptors = new Bits()
                .put(0x00, 8).put(8, 8).put(0x43554549L, 32).put(0x00000135L, 32)            // avail
                .put(0x01, 8).put(8, 8).put(0x43554549L, 32).put(50, 8).put(2, 3).put(0x1F, 5)
                .put('1', 8).put('#', 8)                                                      // DTMF "1#"
                .put(0x02, 8).put(24, 8).put(0x43554549L, 32).put(0x4800008EL, 32)             // segmentation
                .put(0, 1).put(0x7F, 7).put(1, 1).put(1, 1).put(1, 1).put(0x1F, 5)
                .put(60 * 90000L, 40).put(0x09, 8).put(2, 8).put(0xABCD, 16)
                .put(0x34, 8).put(1, 8).put(1, 8).put(0, 8).put(0, 8).bytes();
        return section(SpliceInfoSection.SPLICE_INSERT, insert, descriptors);
    }

    @Test
    public void decodesSpliceInsertAndDescriptorsFromBase64() throws Exception {
        String base64 = Base64.getEncoder().encodeToString(spliceInsertWithDescriptors());
        SpliceInfoSection s = new Scte35Decoder(true).base64Decode(base64);

        assertTrue(s.crcValid);
        assertEquals(SpliceInfoSection.SPLICE_INSERT, s.spliceCommandType);
        assertEquals(0x4800008F, s.spliceInsert.spliceEventID);
        assertEquals(1, s.spliceInsert.outOfNetworkIndicator);
        assertEquals(0x07369C02EL, s.spliceInsert.sisp.ptsTime);
        assertEquals(30.0, s.spliceInsert.breakDuration.duration_sec, 1e-9);
        assertEquals(1, s.spliceInsert.breakDuration.autoReturn);
        assertEquals(0x1234, s.spliceInsert.uniqueProgramID);
        assertEquals(2, s.spliceInsert.availNum);
        assertEquals(3, s.spliceInsert.availsExpected);
        assertEquals(0x135, s.availDescriptors.get(0).providerAvailID);
        assertEquals(50, s.dtmfDescriptors.get(0).preroll);
        // DTMFChar may hold more than dtmfCount chars, so it is cut to the count before comparing.
        assertEquals("1#", new String(Arrays.copyOf(s.dtmfDescriptors.get(0).DTMFChar, s.dtmfDescriptors.get(0).dtmfCount)));
        assertEquals(60 * 90000L, s.segmentationDescriptors.get(0).segmentationDuration);
        assertEquals(0x34, s.segmentationDescriptors.get(0).segmentationTypeID);
        assertEquals(2, s.segmentationDescriptors.get(0).segmentationUPID.length);
        // the ad SDKs' static entry reads the same section
        assertEquals(0x1234, Scte35DecoderSimplified.base64Decode(base64).spliceInsert.uniqueProgramID);
    }

    @Test
    public void decodesTimeSignal() throws Exception {
        // The PTS is the largest 33-bit value, so a read that dropped the top bit would fail.
        byte[] timeSignal = new Bits().put(1, 1).put(0x3F, 6).put(0x1FFFFFFFFL, 33).bytes();
        SpliceInfoSection s = new Scte35Decoder(true).decode(section(SpliceInfoSection.TIME_SIGNAL, timeSignal, new byte[0]));
        assertEquals(0x1FFFFFFFFL, s.timeSignal.tssp.ptsTime);
        // Only the decoded command's field is filled.
        assertEquals(null, s.spliceInsert);
    }

    @Test
    public void crcMismatchFailsOnlyWhenChecked() throws Exception {
        byte[] bytes = spliceInsertWithDescriptors();
        // Flipping the lowest bit of the last byte changes only the stored CRC.
        bytes[bytes.length - 1] ^= 1;
        // With checking off, decoding still returns a result, with crcValid false; with checking
        // on the same bytes throw.
        assertFalse(new Scte35Decoder(false).decode(bytes).crcValid);
        expectFailure(true, bytes, "CRC_32 mismatch");
    }

    @Test
    public void rejectsMalformedInput() {
        byte[] good = spliceInsertWithDescriptors();
        byte[] wrongTable = good.clone();
        wrongTable[0] = 0x42;
        expectFailure(false, wrongTable, "table_id");
        // Dropping 10 bytes leaves section_length claiming more bytes than are present.
        expectFailure(false, Arrays.copyOf(good, good.length - 10), "exceeds");
        try {
            new Scte35Decoder(false).base64Decode("not base64!");
            fail();
        } catch (DecodingException e) {
            assertTrue(e.getMessage().startsWith("Invalid base64"));
        }
    }

    /**
     * fail() throws an AssertionError, which the catch below does not take, so decoding without an
     * exception fails the test.
     */
    private static void expectFailure(boolean checkCrc, byte[] bytes, String message) {
        try {
            new Scte35Decoder(checkCrc).decode(bytes);
            fail("decoded " + message);
        } catch (DecodingException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
