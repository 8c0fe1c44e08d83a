/*
 * Unchecked exception type with no constructors of its own beyond the default, so it carries no
 * message or cause; callers can catch it apart from other IllegalArgumentExceptions.
 */
package app.vpn;

public final class InvalidProfileException extends IllegalArgumentException {
}
