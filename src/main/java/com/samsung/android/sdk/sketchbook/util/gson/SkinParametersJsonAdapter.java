package com.samsung.android.sdk.sketchbook.util.gson;

import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;

import d.b.c.i_2;
import d.b.c.l;
import d.b.c.o;
import d.b.c.r;
import d.b.c.s;

import java.lang.reflect.Type;

public class SkinParametersJsonAdapter implements s<SkinParameters> {
    private String checkForASTC(String textureName) {
        if (textureName.endsWith(".astc")) {
            return textureName.replace(".astc", ".png");
        } else {
            return textureName;
        }
    }

    @Override
    public l serialize(SkinParameters src, Type typeOfSrc, r context) {
        o jsonObject = new o();
        jsonObject.m("nodeName", src.nodeName);
        jsonObject.m("mainTex", checkForASTC(src.getAlbedoTextureName()));
        jsonObject.m("bumpMap", checkForASTC(src.bumpMap));
        jsonObject.m("subsurfaceTex", checkForASTC(src.subsurfaceTex));
        jsonObject.l("wrapBias", src.wrapBias);
        jsonObject.l("wrapSmoothness", src.wrapSmoothness);
        jsonObject.l("shiftWidth", src.shiftWidth);

        i_2 array = new i_2();
        array.l(src.color.x);
        array.l(src.color.y);
        array.l(src.color.z);
        array.l(src.color.w);

        jsonObject.k("color", array);

        jsonObject.m("specColor", checkForASTC(src.specColor));
        jsonObject.m("glossiness", checkForASTC(src.glossiness));
        jsonObject.m("aoMap", checkForASTC(src.aoMap));
        jsonObject.m("frecklesMap", checkForASTC(src.frecklesMap));
        jsonObject.l("specularMultiplier", src.specularMultiplier);
        return jsonObject;
    }
}
