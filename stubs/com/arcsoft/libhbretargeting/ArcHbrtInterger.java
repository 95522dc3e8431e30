// Stand-in for com.arcsoft.libhbretargeting.ArcHbrtInterger of ArcSoft's native body-retargeting
// library (not available): a boxed int passed with the skeleton data.
package com.arcsoft.libhbretargeting;

public class ArcHbrtInterger {
    public ArcHbrtInterger(int value) {
    }
}
