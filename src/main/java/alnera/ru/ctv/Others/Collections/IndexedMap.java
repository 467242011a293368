/*
 * Extends LinkedHashMap with position-based access in insertion order. The at method reads the
 * value at an index, asList copies the values, and getItemPosition finds an index by instance
 * identity.
 */
package alnera.ru.ctv.Others.Collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexedMap<K, V> extends LinkedHashMap<K, V> implements Serializable {

    public IndexedMap() {
        super();
    }

    public IndexedMap(Map<? extends K, ? extends V> m) {
        super(m);
    }

    public V at(int index) {
        // All entries are copied to an array on each call, so a lookup takes time proportional to
        // the map's size.
        Object[] objlist = entrySet().toArray();
        // An index past the end returns null, but a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (index >= objlist.length) {
            return null;
        }
        Map.Entry<K, V> entry = (Map.Entry<K, V>) objlist[index];
        return entry.getValue();
    }

    public List<V> asList() { return new ArrayList<V>(values()); }

    public int getItemPosition(V v){

        // The result is 0 both when v is first and when v is absent, so the return value alone
        // cannot tell these apart.
        int position = 0;

        // Returns the position of the first key whose value is the same instance
        for (int i = 0; i< keySet().size(); i++){
            if (get(keySet().toArray()[i]) == v){
                position = i;
                break;
            }
        }
        return position;
    }
}
