package alnera.ru.scte35.decoder.model;

/**
 * Takes five bytes with a time and one byte without.
 */
public class SpliceTime {
    public int timeSpecifiedFlag; // 1 bslbf
    public long ptsTime; // 33 uimsbf, 90 kHz ticks; only set when timeSpecifiedFlag is 1

    @Override
    public String toString() {
        return "SpliceTime{timeSpecifiedFlag=" + timeSpecifiedFlag + ", ptsTime=" + ptsTime + '}';
    }
}
