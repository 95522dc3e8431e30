// Stands in for androidx.wear.watchface.ContentDescriptionLabel (not served), shrunk to c.a0.g.h_2:
// the text a screen reader speaks for one area of the face.
package c.a0.g;

public class h_2 {
    private final CharSequence text;

    public h_2(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
