/*
 * Stores string parameters in three shapes: a flat params map, an ordered list of keyed entries
 * that each hold a name-to-value map, and a map of named namespaces. Changes to params and entries
 * run under one private lock. The getParams and getEntryValues methods hand back copies, while
 * getEntries and getNamespaces expose the live collections. The copy constructor merges another
 * store's contents into new maps. The timestamp is taken from Clock.now at construction and only
 * package code can overwrite it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamStore {


    /**
     * This is a non-static inner class, so each Entry is bound to a store instance; key identifies
     * it within entries.
     */
    public class Entry {
        public String key;
        public Map<String, String> values = new HashMap<String, String>();
    }

    private long timestamp = Clock.now();

    /**
     * This lock guards params and entries in the methods that synchronize on it.
     */
    private Object lock = new Object();

    private Map<String, Map<String, String>> namespaces = new HashMap<String, Map<String, String>>();

    /**
     * A list keeps insertion order, and every lookup by key is a linear scan.
     */
    private ArrayList<Entry> entries = new ArrayList<Entry>();
    HashMap<String, String> params = new HashMap<String, String>();

    public ParamStore() {

    }

    /**
     * Entries go through putValues and namespaces through putNamespace, so the new store gets its
     * own value maps. The timestamp is not copied; the new store's timestamp comes from
     * construction.
     */
    public ParamStore(ParamStore paramStore) {
        this();
        this.params.putAll(paramStore.params);
        for (Entry entry : paramStore.entries) {
            this.putValues(entry.key, entry.values);
        }
        for (Map.Entry<String, Map<String, String>> entry : paramStore.namespaces
                .entrySet()) {
            this.putNamespace(entry.getKey(), entry.getValue());
        }

    }

    public ParamStore(Map<String, String> params2) {
        this();
        this.setParams(params2);
    }

    /**
     * An existing namespace is merged into, so a new value replaces an old one with the same name;
     * a new namespace gets a copy of the given map.
     */
    private void putNamespace(String namespace, Map<String, String> params) {
        if (namespaces.containsKey(namespace)) {
            namespaces.get(namespace).putAll(params);
        } else {
            namespaces.put(namespace, new HashMap<String, String>(params));
        }

    }

    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A null key is ignored. For example, putValue("a","x","1") followed by putValue("a","y","2")
     * leaves one entry "a" holding both x and y.
     */
    public void putValue(String key, String name, String value) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            int index = -1;
            for (int i = 0, len = entries.size(); i < len; i++) {
                if (entries.get(i).key.equals(key)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                index = entries.size();
                Entry entry = new Entry();
                entry.key = key;
                entries.add(entry);
            }
            entries.get(index).values.put(name, value);
        }
    }

    /**
     * The given values are merged into a matching entry, overwriting names that clash; if no entry
     * has the key, a new one is appended.
     */
    public void putValues(String key, Map<String, String> value) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.get(i).key.equals(key)) {
                    entries.get(i).values.putAll(MapUtils.copy(value));
                    return;
                }
            }
            Entry entry = new Entry();
            entry.key = key;
            entry.values.putAll(MapUtils.copy(value));
            entries.add(entry);
        }
    }

    /**
     * This replaces the whole params map rather than merging into it.
     */
    public void setParams(Map<String, String> value) {
        synchronized (lock) {
            params.clear();
            params.putAll(MapUtils.copy(value));
        }
    }

    public boolean hasEntry(String key) {
        synchronized (lock) {
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.get(i).key.equals(key)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Returns the internal map, and reading it does not take the lock.
     */
    public Map<String, Map<String, String>> getNamespaces() {
        return namespaces;
    }

    public boolean containsParam(String key) {
        synchronized (lock) {
            return params.containsKey(key);
        }
    }


    /**
     * The caller gets a copy, so changing it does not affect the store.
     */
    public Map<String, String> getParams() {
        synchronized (lock) {
            return new HashMap<String, String>(params);
        }
    }



    public void removeEntry(String key) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.get(i).key.equals(key)) {
                    entries.remove(i);
                }
            }
        }
    }

    public String getParam(String key) {
        synchronized (lock) {
            return params.get(key);
        }
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    /**
     * Returns a copy of the values of the first entry with this key, or null if no entry has it.
     */
    public Map<String, String> getEntryValues(String key) {
        synchronized (lock) {
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.get(i).key.equals(key)) {
                    return new HashMap<String, String>(entries.get(i).values);
                }
            }
            return null;
        }
    }

}
