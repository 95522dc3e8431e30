/*
 * Names four corners and MAX; index() returns the ordinal, so MAX gives 4.
 */
package app.complication.type;

public enum Corner
{
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, MAX;

    public int index() {
        return ordinal();
    }
}
