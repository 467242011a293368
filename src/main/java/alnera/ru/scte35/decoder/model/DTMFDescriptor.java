package alnera.ru.scte35.decoder.model;

public class DTMFDescriptor {
    public int spliceDescriptorTag; //8 uimsbf
    public int descriptorLength; //8 uimsbf
    public int identifier;
    /**
     * preroll is counted in tenths of a second, so 25 means 2.5 s.
     */
    public int preroll; //8 uimsbf    // unit: 1/10 second
    public int dtmfCount; // 3 uimsbf
    public int reserved;  // 5 bslbf
    /**
     * Fixed at 8 bytes, and dtmfCount (3 bits, at most 7) gives how many are used.
     */
    public byte DTMFChar[] = new byte[8];
}
