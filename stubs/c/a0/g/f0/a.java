// Stand-in for androidx.wear.watchface.style.CurrentUserStyleRepository (androidx.wear.watchface
// is not served): holds the style schema the renderer and the complications are built with.
package c.a0.g.f0;

public class a {
    public final d_2 schema;

    public a(d_2 schema) {
        this.schema = schema;
    }
}
