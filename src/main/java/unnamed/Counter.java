/*
 * Holds one mutable int count that GameGlobals.reset(true) sets back to 1.
 */
package unnamed;

public final class Counter {
    public int count;
}
