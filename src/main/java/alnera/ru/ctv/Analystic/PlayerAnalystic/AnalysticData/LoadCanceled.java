/*
 * Marks a canceled load event, passing the five base values unchanged to the parent.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData;

public class LoadCanceled extends BaseAnalysticData{

    public LoadCanceled(String id, String name, String quality, long timestamp, String domain) {
        super(id, name, quality, timestamp, domain);
    }
}
