package alnera.ru.scte35.decoder;

import alnera.ru.scte35.decoder.exception.DecodingException;
import alnera.ru.scte35.decoder.model.SpliceInfoSection;

/**
 * Static entry of the ad SDKs: decodes a base64 splice_info_section without failing on its CRC.
 */
public final class Scte35DecoderSimplified {
    /**
     * One shared decoder. It holds only the final checkCrc flag, and each call uses its own reader
     * and section.
     */
    private static final Scte35Decoder DECODER = new Scte35Decoder(false);

    private Scte35DecoderSimplified() {
    }

    public static SpliceInfoSection base64Decode(String base64) throws DecodingException {
        return DECODER.base64Decode(base64);
    }
}
