/*
 * Callbacks that receive developer-mode midroll manifest text and titled information.
 */
package tv.alnera.scte35sdk.interfaces;

public interface IDevMidrollInterface {
    void setDevManifest(String time);
    void setDevInformation(String text, String title);
}
