package alnera.ru.scte35.decoder.model;

/**
 * After a cancel, every field past the cancel indicator stays 0. The restriction flags also stay 0
 * when deliveryNotRestrictedFlag is 1.
 */
public class SegmentationDescriptor {
    public int spliceDescriptorTag; // 8 uimsbf
    public int descriptorLength; // 8 uimsbf
    public int identifier; // 32 uimsbf, "CUEI"
    public int segmentationEventID; // 32 uimsbf
    public int segmentationEventCancelIndicator; // 1 bslbf
    public int programSegmentationFlag; // 1 bslbf
    public int segmentationDurationFlag; // 1 bslbf
    public int deliveryNotRestrictedFlag; // 1 bslbf
    public int webDeliveryAllowedFlag; // 1 bslbf
    public int noRegionalBlackoutFlag; // 1 bslbf
    public int archiveAllowedFlag; // 1 bslbf
    public int deviceRestrictions; // 2 bslbf
    public int componentCount; // 8 uimsbf
    public long segmentationDuration; // 40 uimsbf, 90 kHz ticks
    public int segmentationUPIDtype; // 8 uimsbf
    public int segmentationUPIDlength; // 8 uimsbf
    /**
     * Empty rather than null when no UPID bytes are read, including after a cancel.
     */
    public byte[] segmentationUPID = new byte[0];
    public int segmentationTypeID; // 8 uimsbf
    public int segmentNum; // 8 uimsbf
    public int segmentsExpected; // 8 uimsbf
    public int subSegmentNum; // 8 uimsbf, only for type ids 0x34, 0x36, 0x38, 0x3A
    public int subSegmentsExpected; // 8 uimsbf

    @Override
    public String toString() {
        return "SegmentationDescriptor{segmentationEventID=" + segmentationEventID
                + ", cancel=" + segmentationEventCancelIndicator
                + ", segmentationDuration=" + segmentationDuration
                + ", upidType=" + segmentationUPIDtype
                + ", segmentationTypeID=" + segmentationTypeID
                + ", segmentNum=" + segmentNum + "/" + segmentsExpected + '}';
    }
}
