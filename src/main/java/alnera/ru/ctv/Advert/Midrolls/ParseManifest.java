package alnera.ru.ctv.Advert.Midrolls;

/**
 * Receives the player's current manifest and position so midrolls can be found in it.
 */
public interface ParseManifest {
    /**
     * manifest is untyped, so implementations must check its type before casting it.
     */
    void startParsingManifest(Object manifest, long fts);
}
