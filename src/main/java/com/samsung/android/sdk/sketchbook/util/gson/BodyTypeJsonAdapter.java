package com.samsung.android.sdk.sketchbook.util.gson;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.util.SBLog;

import d.b.c.j;
import d.b.c.k;
import d.b.c.l;
import d.b.c.q;
import d.b.c.r;
import d.b.c.s;

import java.lang.reflect.Type;

public class BodyTypeJsonAdapter implements s<SBAvatar.BodyType>, k<SBAvatar.BodyType> {
    public static final SBAvatar.BodyType DEFAULT_BODY_TYPE = SBAvatar.BodyType.MALE;

    @Override
    public SBAvatar.BodyType deserialize(l json, Type typeOfT, j context) {
        SBAvatar.BodyType type = DEFAULT_BODY_TYPE;
        try {
            String typeStr = json.f().toUpperCase();
            type = SBAvatar.BodyType.valueOf(typeStr);
        } catch (IllegalArgumentException e) {
            SBLog.e("BodyTypeJsonAdapter.deserialize failed", e);
        }
        return type;
    }

    @Override
    public l serialize(SBAvatar.BodyType src, Type typeOfSrc, r context) {
        return new q(src.getName());
    }
}
