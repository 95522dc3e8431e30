// Stand-in for androidx.wear.complications.data.ComplicationData (not served): the data a
// complication provider sends for one slot.
package c.a0.d.i;

public abstract class a {
}
