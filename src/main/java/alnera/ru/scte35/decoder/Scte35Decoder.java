/*
 * Parses a SCTE-35 section bit by bit through the private BitReader. decode checks table_id and
 * section_length, then computes the CRC over everything before the last four bytes. It then limits
 * the reader to stop short of those bytes and reads the header, the single command and the
 * descriptor loop into a new SpliceInfoSection. base64Decode only turns text into bytes and hands
 * them to decode. A read past the limit raises ArrayIndexOutOfBoundsException inside BitReader,
 * and decode reports it as a DecodingException. The only per-instance state is the final checkCrc
 * flag, because each decode call makes its own reader.
 */
package alnera.ru.scte35.decoder;

import java.util.Base64;

import alnera.ru.scte35.decoder.exception.DecodingException;
import alnera.ru.scte35.decoder.model.AvailDescriptor;
import alnera.ru.scte35.decoder.model.BreakDuration;
import alnera.ru.scte35.decoder.model.DTMFDescriptor;
import alnera.ru.scte35.decoder.model.SegmentationDescriptor;
import alnera.ru.scte35.decoder.model.SpliceInfoSection;
import alnera.ru.scte35.decoder.model.SpliceInsert;
import alnera.ru.scte35.decoder.model.SpliceTime;
import alnera.ru.scte35.decoder.model.TimeSignal;

/**
 * Decodes a binary SCTE-35 splice_info_section (ANSI/SCTE 35): splice_null, splice_insert and
 * time_signal commands, avail, DTMF and segmentation descriptors. Other commands and descriptors
 * are skipped by their length. The CRC_32 is always computed; with checkCrc a mismatch is a
 * DecodingException, otherwise it only leaves crcValid false.
 */
public class Scte35Decoder {
    public static final int TABLE_ID = 0xFC;
    /**
     * Only descriptors whose 32-bit identifier equals this value are parsed; any other identifier
     * makes descriptor skip the whole body by its length.
     */
    private static final int CUEI = 0x43554549;

    /**
     * This flag decides only whether a mismatch throws; decode computes and records crcValid
     * either way.
     */
    private final boolean checkCrc;

    public Scte35Decoder(boolean checkCrc) {
        this.checkCrc = checkCrc;
    }

    public SpliceInfoSection base64Decode(String base64) throws DecodingException {
        if (base64 == null) {
            throw new DecodingException("No SCTE-35 data");
        }
        byte[] bytes;
        try {
            // Only leading and trailing whitespace is trimmed. The basic decoder rejects any other
            // character outside the alphabet, and the failure becomes a DecodingException that
            // carries the input text.
            bytes = Base64.getDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new DecodingException("Invalid base64 SCTE-35 data: " + base64, e);
        }
        return decode(bytes);
    }

    public SpliceInfoSection decode(byte[] data) throws DecodingException {
        // Three bytes are the fewest that hold table_id and section_length, so shorter input is
        // rejected before any read.
        if (data == null || data.length < 3) {
            throw new DecodingException("SCTE-35 section too short");
        }
        BitReader in = new BitReader(data);
        SpliceInfoSection section = new SpliceInfoSection();
        try {
            section.tableID = in.bits(8);
            if (section.tableID != TABLE_ID) {
                throw new DecodingException("Not a splice_info_section: table_id 0x" + Integer.toHexString(section.tableID));
            }
            section.sectionSyntaxIndicator = in.bits(1);
            section.privateIndicator = in.bits(1);
            section.sapType = in.bits(2);
            section.sectionLength = in.bits(12);
            // section_length counts the bytes after itself, so the section spans sectionLength + 3
            // bytes; a length of 37 gives 40. Any bytes beyond that are ignored.
            int total = section.sectionLength + 3;
            if (total > data.length) {
                throw new DecodingException("section_length " + section.sectionLength + " exceeds the " + data.length + " bytes given");
            }
            if (section.sectionLength < 4) {
                throw new DecodingException("section_length " + section.sectionLength + " leaves no room for CRC_32");
            }
            // The CRC sits in the section's last four bytes: with total 40 it is read from bytes
            // 36 to 39 and computed over bytes 0 to 35. The int cast keeps all 32 bits, so the
            // comparison with crc32's int result holds even when the top bit is set.
            section.CRC32 = (int) readUnsigned(data, total - 4, 4);
            section.crcValid = crc32(data, total - 4) == section.CRC32;
            if (checkCrc && !section.crcValid) {
                throw new DecodingException("CRC_32 mismatch: section carries 0x" + Integer.toHexString(section.CRC32)
                        + ", computed 0x" + Integer.toHexString(crc32(data, total - 4)));
            }
            // Limiting the reader here keeps every later field read off the CRC bytes; a section
            // that runs into them surfaces as "truncated".
            in.limit(total - 4);

            // These header fields take 88 bits after the first three bytes, so the command always
            // starts byte-aligned at byte 14.
            section.protocolVersion = in.bits(8);
            section.encryptedPacket = in.bits(1);
            section.encryptionAlgorithm = in.bits(6);
            section.ptsAdjustment = in.longBits(33);
            section.cwIndex = in.bits(8);
            section.tier = in.bits(12);
            section.spliceCommandLength = in.bits(12);
            section.spliceCommandType = in.bits(8);
            // The check comes only after spliceCommandType, because the fields read so far are
            // read whether or not the packet is encrypted.
            if (section.encryptedPacket == 1) {
                throw new DecodingException("Encrypted splice_info_section cannot be decoded");
            }

            int commandStart = in.bytePosition();
            switch (section.spliceCommandType) {
                case SpliceInfoSection.SPLICE_NULL:
                    break;
                case SpliceInfoSection.SPLICE_INSERT:
                    section.spliceInsert = spliceInsert(in);
                    break;
                case SpliceInfoSection.TIME_SIGNAL:
                    section.timeSignal = new TimeSignal();
                    spliceTime(in, section.timeSignal.tssp);
                    break;
                default:
                    // 0xFFF is the legacy "unknown length": nothing to skip the command by
                    if (section.spliceCommandLength == 0xFFF) {
                        throw new DecodingException("Unsupported splice_command_type " + section.spliceCommandType + " of unknown length");
                    }
                    in.skipBytes(section.spliceCommandLength);
            }
            // With a known length, the bytes the command parser consumed must match it exactly.
            // bytePosition rounds up, so a partly read byte counts as consumed.
            if (section.spliceCommandLength != 0xFFF
                    && in.bytePosition() - commandStart != section.spliceCommandLength) {
                throw new DecodingException("splice_command_length " + section.spliceCommandLength
                        + " does not match the command read (" + (in.bytePosition() - commandStart) + " bytes)");
            }

            section.descriptorLoopLength = in.bits(16);
            // Each descriptor call seeks to its own end, so the loop advances one whole descriptor
            // at a time. A descriptor that ends past loopEnd leaves the loop and is rejected by
            // the check below.
            int loopEnd = in.bytePosition() + section.descriptorLoopLength;
            while (in.bytePosition() < loopEnd) {
                descriptor(in, section);
            }
            if (in.bytePosition() != loopEnd) {
                throw new DecodingException("descriptor_loop_length " + section.descriptorLoopLength + " does not match its descriptors");
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new DecodingException("SCTE-35 section truncated", e);
        }
        return section;
    }

    private SpliceInsert spliceInsert(BitReader in) {
        SpliceInsert si = new SpliceInsert();
        // The ID is read through longBits and cast, so all 32 bits are kept; IDs above 0x7FFFFFFF
        // become negative ints.
        si.spliceEventID = (int) in.longBits(32);
        si.spliceEventCancelIndicator = in.bits(1);
        in.bits(7);
        // A cancelled event carries nothing after this byte, so the command is 5 bytes long and
        // the other fields keep their defaults.
        if (si.spliceEventCancelIndicator == 1) {
            return si;
        }
        si.outOfNetworkIndicator = in.bits(1);
        si.programSpliceFlag = in.bits(1);
        si.durationFlag = in.bits(1);
        si.spliceImmediateFlag = in.bits(1);
        in.bits(4);
        // A program-wide time is read only when the splice is not immediate; in component mode
        // each component carries its own time under the same rule.
        if (si.programSpliceFlag == 1 && si.spliceImmediateFlag == 0) {
            spliceTime(in, si.sisp);
        }
        if (si.programSpliceFlag == 0) {
            si.componentCount = in.bits(8);
            for (int i = 0; i < si.componentCount; i++) {
                SpliceInsert.Component component = new SpliceInsert.Component();
                component.componentTag = in.bits(8);
                if (si.spliceImmediateFlag == 0) {
                    spliceTime(in, component.spliceTime);
                }
                si.components.add(component);
            }
        }
        // break_duration is 40 bits: 1 auto_return, 6 reserved and 33 of ticks. duration_sec
        // divides the ticks by 90000, so 2,700,000 ticks give 30.0 seconds.
        if (si.durationFlag == 1) {
            si.breakDuration = new BreakDuration();
            si.breakDuration.autoReturn = in.bits(1);
            si.breakDuration.reserved1 = in.bits(6);
            si.breakDuration.duration = in.longBits(33);
            si.breakDuration.duration_sec = si.breakDuration.duration / 90000.0;
        }
        si.uniqueProgramID = in.bits(16);
        si.availNum = in.bits(8);
        si.availsExpected = in.bits(8);
        return si;
    }

    /**
     * A splice_time is either 5 bytes (the flag, 6 reserved bits and a 33-bit PTS) or 1 byte (the
     * flag and 7 reserved bits). ptsTime is left untouched when the flag is 0.
     */
    private void spliceTime(BitReader in, SpliceTime time) {
        time.timeSpecifiedFlag = in.bits(1);
        if (time.timeSpecifiedFlag == 1) {
            in.bits(6);
            time.ptsTime = in.longBits(33);
        } else {
            in.bits(7);
        }
    }

    private void descriptor(BitReader in, SpliceInfoSection section) throws DecodingException {
        int tag = in.bits(8);
        int length = in.bits(8);
        // end is counted from just after the length byte, so descriptor_length covers the
        // identifier and the body but not the tag and length bytes.
        int end = in.bytePosition() + length;
        // A length below 4 cannot hold the 32-bit identifier that every descriptor starts with.
        if (length < 4) {
            throw new DecodingException("descriptor_length " + length + " too short for tag " + tag);
        }
        int identifier = (int) in.longBits(32);
        if (identifier != CUEI) {
            in.seekByte(end); // private descriptor of another owner
            return;
        }
        switch (tag) {
            case 0x00: {
                AvailDescriptor d = new AvailDescriptor();
                d.spliceDescriptorTag = tag;
                d.descriptorLength = length;
                d.identifier = identifier;
                d.providerAvailID = (int) in.longBits(32);
                section.availDescriptors.add(d);
                break;
            }
            case 0x01: {
                DTMFDescriptor d = new DTMFDescriptor();
                d.spliceDescriptorTag = tag;
                d.descriptorLength = length;
                d.identifier = identifier;
                // The preroll byte is followed by a 3-bit count and 5 reserved bits, then one byte
                // per DTMF character.
                d.preroll = in.bits(8);
                d.dtmfCount = in.bits(3);
                d.reserved = in.bits(5);
                for (int i = 0; i < d.dtmfCount; i++) {
                    d.DTMFChar[i] = (byte) in.bits(8);
                }
                section.dtmfDescriptors.add(d);
                break;
            }
            case 0x02:
                section.segmentationDescriptors.add(segmentation(in, tag, length, identifier));
                break;
            default:
                break;
        }
        // Reading past end means descriptor_length was too small for the fields parsed. Otherwise
        // the seek skips any unread trailing bytes, including the whole body of a CUEI descriptor
        // with an unknown tag.
        if (in.bytePosition() > end) {
            throw new DecodingException("descriptor with tag " + tag + " overruns its descriptor_length " + length);
        }
        in.seekByte(end);
    }

    private SegmentationDescriptor segmentation(BitReader in, int tag, int length, int identifier) {
        SegmentationDescriptor d = new SegmentationDescriptor();
        d.spliceDescriptorTag = tag;
        d.descriptorLength = length;
        d.identifier = identifier;
        d.segmentationEventID = (int) in.longBits(32);
        d.segmentationEventCancelIndicator = in.bits(1);
        in.bits(7);
        // As in splice_insert, a cancelled segmentation event ends after the event ID and the flag
        // byte.
        if (d.segmentationEventCancelIndicator == 1) {
            return d;
        }
        d.programSegmentationFlag = in.bits(1);
        d.segmentationDurationFlag = in.bits(1);
        d.deliveryNotRestrictedFlag = in.bits(1);
        // Three flags plus five bits make one byte: either the four restriction fields or five
        // reserved bits.
        if (d.deliveryNotRestrictedFlag == 0) {
            d.webDeliveryAllowedFlag = in.bits(1);
            d.noRegionalBlackoutFlag = in.bits(1);
            d.archiveAllowedFlag = in.bits(1);
            d.deviceRestrictions = in.bits(2);
        } else {
            in.bits(5);
        }
        if (d.programSegmentationFlag == 0) {
            d.componentCount = in.bits(8);
            // Component entries are read and dropped, 6 bytes each (an 8-bit tag, 7 reserved bits
            // and a 33-bit pts_offset); only componentCount is kept.
            for (int i = 0; i < d.componentCount; i++) {
                in.bits(8); // component_tag
                in.bits(7);
                in.longBits(33); // pts_offset
            }
        }
        if (d.segmentationDurationFlag == 1) {
            d.segmentationDuration = in.longBits(40);
        }
        d.segmentationUPIDtype = in.bits(8);
        d.segmentationUPIDlength = in.bits(8);
        // With a UPID length of 0 the array is empty and the loop reads nothing.
        d.segmentationUPID = new byte[d.segmentationUPIDlength];
        for (int i = 0; i < d.segmentationUPIDlength; i++) {
            d.segmentationUPID[i] = (byte) in.bits(8);
        }
        d.segmentationTypeID = in.bits(8);
        d.segmentNum = in.bits(8);
        d.segmentsExpected = in.bits(8);
        int type = d.segmentationTypeID;
        if (type == 0x34 || type == 0x36 || type == 0x38 || type == 0x3A) {
            d.subSegmentNum = in.bits(8);
            d.subSegmentsExpected = in.bits(8);
        }
        return d;
    }

    /**
     * Reads count bytes big-endian; the & 0xFF stops negative bytes from sign-extending, so bytes
     * 0x12 and 0xAB give 0x12AB.
     */
    private static long readUnsigned(byte[] data, int offset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * CRC-32/MPEG-2 (polynomial 0x04C11DB7, initial 0xFFFFFFFF, no reflection, no final xor).
     */
    static int crc32(byte[] data, int length) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < length; i++) {
            // Bits are processed most significant first: each byte goes into the top 8 bits, then
            // eight shifts XOR in the polynomial whenever the top bit was set. Int overflow wraps,
            // which matches 32-bit unsigned arithmetic.
            crc ^= (data[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    /**
     * Reads big-endian bit fields; reading past the limit throws ArrayIndexOutOfBoundsException.
     */
    private static final class BitReader {
        private final byte[] data;
        private int limit;
        /**
         * bitPos counts bits from the start of data, whatever the current limit.
         */
        private int bitPos;

        BitReader(byte[] data) {
            this.data = data;
            this.limit = data.length;
        }

        /**
         * Narrowing the limit does not move the read position.
         */
        void limit(int bytes) {
            limit = bytes;
        }

        /**
         * The int cast suits widths up to 31 bits; 32-bit and wider fields go through longBits.
         */
        int bits(int n) {
            return (int) longBits(n);
        }

        long longBits(int n) {
            long value = 0;
            for (int i = 0; i < n; i++) {
                // For example, bitPos 10 reads byte 1 shifted right by 5, which is its
                // third-highest bit.
                int byteIndex = bitPos >> 3;
                if (byteIndex >= limit) {
                    throw new ArrayIndexOutOfBoundsException(byteIndex);
                }
                int bit = (data[byteIndex] >> (7 - (bitPos & 7))) & 1;
                value = (value << 1) | bit;
                bitPos++;
            }
            return value;
        }

        int bytePosition() {
            // A partly read byte counts as consumed: bitPos 9 gives position 2.
            return (bitPos + 7) >> 3;
        }

        void skipBytes(int n) {
            seekByte(bytePosition() + n);
        }

        void seekByte(int position) {
            // Seeking exactly to the limit is allowed and marks the end of readable data; a seek
            // may also go backwards.
            if (position > limit) {
                throw new ArrayIndexOutOfBoundsException(position);
            }
            bitPos = position << 3;
        }
    }
}
