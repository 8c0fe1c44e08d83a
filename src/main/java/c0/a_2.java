package c0;

/** R8-outlined string and hash helpers (synthesised by the compiler, not a library). */
public final class a_2 {
    private a_2() {
    }

    /** One data-class hashCode step: (hash + value) * multiplier. */
    public static int t(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** Appends value and suffix, then returns the builder's text. */
    public static String n(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String u(String prefix, String value) {
        return prefix + value;
    }

    /** first + a + second + b. */
    public static String j(int a, String first, String second, int b) {
        return first + a + second + b;
    }

    public static String k(String prefix, int value) {
        return prefix + value;
    }
}
