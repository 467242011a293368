/*
 * Marks a started load event, passing all five values straight to the base constructor.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData;

public class LoadStared extends BaseAnalysticData{

    public LoadStared(String id, String name, String quality, long timestamp, String domain) {
        super(id, name, quality, timestamp, domain);
    }
}
