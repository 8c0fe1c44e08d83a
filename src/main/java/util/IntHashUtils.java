package util;

import java.util.List;

/** R8-outlined string, hash and throw helpers (not a library). */
public final class IntHashUtils {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private IntHashUtils() {
    }

    /** Appends value and suffix, then returns the builder's text. */
    public static String concat(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        // The builder keeps the appended text after the call.
        return sb.toString();
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }

    /** Appends first, separator and second, then returns the builder's text. */
    public static String join(StringBuilder sb, String first, String separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        return sb.toString();
    }

    /** One data-class hashCode step: (hash + value) * multiplier. */
    public static int hashInt(int value, int hash, int multiplier) {
        // Integer.hashCode(v) is v, so value 5, hash 7 and multiplier 31 give (7 + 5) * 31 = 372;
        // overflow wraps.
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /**
     * Reads list[index] for a call on an element whose type is never instantiated: the call cannot
     * succeed, so this returns the exception to throw (null element: NPE; otherwise a failed cast).
     */
    public static RuntimeException invalidElement(List<?> list, int index) {
        // An index outside the list throws IndexOutOfBoundsException here, before any exception is
        // built.
        Object element = list.get(index);
        if (element == null) {
            return new NullPointerException("element " + index + " is null");
        }
        return new ClassCastException(element.getClass().getName() + " cannot be used as a list element here");
    }
}
