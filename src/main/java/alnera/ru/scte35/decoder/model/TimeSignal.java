/*
 * Wraps one SpliceTime, which is created with the object, so tssp starts non-null.
 */
package alnera.ru.scte35.decoder.model;

public class TimeSignal {
    public SpliceTime tssp = new SpliceTime();
}
