// Stand-in for recyclerview-selection's StorageStrategy: names the key type a tracker keeps (only Long is used).
package androidx.recyclerview.selection;

public final class StorageStrategy<K> {
    private final Class<K> mType;

    private StorageStrategy(Class<K> type) {
        mType = type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }

    public Class<K> getType() {
        return mType;
    }
}
