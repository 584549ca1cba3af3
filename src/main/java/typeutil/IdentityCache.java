/*
 * Maps Type objects to values by reference identity, using a fixed array of singly linked bucket
 * chains. put either replaces a value in place or pushes a new bucket onto a chain head, and get
 * walks the same chain. There is no removal or resizing, so chains only grow.
 */
package typeutil;

import java.lang.reflect.Type;

public class IdentityCache<V> {
    public final Bucket<V>[] buckets;
    public final int mask;

    public IdentityCache(int tableSize) {
        // tableSize must be a power of two for the mask to act as a modulo: 16 gives mask 15, and
        // identity hash 37 lands in bucket 37 & 15 = 5.
        mask = tableSize - 1;
        buckets = new Bucket[tableSize];
    }

    public final V get(Type key) {
        int hash = System.identityHashCode(key);
        int index = hash & mask;
        for (Bucket<V> bucket = buckets[index]; bucket != null; bucket = bucket.next) {
            if (key == bucket.key) {
                return bucket.value;
            }
        }

        return null;
    }

    /**
     * Returns true when the key was already present and its value was replaced, and false when a
     * new bucket was added.
     */
    public boolean put(Type key, V value) {
        int hash = System.identityHashCode(key);
        int index = hash & mask;
        for (Bucket<V> bucket = buckets[index]; bucket != null; bucket = bucket.next) {
            if (key == bucket.key) {
                bucket.value = value;
                return true;
            }
        }

        Bucket<V> bucket = new Bucket<V>(key, value, hash, buckets[index]);
        buckets[index] = bucket;
        return false;
    }

    public static final class Bucket<V> {
        public final Type key;
        public V value;
        public final Bucket<V> next;
        public final int hash;

        public Bucket(Type key, V value, int hash, Bucket<V> next) {
            this.key = key;
            this.value = value;
            this.next = next;
            this.hash = hash;
        }
    }
}
