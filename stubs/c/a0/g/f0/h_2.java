// Stands in for androidx.wear.watchface.style.Layer (not served), shrunk to c.a0.g.f0.h_2.
package c.a0.g.f0;

public enum h_2 {
    BASE, COMPLICATIONS, COMPLICATIONS_OVERLAY
}
