/*
 * Keeps an ordered list of ad items and answers lookups on it: removal by id, a full copy through
 * Java serialization, and whether any item targets a given channel.
 */
package alnera.ru.datachannels.DataAds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataAds implements Serializable {
    private List<ItemAds> dataAdsList = new ArrayList<>();

    public DataAds() {

    }

    public void addItemAds(ItemAds itemAds){
        dataAdsList.add(itemAds);
    }

    public int size(){
        return dataAdsList.size();
    }

    public ItemAds get(int pos){
        return dataAdsList.get(pos);
    }

    public List<ItemAds> getDataAdsList() {
        return dataAdsList;
    }

    /**
     * Removes only the first item whose id equals the given item's id; every stored item needs a
     * non-null id, or the equals call throws.
     */
    public void removeItemAds(ItemAds itemAds){
        String adsId = itemAds.getId();

        for (int i = 0; i < dataAdsList.size(); i++) {
            ItemAds it = dataAdsList.get(i);

            if(it.getId().equals(adsId)){
                dataAdsList.remove(i);
                break;
            }
        }
    }

    /**
     * Writes this object to an in-memory byte stream and reads it back, so the copy shares no
     * objects with this instance; every reachable object, including each item's channel list, must
     * be Serializable.
     */
    public DataAds deepClone() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);

        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return (DataAds) ois.readObject();
    }

    //Проверка, для конедного ли канала данный рекламный блок?
    public boolean blockIsAvailable(String channelId){

        for (int i = 0; i < dataAdsList.size(); i++) {
            // Items with a null channel list are skipped; e.g. items with lists ["1"] and
            // ["5","7"] give true for "7" and false for "3".
            if(dataAdsList.get(i).getChannels_idList() == null){
                continue;
            }
            for (int j = 0; j < dataAdsList.get(i).getChannels_idList().size(); j++) {
                if(channelId.equals(dataAdsList.get(i).getChannels_idList().get(j)) ){
                    return true;
                }
            }
        }

        return false;
    }
}
