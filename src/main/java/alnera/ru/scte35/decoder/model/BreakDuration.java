/*
 * Holds a decoded break duration: an auto-return flag, the raw 33-bit duration and that duration
 * in seconds.
 */
package alnera.ru.scte35.decoder.model;

public class BreakDuration {
    public int autoReturn; // 1 bslbf
    public int reserved1; // 6 bslbf
    public long duration; // 33 uimsbf
    public double duration_sec;

}
