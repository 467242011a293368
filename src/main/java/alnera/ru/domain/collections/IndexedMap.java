/*
 * A LinkedHashMap whose values can also be read by their insertion position.
 */
package alnera.ru.domain.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexedMap<K, V> extends LinkedHashMap<K, V> implements Serializable {
    public IndexedMap() {
        super();
    }

    public IndexedMap(Map<? extends K,? extends V> m) {
        super(m);
    }

    /**
     * Copies the entries into an array in insertion order on each call; an index at or past the
     * size gives null, so index 3 of a 3-entry map returns null.
     */
    public V at(int index) {
        Object[] entries = entrySet().toArray();
        if (index >= entries.length) {
            return null;
        }
        return ((Map.Entry<K,V>) entries[index]).getValue();
    }

    public List<V> asList() {
        return new ArrayList<>(values());
    }

    /**
     * Matches by identity (==), not equals, and returns 0 when no value matches.
     */
    public int getItemPosition(V v) {
        for (int i = 0; i < keySet().size(); i++) {
            if (get(keySet().toArray()[i]) == v) return i;
        }
        return 0;
    }
}
