// Part of the stand-in for the native renderer (see SXRJNI): the native glTF model behind SXRGlTFModel.
// It collects what SXRGlTFExporter adds and writes glTF 2.0 JSON (.gltf, buffers embedded or in a .bin
// beside it) or a binary .glb. Draco compression is not done.
package com.samsung.android.sxr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

final class SXRGltfExport {
    final JsonObject mRoot = new JsonObject();
    final ByteArrayOutputStream mBin = new ByteArrayOutputStream();

    SXRGltfExport(String generator, String copyright, String extensions, String extras) {
        JsonObject asset = new JsonObject();
        asset.addProperty("version", "2.0");
        asset.addProperty("generator", generator != null ? generator : "SXR");
        if (copyright != null) asset.addProperty("copyright", copyright);
        mRoot.add("asset", asset);
        meta(mRoot, extensions, extras);
    }

    JsonArray array(String name) {
        if (!mRoot.has(name)) mRoot.add(name, new JsonArray());
        return mRoot.getAsJsonArray(name);
    }
    int add(String name, JsonObject item) {
        JsonArray a = array(name);
        a.add(item);
        return a.size() - 1;
    }
    static void meta(JsonObject o, String extensions, String extras) {
        if (extensions != null && !extensions.isEmpty()) o.add("extensions", JsonParser.parseString(extensions));
        if (extras != null && !extras.isEmpty()) o.add("extras", JsonParser.parseString(extras));
    }
    static JsonArray floats(float[] v) {
        JsonArray a = new JsonArray();
        for (float f : v) a.add(f);
        return a;
    }
    static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        if (name != null) o.addProperty("name", name);
        return o;
    }

    /** Appends bytes as a buffer view and returns an accessor over them. */
    int accessor(byte[] bytes, int componentType, String type, int count, float[] min, float[] max) {
        while (mBin.size() % 4 != 0) mBin.write(0);
        JsonObject view = new JsonObject();
        view.addProperty("buffer", 0);
        view.addProperty("byteOffset", mBin.size());
        view.addProperty("byteLength", bytes.length);
        mBin.write(bytes, 0, bytes.length);
        JsonObject acc = new JsonObject();
        acc.addProperty("bufferView", add("bufferViews", view));
        acc.addProperty("componentType", componentType);
        acc.addProperty("count", count);
        acc.addProperty("type", type);
        if (min != null) { acc.add("min", floats(min)); acc.add("max", floats(max)); }
        return add("accessors", acc);
    }
    int floatAccessor(float[] v, int comps) {
        ByteBuffer b = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : v) b.putFloat(f);
        return accessor(b.array(), 5126, comps == 1 ? "SCALAR" : comps == 16 ? "MAT4" : "VEC" + comps, v.length / comps, null, null);
    }

    static final String[][] ATTRIBUTES = {
        {SXRGeometry.BUFFER_POSITIONS, "POSITION"}, {SXRGeometry.BUFFER_NORMALS, "NORMAL"}, {SXRGeometry.BUFFER_TANGENTS, "TANGENT"},
        {SXRGeometry.BUFFER_TEXTURE_COORDS, "TEXCOORD_0"}, {SXRGeometry.BUFFER_COLORS, "COLOR_0"},
        {SXRGeometry.BUFFER_BONES, "JOINTS_0"}, {SXRGeometry.BUFFER_WEIGHTS, "WEIGHTS_0"}};
    /** SXRGeometry.PrimitiveType ordinals as glTF modes. */
    static final int[] MODES = {0, 3, 2, 1, 5, 6, 4};

    JsonObject attributes(long geometry, boolean target) {
        JsonObject attrs = new JsonObject();
        int vcount = SXRJNI.g(geometry, "vcount", 0);
        for (String[] a : ATTRIBUTES) {
            Object[] buf = SXRJNI.buf(geometry, a[0]);
            if (buf == null || (target && a[1].startsWith("TEX")) || (target && a[1].startsWith("COLOR"))
                    || (target && a[1].startsWith("JOINTS")) || (target && a[1].startsWith("WEIGHTS"))) continue;
            int comps = (Integer) buf[0];
            int out = target ? 3 : comps;
            FloatBuffer f = ((ByteBuffer) buf[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
            int n = Math.min(vcount, f.capacity() / comps);
            if (a[1].equals("JOINTS_0")) {
                ByteBuffer b = ByteBuffer.allocate(n * 8).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n * 4; i++) b.putShort((short) (i % 4 < comps ? Math.round(f.get(i / 4 * comps + i % 4)) : 0));
                attrs.addProperty(a[1], accessor(b.array(), 5123, "VEC4", n, null, null));
                continue;
            }
            float[] v = new float[n * out];
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int i = 0; i < n; i++)
                for (int c = 0; c < out; c++) {
                    v[i * out + c] = c < comps ? f.get(i * comps + c) : 0;
                    if (c < 3) { min[c] = Math.min(min[c], v[i * out + c]); max[c] = Math.max(max[c], v[i * out + c]); }
                }
            ByteBuffer b = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
            for (float x : v) b.putFloat(x);
            boolean bounds = a[1].equals("POSITION") && n > 0;
            attrs.addProperty(a[1], accessor(b.array(), 5126, "VEC" + out, n, bounds ? min : null, bounds ? max : null));
        }
        return attrs;
    }

    JsonObject primitive(long geometry, int material) {
        JsonObject prim = new JsonObject();
        prim.add("attributes", attributes(geometry, false));
        ByteBuffer index = SXRJNI.g(geometry, "index", null);
        int icount = SXRJNI.g(geometry, "icount", 0), isize = SXRJNI.g(geometry, "isize", 2);
        if (index != null && icount > 0) {
            byte[] bytes = new byte[icount * isize];
            ByteBuffer out = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < icount; i++) {
                if (isize == 4) out.putInt(index.getInt(i * 4)); else out.putShort(index.getShort(i * 2));
            }
            prim.addProperty("indices", accessor(bytes, isize == 4 ? 5125 : 5123, "SCALAR", icount, null, null));
        }
        if (material >= 0) prim.addProperty("material", material);
        prim.addProperty("mode", MODES[SXRJNI.g(geometry, "prim", 6)]);
        return prim;
    }

    int mesh(String name, long geometry, long[] targets, float[] weights, String[] names, int material, String extensions, String extras) {
        JsonObject mesh = named(name);
        JsonObject prim = primitive(geometry, material);
        if (targets != null && targets.length > 0) {
            JsonArray t = new JsonArray();
            for (long target : targets) t.add(attributes(target, true));
            prim.add("targets", t);
            if (weights != null) mesh.add("weights", floats(weights));
        }
        JsonArray prims = new JsonArray();
        prims.add(prim);
        mesh.add("primitives", prims);
        meta(mesh, extensions, extras);
        if (names != null) {
            JsonObject ex = mesh.has("extras") && mesh.get("extras").isJsonObject() ? mesh.getAsJsonObject("extras") : new JsonObject();
            JsonArray n = new JsonArray();
            for (String s : names) n.add(s);
            ex.add("targetNames", n);
            mesh.add("extras", ex);
        }
        return add("meshes", mesh);
    }

    int node(String name, float[] matrix, int mesh, int skin, int camera, String extensions, String extras) {
        JsonObject node = named(name);
        boolean identity = true;
        float[] id = SXRJNI.ident();
        for (int i = 0; i < 16; i++) identity &= Math.abs(matrix[i] - id[i]) < 1e-7f;
        if (!identity) node.add("matrix", floats(matrix));
        if (mesh >= 0) node.addProperty("mesh", mesh);
        if (skin >= 0) node.addProperty("skin", skin);
        if (camera >= 0) node.addProperty("camera", camera);
        meta(node, extensions, extras);
        return add("nodes", node);
    }

    void child(int parent, int child) {
        JsonObject p = array("nodes").get(parent).getAsJsonObject();
        if (!p.has("children")) p.add("children", new JsonArray());
        p.getAsJsonArray("children").add(child);
    }

    int camera(String name, float[] m, String extensions, String extras) {
        JsonObject cam = named(name);
        JsonObject c = new JsonObject();
        if (m[15] == 1) {
            c.addProperty("xmag", 1 / m[0]);
            c.addProperty("ymag", 1 / m[5]);
            c.addProperty("znear", (m[14] + 1) / m[10]);
            c.addProperty("zfar", (m[14] - 1) / m[10]);
            cam.add("orthographic", c);
            cam.addProperty("type", "orthographic");
        } else {
            c.addProperty("yfov", 2 * Math.atan(1 / m[5]));
            c.addProperty("aspectRatio", m[5] / m[0]);
            c.addProperty("znear", m[14] / (m[10] - 1));
            c.addProperty("zfar", m[14] / (m[10] + 1));
            cam.add("perspective", c);
            cam.addProperty("type", "perspective");
        }
        meta(cam, extensions, extras);
        return add("cameras", cam);
    }

    int skin(String name, SXRMatrix4f[] poses) {
        JsonObject skin = named(name);
        float[] all = new float[poses.length * 16];
        for (int i = 0; i < poses.length; i++) System.arraycopy(SXRJNI.arr(poses[i]), 0, all, i * 16, 16);
        if (poses.length > 0) skin.addProperty("inverseBindMatrices", floatAccessor(all, 16));
        skin.add("joints", new JsonArray());
        return add("skins", skin);
    }

    void joints(int skin, int[] joints) {
        JsonArray a = new JsonArray();
        for (int j : joints) a.add(j);
        array("skins").get(skin).getAsJsonObject().add("joints", a);
    }

    static final int[] FILTERS = {9728, 9729, 9984, 9985, 9986, 9987};
    static final int[] WRAPS = {33071, 33071, 33071, 33648, 10497};

    int texture(String name, String uri, int min, int mag, int wrapS, int wrapT, String extensions, String extras) {
        JsonObject sampler = new JsonObject();
        sampler.addProperty("minFilter", FILTERS[min]);
        sampler.addProperty("magFilter", FILTERS[mag]);
        sampler.addProperty("wrapS", WRAPS[wrapS]);
        sampler.addProperty("wrapT", WRAPS[wrapT]);
        JsonObject image = named(name);
        image.addProperty("uri", uri);
        JsonObject texture = named(name);
        texture.addProperty("sampler", add("samplers", sampler));
        texture.addProperty("source", add("images", image));
        meta(texture, extensions, extras);
        return add("textures", texture);
    }

    static JsonObject textureInfo(SXRGlTFExporter.Texture texture, int coord) {
        JsonObject info = new JsonObject();
        info.addProperty("index", texture.mSerializeIndex);
        info.addProperty("texCoord", coord);
        return info;
    }

    int material(String name, SXRVector4f color, float metallic, float roughness, SXRGlTFExporter.Texture base, int baseCoord,
                 SXRGlTFExporter.Texture mr, int mrCoord, boolean unlit, String extensions, String extras) {
        JsonObject mat = named(name);
        JsonObject pbr = new JsonObject();
        if (color != null) pbr.add("baseColorFactor", floats(new float[] {color.x, color.y, color.z, color.w}));
        pbr.addProperty("metallicFactor", metallic);
        pbr.addProperty("roughnessFactor", roughness);
        if (base != null && base.mSerializeIndex >= 0) pbr.add("baseColorTexture", textureInfo(base, baseCoord));
        if (mr != null && mr.mSerializeIndex >= 0) pbr.add("metallicRoughnessTexture", textureInfo(mr, mrCoord));
        mat.add("pbrMetallicRoughness", pbr);
        meta(mat, extensions, extras);
        if (unlit) {
            JsonObject ext = mat.has("extensions") ? mat.getAsJsonObject("extensions") : new JsonObject();
            ext.add("KHR_materials_unlit", new JsonObject());
            mat.add("extensions", ext);
        }
        return add("materials", mat);
    }

    int animation(String name) {
        JsonObject anim = named(name);
        anim.add("channels", new JsonArray());
        anim.add("samplers", new JsonArray());
        return add("animations", anim);
    }

    void channel(int animation, int node, long anim) {
        String channel = SXRJNI.g(anim, "channel", "");
        String path = SXRPropertyNames.NODE_POSITION.equals(channel) ? "translation" : SXRPropertyNames.NODE_ROTATION.equals(channel) ? "rotation"
                : SXRPropertyNames.NODE_SCALE.equals(channel) ? "scale" : SXRPropertyNames.ANIMATION_MORPH.equals(channel) ? "weights" : null;
        if (path == null) return;
        TreeMap<Float, Object> keys = new TreeMap<>(SXRJNI.<Object>keys(anim));
        if (keys.isEmpty()) return;
        float duration = SXRJNI.g(anim, "duration", 1000) / 1000f;
        float[] times = new float[keys.size()];
        int width = SXRJNI.vec(keys.firstEntry().getValue()).length;
        float[] values = new float[keys.size() * width];
        int k = 0;
        for (Map.Entry<Float, Object> e : keys.entrySet()) {
            times[k] = e.getKey() * duration;
            float[] v = SXRJNI.vec(e.getValue());
            System.arraycopy(v, 0, values, k * width, Math.min(width, v.length));
            k++;
        }
        JsonObject a = array("animations").get(animation).getAsJsonObject();
        int in = floatAccessor(times, 1);
        JsonObject inAcc = array("accessors").get(in).getAsJsonObject();
        inAcc.add("min", floats(new float[] {times[0]}));
        inAcc.add("max", floats(new float[] {times[times.length - 1]}));
        JsonObject sampler = new JsonObject();
        sampler.addProperty("input", in);
        sampler.addProperty("output", "weights".equals(path) ? floatAccessor(values, 1) : floatAccessor(values, width));
        sampler.addProperty("interpolation", "LINEAR");
        a.getAsJsonArray("samplers").add(sampler);
        JsonObject target = new JsonObject();
        target.addProperty("node", node);
        target.addProperty("path", path);
        JsonObject ch = new JsonObject();
        ch.addProperty("sampler", a.getAsJsonArray("samplers").size() - 1);
        ch.add("target", target);
        a.getAsJsonArray("channels").add(ch);
    }

    void scene(int root) {
        JsonObject scene = new JsonObject();
        JsonArray nodes = new JsonArray();
        nodes.add(root);
        scene.add("nodes", nodes);
        mRoot.addProperty("scene", add("scenes", scene));
    }

    /** storage: SXRGlTFExporter.Storage ordinal (Embedded, External, Default = .glb for a .glb name, else embedded). */
    void save(String path, int storage) {
        byte[] bin = mBin.toByteArray();
        boolean glb = path.toLowerCase().endsWith(".glb") && storage != SXRGlTFExporter.Storage.External.ordinal();
        JsonObject buffer = new JsonObject();
        buffer.addProperty("byteLength", bin.length);
        File file = new File(path);
        try {
            if (bin.length > 0 && !glb) {
                if (storage == SXRGlTFExporter.Storage.External.ordinal()) {
                    String name = file.getName().replaceAll("\\.[^.]*$", "") + ".bin";
                    try (OutputStream out = new FileOutputStream(new File(file.getParentFile(), name))) { out.write(bin); }
                    buffer.addProperty("uri", name);
                } else {
                    buffer.addProperty("uri", "data:application/octet-stream;base64," + Base64.getEncoder().encodeToString(bin));
                }
            }
            if (bin.length > 0) {
                JsonArray buffers = new JsonArray();
                buffers.add(buffer);
                mRoot.add("buffers", buffers);
            }
            byte[] json = mRoot.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!glb) {
                    out.write(json);
                    return;
                }
                int jsonLength = (json.length + 3) & ~3, binLength = (bin.length + 3) & ~3;
                ByteBuffer b = ByteBuffer.allocate(12 + 8 + jsonLength + (bin.length > 0 ? 8 + binLength : 0)).order(ByteOrder.LITTLE_ENDIAN);
                b.putInt(0x46546C67).putInt(2).putInt(b.capacity());
                b.putInt(jsonLength).putInt(0x4E4F534A).put(json);
                for (int i = json.length; i < jsonLength; i++) b.put((byte) ' ');
                if (bin.length > 0) {
                    b.putInt(binLength).putInt(0x004E4942).put(bin);
                }
                out.write(b.array());
            }
        } catch (IOException e) {
            throw new RuntimeException("Can't save " + path, e);
        }
    }
}
