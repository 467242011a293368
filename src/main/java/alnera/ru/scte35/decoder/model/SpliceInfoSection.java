/*
 * Holds one decoded splice_info_section as Scte35Decoder.decode fills it, field by field in wire
 * order. The lists start empty and decode adds to them, so callers can iterate them without null
 * checks. spliceInsert and timeSignal stay null unless the section's command is of that type.
 */
package alnera.ru.scte35.decoder.model;

import java.util.ArrayList;
import java.util.List;

public class SpliceInfoSection {
    /**
     * These are splice_command_type values. Scte35Decoder parses only SPLICE_NULL, SPLICE_INSERT
     * and TIME_SIGNAL; the others are skipped by splice_command_length.
     */
    public static final int SPLICE_NULL = 0x00;
    public static final int SPLICE_SCHEDULE = 0x04;
    public static final int SPLICE_INSERT = 0x05;
    public static final int TIME_SIGNAL = 0x06;
    public static final int BANDWIDTH_RESERVATION = 0x07;
    public static final int PRIVATE_COMMAND = 0xFF;

    public int tableID; // 8 uimsbf, 0xFC
    public int sectionSyntaxIndicator; // 1 bslbf
    public int privateIndicator; // 1 bslbf
    public int sapType; // 2 bslbf
    public int sectionLength; // 12 uimsbf
    public int protocolVersion; // 8 uimsbf
    public int encryptedPacket; // 1 bslbf
    public int encryptionAlgorithm; // 6 bslbf
    public long ptsAdjustment; // 33 uimsbf
    public int cwIndex; // 8 uimsbf
    public int tier; // 12 bslbf
    public int spliceCommandLength; // 12 uimsbf
    public int spliceCommandType; // 8 uimsbf
    public SpliceInsert spliceInsert; // set for splice_insert
    public TimeSignal timeSignal; // set for time_signal
    public int descriptorLoopLength; // 16 uimsbf
    /**
     * Descriptors are added in the order of the descriptor loop. Only descriptors whose identifier
     * matches the decoder's CUEI constant and whose tag is 0, 1 or 2 land in these lists.
     */
    public List<AvailDescriptor> availDescriptors = new ArrayList<>();
    public List<DTMFDescriptor> dtmfDescriptors = new ArrayList<>();
    public List<SegmentationDescriptor> segmentationDescriptors = new ArrayList<>();
    /**
     * Stored as a signed int, so a CRC with its top bit set prints as a negative number.
     */
    public int CRC32; // 32 rpchof
    /**
     * Whether CRC32 matched the MPEG-2 CRC computed over the section.
     */
    public boolean crcValid;

    @Override
    public String toString() {
        // The avail and DTMF lists are printed only as counts, while the segmentation descriptors
        // are printed in full through their own toString.
        return "SpliceInfoSection{tableID=" + tableID
                + ", sectionLength=" + sectionLength
                + ", protocolVersion=" + protocolVersion
                + ", encryptedPacket=" + encryptedPacket
                + ", ptsAdjustment=" + ptsAdjustment
                + ", tier=" + tier
                + ", spliceCommandType=" + spliceCommandType
                + ", spliceInsert=" + spliceInsert
                + ", timeSignal=" + (timeSignal == null ? null : timeSignal.tssp)
                + ", availDescriptors=" + availDescriptors.size()
                + ", dtmfDescriptors=" + dtmfDescriptors.size()
                + ", segmentationDescriptors=" + segmentationDescriptors
                + ", crcValid=" + crcValid + '}';
    }
}
