// Stand-in for the host platform's NullableConcurrentHashMap: a concurrent map that answers null for a null key.
package kd.hr.hbp.common.util.concurrent;

import java.util.concurrent.ConcurrentHashMap;

public class NullableConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
    public NullableConcurrentHashMap() {
    }

    public NullableConcurrentHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }
}
