/*
 * Indexes regions by numeric code and also keeps the codes in insertion order in a separate list;
 * addRegion updates both.
 */
package alnera.ru.datachannels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionData implements Serializable {

    //code region, region object
    private HashMap<Integer, Region> regionList = new HashMap<>();
    private List<Integer> regionCodeList = new ArrayList<>();

    public RegionData() {
    }

    /**
     * A repeated code replaces the map entry but is appended to the list again; e.g. adding 77
     * twice leaves two codes in the list while getRegionsSize returns 1.
     */
    public void addRegion(int regionCode, Region region){
        regionList.put(regionCode, region);
        regionCodeList.add(regionCode);
    }

    //получаем объект Region по region code
    public Region getRegionFromRegionCode(int regionCode){
        return regionList.get(regionCode);
    }

    public List<Integer> getRegionCodeList() {
        return regionCodeList;
    }

    public int getRegionsSize(){
        return regionList.size();
    }

    /**
     * Region is an inner, non-static class, so it must be built through an instance like this one;
     * each Region holds a reference to its RegionData, which is serialized along with it.
     */
    public Region createRegion(int regionCode, String name, int channelCode) {
        return new Region(regionCode, name, channelCode);
    }

    public class Region implements Serializable {

        private int region_code;
        private String region_name;
        private int channel_id;

        public Region(int region_code, String region_name, int channel_id) {
            this.region_code = region_code;
            this.region_name = region_name;
            this.channel_id = channel_id;
        }

        public int getRegion_code() {
            return region_code;
        }

        public String getRegion_name() {
            return region_name;
        }

        public int getChannel_id() {
            return channel_id;
        }
    }
}
