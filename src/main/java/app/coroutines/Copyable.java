/*
 * Declares a single operation, copy, that returns another Copyable.
 */
package app.coroutines;

public interface Copyable {
    Copyable copy();
}
