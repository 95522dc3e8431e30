// Stand-in for androidx.wear.watchface.ContentDescriptionLabel (androidx.wear.watchface is not
// served): the accessibility label of one complication.
package c.a0.g;

public class h_2 {
}
