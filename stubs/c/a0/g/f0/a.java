// Stands in for androidx.wear.watchface.style.UserStyleRepository (not served), shrunk to
// c.a0.g.f0.a: holds the face's style schema.
package c.a0.g.f0;

public class a {
    public a(d_2 schema) {
    }
}
