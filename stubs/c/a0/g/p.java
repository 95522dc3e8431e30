// Stand-in for androidx.wear.watchface.Observer<T> (androidx.wear.watchface is not served):
// a() is onChanged(T).
package c.a0.g;

public interface p<T> {
    void a(T value);
}
