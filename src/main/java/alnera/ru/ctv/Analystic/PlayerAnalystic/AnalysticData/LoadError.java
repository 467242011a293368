/*
 * Marks a failed load event, keeping the five base values plus the error text in its own field.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData;

public class LoadError extends BaseAnalysticData{
    private String error;
    public LoadError(String id, String name, String quality, long timestamp, String domain, String error) {
        super(id, name, quality, timestamp, domain);
        this.error = error;
    }

}
