/*
 * Checked exception for decoding failures, carrying a message and an optional cause.
 */
package tv.alnera.scte35sdk.decoder.exception;

public class DecodingException extends Exception {

   public DecodingException(String message) {
      super(message);
   }

   public DecodingException(String message, Exception ex) {
      super(message, ex);
   }
}
