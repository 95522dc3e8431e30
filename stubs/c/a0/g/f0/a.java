// Stands in for androidx.wear.watchface.style.UserStyleRepository (not served), shrunk to
// c.a0.g.f0.a: made from the face's style schema; nothing reads it back here.
package c.a0.g.f0;

public class a {
    public a(d_2 schema) {
    }
}
