// Stands in for androidx.wear.complications.data.ComplicationData (not served), shrunk to
// c.a0.d.i.a: the data a provider sends for one complication slot. Only the text the face shows is
// kept.
package c.a0.d.i;

public abstract class a {
    /** The short text of the data, or null when the data has none. */
    public abstract CharSequence getText();
}
