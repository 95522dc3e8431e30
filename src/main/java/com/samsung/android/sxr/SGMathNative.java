/*
 * Static helpers that format number arrays as text and turn rectangles into arrays, with
 * SXRConfiguration.initLibrary run once when the class is first loaded.
 */
package com.samsung.android.sxr;

import android.graphics.Rect;
import android.graphics.RectF;

public final class SGMathNative {

    static {
        SXRConfiguration.initLibrary();
    }

    /**
     * For example, name "v" and {1.0f, 2.5f} give "v(1.0, 2.5)"; a null name is left out, a null
     * array gives "v(null)" and an empty one "v()".
     */
    public static String arrayToString(float[] value, String name) {
        StringBuilder sb = new StringBuilder();
        if(name != null)
            sb.append(name);

        sb.append("(");
        if (value==null){
            sb.append ("null");
        } else {
            // Every element but the last gets a trailing separator, so the last is appended alone
            // below; for an empty array max is -1 and the loop never runs.
            for (int i = 0, max = value.length -1 ; i < max; i++) {
                sb.append(value[i]);
                sb.append(", ");
            }
            if (value.length > 0)
                sb.append(value[value.length-1]);
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Same format as the float version, with int values.
     */
    public static String arrayToString(int[] value, String name) {
        StringBuilder sb = new StringBuilder();
        if(name != null)
            sb.append(name);

        sb.append("(");
        if (value==null){
            sb.append ("null");
        } else {
            for (int i = 0, max = value.length -1 ; i < max; i++) {
                sb.append(value[i]);
                sb.append(", ");
            }
            if (value.length > 0)
                sb.append(value[value.length-1]);
        }
        sb.append(")");

        return sb.toString();
    }

    public static int[] getArrayRect(Rect input){
        // A null Rect yields null, unlike the RectF overload, which throws.
        if(null==input)
            return null;
        // Order is left, top, right, bottom.
        return new int[]{input.left, input.top, input.right, input.bottom};
    }

    public static float[] getArrayRect(RectF input){
        if(null==input)
            throw new NullPointerException("parameter RectF is null");

        return new float[]{input.left, input.top, input.right, input.bottom};
    }
}
