/*
 * Holds only a single shared INSTANCE and has no fields or methods.
 */
package app.vpn;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
