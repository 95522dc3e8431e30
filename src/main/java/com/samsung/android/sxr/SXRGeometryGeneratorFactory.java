package com.samsung.android.sxr;

/**
 * Makes the native generators that turn SXRGeometryNative data into drawable geometry.
 */
public final class SXRGeometryGeneratorFactory {
    private SXRGeometryGeneratorFactory() {
    }

    public static SXRGeometryDynamic createStaticGeometryGenerator(SXRGeometryNative geometry) {
        return new SXRGeometryDynamic(SXRJNI.SXRGeometryGeneratorFactory_createStaticGeometryGenerator(SXRGeometryNative.getCPtr(geometry), geometry),
                true, SXRGeometry.Type.Updatable, geometry);
    }

    /**
     * CPU morphing: the generator owns an output geometry, the base plus the weighted targets
     * (targets are offsets when relative, else absolute positions).
     */
    public static SXRGeometryDynamic createMorphGeometryGenerator(SXRGeometryNative base, SXRGeometryNative[] targets, boolean relative) {
        SXRGeometryDynamic generator = new SXRGeometryDynamic(SXRJNI.SXRGeometryGeneratorFactory_createMorphGeometryGenerator(SXRGeometryNative.getCPtr(base), base, targets, relative),
                true, SXRGeometry.Type.Morpher, null);
        generator.mGeometryNative = getBaseGeometry(generator);
        return generator;
    }

    public static SXRGeometry createNinePatchGeometryGenerator(int width, int height, byte[] chunk) {
        return new SXRGeometry(SXRJNI.SXRGeometryGeneratorFactory_createNinePatchGeometryGenerator(width, height, chunk), true, SXRGeometry.Type.NinePatch);
    }

    /**
     * The geometry a generator draws; null when it has none.
     */
    public static SXRGeometryNative getBaseGeometry(SXRGeometryDynamic generator) {
        long cPtr = SXRJNI.SXRGeometryGeneratorFactory_getBaseGeometry(SXRGeometry.getCPtr(generator), generator);
        return (cPtr == 0) ? null : new SXRGeometryNative(cPtr, false);
    }
}
