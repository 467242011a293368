/*
 * Carries one string of dev information for a single list row, with no setter.
 */
package alnera.ru.ctv.Advert.MidrolDev.Adapter;

public class DevItem {
    private String dev_info;

    public DevItem(String dev_info){
        this.dev_info = dev_info;
    }

    public String getDev_info() {
        return dev_info;
    }
}
