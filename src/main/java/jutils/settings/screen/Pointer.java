/*
 * Mutable holder that settings callbacks update for callers to read.
 */
package jutils.settings.screen;

public class Pointer<T> {
    public T value;
}
