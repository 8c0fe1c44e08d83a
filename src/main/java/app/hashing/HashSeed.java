/*
 * Seed read once from the clock when the class loads, keeping only the low 32 bits of the
 * milliseconds.
 */
package app.hashing;

public abstract class HashSeed {
    public static final int SEED = (int) System.currentTimeMillis();
}
