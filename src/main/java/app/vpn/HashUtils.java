/*
 * Small static helpers for hashing, string building and iterator errors.
 */
package app.vpn;

import java.util.Iterator;

public abstract class HashUtils {
    /**
     * Adds the string's hash, then multiplies: hashString(0, 31, "a") is (0 + 97) * 31 = 3007.
     */
    public static int hashString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static int hashBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /**
     * Advances the iterator by one element and touches it, then returns the exception unthrown;
     * the caller must throw it.
     */
    public static ClassCastException unexpectedElement(Iterator<?> iterator) {
        iterator.next().getClass();
        return new ClassCastException();
    }

    public static String concat3(String prefix, String value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Gives the same text as concat3, built with + instead.
     */
    public static String concat(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
