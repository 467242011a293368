/*
 * Marks a completed load event, passing the five base values unchanged to the parent constructor.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData;

public class LoadCompleted extends BaseAnalysticData{
    public LoadCompleted(String id, String name, String quality, long timestamp, String domain) {
        super(id, name, quality, timestamp, domain);
    }

}
