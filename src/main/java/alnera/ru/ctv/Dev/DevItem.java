/*
 * Holds one preformatted dev-log text for a single list row.
 */
package alnera.ru.ctv.Dev;

public class DevItem {
    private String dev_info;

    public DevItem(String dev_info) {
        this.dev_info = dev_info;
    }

    public String getDev_info() {
        return dev_info;
    }
}
