/*
 * Declares a named string key-value store with loading, committing, clearing and bulk removal,
 * plus a flag setter and access to a Version.
 */
package unnamed;

public interface ConfigStore {

    void load(String name);

    void commit();

    void setFlag(boolean isMinSDK);

    void putString(String key, String value);

    boolean contains(String key);

    String getString(String key);

    void remove(String key);

    void clear();

    void removeAll(String[] names);

    Version getConfig();
}
