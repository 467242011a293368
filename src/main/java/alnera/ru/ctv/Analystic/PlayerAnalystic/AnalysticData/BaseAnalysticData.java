/*
 * Holds one player load event: id, name, quality, timestamp and domain, all set once by the
 * constructor and then read by no shown code.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData;

public class BaseAnalysticData {
    private String id;
    private String name;
    private String quality;
    private long timestamp;
    private String domain;
    public BaseAnalysticData(String id, String name, String quality, long timestamp, String domain){
        this.id = id;
        this.name = name;
        this.quality = quality;
        this.timestamp = timestamp;
        this.domain = domain;
    }
}
