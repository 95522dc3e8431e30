package com.samsung.android.sdk.sketchbook.util.gson;

import com.samsung.android.sxr.SXRVector4f;

import d.b.c.i_2;
import d.b.c.j;
import d.b.c.k;
import d.b.c.l;
import d.b.c.r;
import d.b.c.s;

import java.lang.reflect.Type;

public class SXRVector4fJsonAdapter implements k<SXRVector4f>, s<SXRVector4f> {
    @Override
    public SXRVector4f deserialize(l json, Type typeOfT, j context) {
        SXRVector4f vector4f = new SXRVector4f();
        vector4f.x = json.c().m(0).a();
        vector4f.y = json.c().m(1).a();
        vector4f.z = json.c().m(2).a();
        vector4f.w = json.c().m(3).a();
        return vector4f;
    }

    @Override
    public l serialize(SXRVector4f src, Type typeOfSrc, r context) {
        i_2 array = new i_2();
        array.l(src.x);
        array.l(src.y);
        array.l(src.z);
        array.l(src.w);
        return array;
    }
}
