/*
 * Value object naming a seeded 128-bit Murmur3 hash function by its seed: two instances are equal
 * exactly when their seeds match, and the text form is Hashing.murmur3_128(seed).
 */
package app.hashing;

import java.io.Serializable;

public final class Murmur3Hashing implements Serializable {
    public static final Murmur3Hashing ZERO = new Murmur3Hashing(0);
    public final int seed;

    static {
        new Murmur3Hashing(HashSeed.SEED);
    }

    public Murmur3Hashing(int i) {
        this.seed = i;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Murmur3Hashing) {
            return this.seed == ((Murmur3Hashing) obj).seed;
        }
        return false;
    }

    public final int hashCode() {
        // Equal seeds give equal results, as equals requires; e.g. seed 0 yields the class's own
        // hash unchanged.
        return Murmur3Hashing.class.hashCode() ^ this.seed;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Hashing.murmur3_128(");
        sb.append(this.seed);
        sb.append(")");
        return sb.toString();
    }
}
