package com.sonyericsson.zwooshi.util;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is the Cache class containing methods like {@link #put(Object, Object)} and {@link #get(Object)}.
 * Values are held through soft references and the least recently used entry is evicted when the size
 * limit is exceeded.
 *
 * @param <K> Parameterized Key Object
 * @param <V> Parameterized Value Object
 */
public class Cache<K, V> {
    /**
     * Both this wrapper and the synchronized methods below guard the map. Callers of getCache()
     * get only the map's own per-call locking.
     */
    private final Map<K, SoftReference<V>> mCache;

    /**
     * Constructor
     *
     * @param size maximum number of entries kept in the cache
     */
    public Cache(final int size) {
        /**
         * A hash table with the most recently used objects at the tail of its linked list.
         */
        mCache = Collections.synchronizedMap(new LinkedHashMap<K, SoftReference<V>>(size + 1, 0.75F, true) {
            /**
             * Our limit. When more stuff than this is added to the cache, the eldest entry will be deleted
             */
            @Override
            public boolean removeEldestEntry(final Map.Entry<K, SoftReference<V>> eldest) {
                // size() is the map's entry count; size is the constructor's limit. Access order
                // is on, so get() moves a key to the tail and the head is the least recently used.
                // With a limit of 2, a third new key evicts whichever key was touched least
                // recently.
                return size() > size;
            }
        });
    }

    /**
     * This method is used to get the cached values.
     *
     * @param key Key object
     * @return the cached value, or null if it is missing or has been garbage collected
     */
    public synchronized V get(final K key) {
        V retValue = null;

        // containsKey does not change access order; the following get() does, moving the key to
        // the tail.
        if (mCache.containsKey(key)) {
            SoftReference<V> entry = mCache.get(key);
            retValue = entry.get();
            // The referent was cleared by the garbage collector or was stored as null. Removing
            // the dead entry frees its slot, and the caller sees a miss.
            if (retValue == null) {
                mCache.remove(key);
            }
        }
        return retValue;
    }

    /**
     * This method is used to put the object to cache, according to Key key. Value is done with the parameterized
     * Object Value.
     *
     * @param key
     * @param value
     */
    public synchronized void put(final K key, final V value) {
        // Replaces any existing reference for the key. A null value is stored as a reference that
        // get() treats as missing and removes.
        mCache.put(key, new SoftReference<V>(value));
    }

    /**
     * @return the underlying map of the cache
     */
    public Map<K, SoftReference<V>> getCache() {
        return mCache;
    }
}
