/*
 * A cache contract keyed by URL string: look up an entry, store one, or drop them all.
 */
package unnamed;

public interface DataStore {
    CacheEntry get(String serverUrl);

    void clear();

    void put(String fileUrl, CacheEntry cacheEntry);
}
