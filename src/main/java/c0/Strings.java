package c0;

/** R8-outlined string concatenation helpers (not a library). */
public final class Strings {
    private Strings() {
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    /** Appends value and suffix, then returns the builder's text. */
    public static String appendAll(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
