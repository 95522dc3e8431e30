// Stands in for androidx.wear.watchface.ContentDescriptionLabel (not served), shrunk to c.a0.g.h_2:
// the text a screen reader speaks for one area of the face, with that area's bounds.
package c.a0.g;

import android.graphics.Rect;

public class h_2 {
    private final CharSequence text;
    private final Rect bounds;

    public h_2(CharSequence text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    public CharSequence getText() {
        return text;
    }

    public Rect getBounds() {
        return bounds;
    }
}
