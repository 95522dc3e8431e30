/*
 * Reads and sets an object's integer rendering order.
 */
package com.samsung.android.sxr;

public interface SXRRenderingOrderInterface {
    void setRenderingOrder(int order);

    int getRenderingOrder();
}
