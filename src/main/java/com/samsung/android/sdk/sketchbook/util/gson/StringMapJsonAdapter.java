package com.samsung.android.sdk.sketchbook.util.gson;

import d.b.c.i_2;
import d.b.c.j;
import d.b.c.k;
import d.b.c.l;
import d.b.c.o;
import d.b.c.r;
import d.b.c.s;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StringMapJsonAdapter implements k<Map<Integer, String>>, s<Map<Integer, String>> {
    @Override
    public Map<Integer, String> deserialize(l json, Type typeOfT, j context) {
        Map<Integer, String> map = new HashMap<>();
        i_2 jsonArray = json.c();
        for (l element : jsonArray) {
            o obj = element.d();
            map.put(obj.o("key").b(), obj.o("value").f());
        }
        return map;
    }

    @Override
    public l serialize(Map<Integer, String> src, Type typeOfSrc, r context) {
        return null;
    }
}
