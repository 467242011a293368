/*
 * Plain holder for a decoded SCTE-35 avail descriptor; the comments give each field's bit width
 * and type.
 */
package alnera.ru.scte35.decoder.model;

public class AvailDescriptor {
    public int spliceDescriptorTag; // 8 uimsbf
    public int descriptorLength; // 8 uimsbf
    public int identifier;
    public int providerAvailID; // 32 uimsbf
}
