/*
 * Checked exception for decoding failures, carrying a message and optionally the underlying
 * exception as its cause.
 */
package alnera.ru.scte35.decoder.exception;

public class DecodingException extends Exception {

    public DecodingException(String cause) {
        super(cause);
    }

    public DecodingException(String cause, Exception innerException) {
        super(cause, innerException);
    }
}
