// Part of the stand-in for the native renderer (see SXRJNI): the native scene parser. It reads glTF 2.0
// (.gltf or .glb) with the served reader de.javagl:jgltf-model and makes the parser-listener callbacks
// the native importer makes, in the order SXRSceneBuilderListenerHolder describes.
package com.samsung.android.sxr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import de.javagl.jgltf.model.AccessorByteData;
import de.javagl.jgltf.model.AccessorData;
import de.javagl.jgltf.model.AccessorFloatData;
import de.javagl.jgltf.model.AccessorIntData;
import de.javagl.jgltf.model.AccessorModel;
import de.javagl.jgltf.model.AccessorShortData;
import de.javagl.jgltf.model.AnimationModel;
import de.javagl.jgltf.model.CameraModel;
import de.javagl.jgltf.model.GltfModel;
import de.javagl.jgltf.model.GltfModels;
import de.javagl.jgltf.model.ImageModel;
import de.javagl.jgltf.model.MaterialModel;
import de.javagl.jgltf.model.MeshModel;
import de.javagl.jgltf.model.MeshPrimitiveModel;
import de.javagl.jgltf.model.ModelElement;
import de.javagl.jgltf.model.NodeModel;
import de.javagl.jgltf.model.SceneModel;
import de.javagl.jgltf.model.SkinModel;
import de.javagl.jgltf.model.TextureModel;
import de.javagl.jgltf.model.io.GltfAsset;
import de.javagl.jgltf.model.io.GltfAssetReader;
import de.javagl.jgltf.model.io.GltfReference;
import de.javagl.jgltf.model.io.IO;
import de.javagl.jgltf.model.v2.MaterialModelV2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a glTF file's bytes through the resource provider, fills each external reference (data
 * URIs are decoded, image files get an empty buffer, other files are read through the provider,
 * and a missing one stops the parse), and builds the jgltf model. After reporting the asset, it
 * takes the first scene's nodes as roots, or the nodes with no parent when there is no scene. Run
 * then makes two passes over the roots: number first fills mIds, and node then walks depth first.
 * The walk emits node start, camera, per-primitive material, geometry, pose targets and skin, the
 * animation channels aimed at that node, the children, and node end. Skin joint ids and animation
 * channels read mIds, so numbering must finish before the walk begins.
 */
final class SXRGltfImport {
    static final Gson GSON = new Gson();
    final SXRSceneResourceProviderBase mProvider;
    final SXRSceneParserListenerBase mListener;
    final Map<NodeModel, Integer> mIds = new HashMap<>();
    GltfModel mModel;

    SXRGltfImport(SXRSceneResourceProviderBase provider, SXRSceneParserListenerBase listener) {
        mProvider = provider;
        mListener = listener;
    }

    static void load(SXRSceneResourceProviderBase provider, SXRSceneParserListenerBase listener, String path, long flags) {
        try {
            new SXRGltfImport(provider, listener).run(path);
        } catch (IOException e) {
            throw new RuntimeException("Can't load " + path, e);
        }
    }

    /** null when the provider has no such resource (the provider records that). */
    byte[] read(String name) throws IOException {
        SXRDataReaderBase reader = mProvider == null ? null : mProvider.getStream(name);
        if (reader == null) {
            return null;
        }
        if (SXRJNI.g(reader.swigCPtr, "src") != null) {
            return SXRJNI.readAll(reader.swigCPtr);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect((int) reader.getSize());
        while (buffer.hasRemaining() && reader.read(buffer) > 0) { }
        reader.close();
        byte[] bytes = new byte[buffer.position()];
        buffer.flip();
        buffer.get(bytes);
        return bytes;
    }

    /** A missing file or buffer ends the parse with no callbacks; unreadable data throws. */
    void run(String path) throws IOException {
        byte[] file = read(path);
        if (file == null) {
            return;
        }
        GltfAsset asset = new GltfAssetReader().readWithoutReferences(new ByteArrayInputStream(file));
        for (GltfReference ref : asset.getReferences()) {
            String uri = ref.getUri();
            if (IO.isDataUriString(uri)) {
                ref.getTarget().accept(littleEndian(IO.readDataUri(uri)));
            } else if (isImage(asset, uri)) {
                // image files are read by the resource provider when their texture is made
                ref.getTarget().accept(ByteBuffer.allocate(0));
            } else {
                byte[] data = read(uri);
                if (data == null) {
                    return;
                }
                ref.getTarget().accept(littleEndian(data));
            }
        }
        mModel = GltfModels.create(asset);
        mListener.onAsset(mModel.getAssetModel().getGenerator(), mModel.getAssetModel().getCopyright(),
                json(mModel.getAssetModel().getExtensions()), json(mModel.getAssetModel().getExtras()));
        List<NodeModel> roots = mModel.getSceneModels().isEmpty() ? null : mModel.getSceneModels().get(0).getNodeModels();
        if (roots == null) {
            roots = new java.util.ArrayList<>();
            for (NodeModel node : mModel.getNodeModels()) {
                if (node.getParent() == null) roots.add(node);
            }
        }
        int[] next = {0};
        for (NodeModel node : roots) number(node, next);
        for (NodeModel node : roots) node(node);
    }

    /** glTF buffers are little endian; the reader reads them in the buffer's order. */
    static ByteBuffer littleEndian(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data);
        buffer.clear();
        return buffer;
    }

    boolean isImage(GltfAsset asset, String uri) {
        if (asset instanceof de.javagl.jgltf.model.io.v2.GltfAssetV2) {
            for (GltfReference ref : ((de.javagl.jgltf.model.io.v2.GltfAssetV2) asset).getImageReferences()) {
                if (uri.equals(ref.getUri())) return true;
            }
        }
        return false;
    }

    static String json(Object o) {
        if (o == null || (o instanceof Map && ((Map<?, ?>) o).isEmpty())) return null;
        return GSON.toJson(o);
    }
    static String ext(ModelElement e) { return json(e.getExtensions()); }
    static String extras(ModelElement e) { return json(e.getExtras()); }

    /** Node ids are the order of onNodeStart calls; a mesh of several primitives adds one child node each. */
    void number(NodeModel node, int[] next) {
        mIds.put(node, next[0]++);
        MeshModel mesh = node.getMeshModels().isEmpty() ? null : node.getMeshModels().get(0);
        if (mesh != null && mesh.getMeshPrimitiveModels().size() > 1) next[0] += mesh.getMeshPrimitiveModels().size();
        for (NodeModel child : node.getChildren()) number(child, next);
    }

    void node(NodeModel node) {
        float[] local = node.computeLocalTransform(null);
        if (!mListener.onNodeStart(node.getName(), 0, new SXRMatrix4f(local), ext(node), extras(node))) return;
        CameraModel camera = node.getCameraModel();
        if (camera != null) {
            Float aspect = camera.getCameraPerspectiveModel() != null ? camera.getCameraPerspectiveModel().getAspectRatio() : null;
            float[] projection = camera.computeProjectionMatrix(null, aspect != null ? aspect : 1f);
            mListener.onCamera(camera.getName(), camera.getCameraPerspectiveModel() != null ? 0 : 1, new SXRMatrix4f(projection),
                    SXRMatrix4f.getIdentity(), ext(camera), extras(camera));
        }
        MeshModel mesh = node.getMeshModels().isEmpty() ? null : node.getMeshModels().get(0);
        if (mesh != null) {
            List<MeshPrimitiveModel> primitives = mesh.getMeshPrimitiveModels();
            String name = mesh.getName() != null ? mesh.getName() : node.getName();
            for (int i = 0; i < primitives.size(); i++) {
                boolean child = primitives.size() > 1;
                if (child && !mListener.onNodeStart(name + "_" + i, 0, SXRMatrix4f.getIdentity(), null, null)) continue;
                primitive(node, mesh, primitives.get(i), name);
                if (child) mListener.onNodeEnd();
            }
        }
        List<AnimationModel> animations = mModel.getAnimationModels();
        for (int i = 0; i < animations.size(); i++) animation(animations.get(i), i, node);
        for (NodeModel c : node.getChildren()) node(c);
        mListener.onNodeEnd();
    }

    void primitive(NodeModel node, MeshModel mesh, MeshPrimitiveModel prim, String name) {
        material(prim.getMaterialModel());
        long geometry = geometry(prim.getAttributes(), prim.getIndices(), prim.getMode(), false);
        mListener.onGeometry(geometry, name, ext(mesh), extras(mesh));
        List<Map<String, AccessorModel>> targets = prim.getTargets();
        if (targets != null && !targets.isEmpty()) {
            SXRGeometryNative[] geometries = new SXRGeometryNative[targets.size()];
            String[] names = new String[targets.size()];
            Object extras = mesh.getExtras();
            Object targetNames = extras instanceof Map ? ((Map<?, ?>) extras).get("targetNames") : null;
            for (int i = 0; i < geometries.length; i++) {
                geometries[i] = new SXRGeometryNative(geometry(targets.get(i), null, prim.getMode(), true), true);
                names[i] = targetNames instanceof List && i < ((List<?>) targetNames).size() ? String.valueOf(((List<?>) targetNames).get(i)) : "target_" + i;
            }
            float[] weights = node.getWeights() != null ? node.getWeights() : mesh.getWeights();
            mListener.onPoseTargets(names, geometries, weights != null ? weights.clone() : new float[geometries.length], true);
        }
        SkinModel skin = node.getSkinModel();
        if (skin != null) {
            List<NodeModel> joints = skin.getJoints();
            int[] ids = new int[joints.size()];
            SXRMatrix4f[] poses = new SXRMatrix4f[joints.size()];
            for (int i = 0; i < ids.length; i++) {
                Integer id = mIds.get(joints.get(i));
                ids[i] = id != null ? id : -1;
                poses[i] = new SXRMatrix4f(skin.getInverseBindMatrix(i, null));
            }
            mListener.onSkin(ids, SXRJNI.new_SXRSkin(null, poses));
        }
    }

    static final String[][] ATTRIBUTES = {
        {"POSITION", SXRGeometry.BUFFER_POSITIONS, "3"}, {"NORMAL", SXRGeometry.BUFFER_NORMALS, "3"},
        {"TANGENT", SXRGeometry.BUFFER_TANGENTS, "4"}, {"TEXCOORD_0", SXRGeometry.BUFFER_TEXTURE_COORDS, "2"},
        {"COLOR_0", SXRGeometry.BUFFER_COLORS, "4"}, {"JOINTS_0", SXRGeometry.BUFFER_BONES, "4"},
        {"WEIGHTS_0", SXRGeometry.BUFFER_WEIGHTS, "4"}};
    /** glTF primitive modes 0..6 as SXRGeometry.PrimitiveType ordinals. */
    static final int[] MODES = {0, 3, 2, 1, 6, 4, 5};

    /** A native geometry with float vertex buffers; morph targets get 3-component diffs and no indices. */
    long geometry(Map<String, AccessorModel> attributes, AccessorModel indices, int mode, boolean target) {
        AccessorModel positions = attributes.get("POSITION");
        int vcount = positions != null ? positions.getCount() : 0;
        ByteBuffer index = null;
        int icount = 0, isize = vcount > 65535 ? 4 : 2;
        if (!target) {
            icount = indices != null ? indices.getCount() : vcount;
            index = SXRJNI.direct(icount * isize);
            AccessorData data = indices != null ? indices.getAccessorData() : null;
            for (int i = 0; i < icount; i++) {
                int v = data != null ? (int) value(data, i, 0, false) : i;
                if (isize == 4) index.putInt(i * 4, v); else index.putShort(i * 2, (short) v);
            }
        }
        long geometry = SXRJNI.newGeometry(vcount, index, icount, isize);
        SXRJNI.s(geometry, "prim", MODES[Math.max(0, Math.min(6, mode))]);
        for (String[] a : ATTRIBUTES) {
            AccessorModel accessor = attributes.get(a[0]);
            if (accessor == null) continue;
            int comps = target ? 3 : Integer.parseInt(a[2]);
            int have = accessor.getElementType().getNumComponents();
            ByteBuffer buffer = SXRJNI.direct(vcount * comps * 4);
            AccessorData data = accessor.getAccessorData();
            for (int v = 0; v < Math.min(vcount, accessor.getCount()); v++) {
                for (int c = 0; c < comps; c++) {
                    float f = c < have ? value(data, v, c, accessor.isNormalized() || a[0].startsWith("COLOR") || a[0].startsWith("WEIGHTS")) : 1f;
                    buffer.putFloat((v * comps + c) * 4, f);
                }
            }
            SXRJNI.bufs(geometry).put(a[1], new Object[] {comps, buffer});
        }
        if (positions != null && positions.getMin() != null && positions.getMax() != null && !target) {
            Number[] mn = positions.getMin(), mx = positions.getMax();
            SXRJNI.s(geometry, "bbox", new float[] {mn[0].floatValue(), mn[1].floatValue(), mn[2].floatValue(), mx[0].floatValue(), mx[1].floatValue(), mx[2].floatValue()});
        }
        return geometry;
    }

    static float value(AccessorData data, int element, int component, boolean normalized) {
        if (data instanceof AccessorFloatData) return ((AccessorFloatData) data).get(element, component);
        if (data instanceof AccessorShortData) {
            AccessorShortData d = (AccessorShortData) data;
            int v = d.isUnsigned() ? d.get(element, component) & 0xffff : d.get(element, component);
            return normalized ? v / (d.isUnsigned() ? 65535f : 32767f) : v;
        }
        if (data instanceof AccessorByteData) {
            AccessorByteData d = (AccessorByteData) data;
            int v = d.isUnsigned() ? d.get(element, component) & 0xff : d.get(element, component);
            return normalized ? v / (d.isUnsigned() ? 255f : 127f) : v;
        }
        return ((AccessorIntData) data).getLong(element, component);
    }

    void material(MaterialModel model) {
        List<MaterialModel> materials = mModel.getMaterialModels();
        int index = model == null ? materials.size() : materials.indexOf(model);
        Map<String, Object> extensions = model != null ? model.getExtensions() : null;
        boolean unlit = extensions != null && extensions.containsKey("KHR_materials_unlit");
        SXRMaterial.Type type = unlit ? SXRMaterial.Type.Constant : SXRMaterial.Type.MetalRoughness;
        if (!mListener.onMaterialStart(type.ordinal(), model != null ? model.getName() : null, index,
                model != null ? ext(model) : null, model != null ? extras(model) : null)) return;
        if (model instanceof MaterialModelV2) {
            MaterialModelV2 m = (MaterialModelV2) model;
            float[] c = m.getBaseColorFactor(), e = m.getEmissiveFactor();
            mListener.onProperty(unlit ? "SGEmissiveColor" : "SGColor", c[0], c[1], c[2], c[3]);
            if (!unlit) mListener.onProperty("SGEmissiveColor", e[0], e[1], e[2], 1f);
            mListener.onProperty("SGMetallicFactor", m.getMetallicFactor());
            mListener.onProperty("SGRoughnessFactor", m.getRoughnessFactor());
            mListener.onProperty("SGNormalScale", m.getNormalScale());
            mListener.onProperty("SGOcclusionFactor", m.getOcclusionStrength());
            if (m.isDoubleSided()) mListener.onProperty("SGDoubleSided", true);
            if (m.getAlphaMode() == MaterialModelV2.AlphaMode.MASK) mListener.onProperty("SGAlphaCutoff", m.getAlphaCutoff());
            if (m.getAlphaMode() == MaterialModelV2.AlphaMode.BLEND) {
                mListener.onAlphaBlend(SXRMaterialCommon.BlendFactor.SrcAlpha.ordinal(), SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha.ordinal(),
                        SXRMaterialCommon.BlendFactor.One.ordinal(), SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha.ordinal(),
                        SXRMaterialCommon.BlendEquation.Add.ordinal(), SXRMaterialCommon.BlendEquation.Add.ordinal());
            }
            texture(unlit ? "SGEmissiveTexture" : "SGTexture", m.getBaseColorTexture());
            if (!unlit) {
                texture("SGEmissiveTexture", m.getEmissiveTexture());
                texture("SGNormalTexture", m.getNormalTexture());
                texture("SGMetallicRoughnessTexture", m.getMetallicRoughnessTexture());
                texture("SGOcclusionTexture", m.getOcclusionTexture());
            }
        }
        mListener.onMaterialEnd();
    }

    static int filter(Integer gl, int def) {
        if (gl == null) return def;
        switch (gl) {
            case 9728: return SXRTexture.FilterType.Nearest.ordinal();
            case 9729: return SXRTexture.FilterType.Linear.ordinal();
            case 9984: return SXRTexture.FilterType.NearestMipmapNearest.ordinal();
            case 9985: return SXRTexture.FilterType.LinearMipmapNearest.ordinal();
            case 9986: return SXRTexture.FilterType.NearestMipmapLinear.ordinal();
            default: return SXRTexture.FilterType.LinearMipmapLinear.ordinal();
        }
    }
    static int wrap(Integer gl) {
        if (gl != null && gl == 33071) return SXRTexture.WrapType.ClampToEdge.ordinal();
        if (gl != null && gl == 33648) return SXRTexture.WrapType.MirroredRepeat.ordinal();
        return SXRTexture.WrapType.Repeat.ordinal();
    }

    void texture(String slot, TextureModel texture) {
        if (texture == null || texture.getImageModel() == null) return;
        ImageModel image = texture.getImageModel();
        String uri = image.getUri();
        if (uri != null && !IO.isDataUriString(uri)) {
            mListener.onTexture(slot, uri, wrap(texture.getWrapS()), wrap(texture.getWrapT()),
                    filter(texture.getMinFilter(), SXRTexture.FilterType.LinearMipmapLinear.ordinal()),
                    filter(texture.getMagFilter(), SXRTexture.FilterType.Linear.ordinal()), ext(texture), extras(texture));
            return;
        }
        ByteBuffer data = image.getImageData();
        if (data == null) return;
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) return;
        mListener.onTexture(slot, SXRJNI.bitmapTexture(bitmap), ext(texture), extras(texture));
    }

    /** The channels of one animation that move this node; all channels of the animation share its duration. */
    void animation(AnimationModel animation, int index, NodeModel target) {
        boolean started = false;
        float end = 0;
        for (AnimationModel.Channel channel : animation.getChannels()) {
            AccessorModel input = channel.getSampler().getInput();
            end = Math.max(end, value(input.getAccessorData(), input.getCount() - 1, 0, false));
        }
        int duration = Math.max(1, Math.round(end * 1000));
        for (AnimationModel.Channel channel : animation.getChannels()) {
            if (channel.getNodeModel() != target) continue;
            int node = mIds.get(target);
            if (!started) {
                mListener.onAnimationStart(animation.getName() != null ? animation.getName() : "animation_" + index);
                started = true;
            }
            AnimationModel.Sampler sampler = channel.getSampler();
            AccessorData times = sampler.getInput().getAccessorData(), values = sampler.getOutput().getAccessorData();
            int keys = sampler.getInput().getCount();
            boolean cubic = sampler.getInterpolation() == AnimationModel.Interpolation.CUBICSPLINE;
            int width = sampler.getOutput().getCount() * sampler.getOutput().getElementType().getNumComponents() / keys / (cubic ? 3 : 1);
            TreeMap<Float, Object> frames = new TreeMap<>();
            for (int k = 0; k < keys; k++) {
                float[] v = new float[width];
                for (int c = 0; c < width; c++) {
                    int flat = (cubic ? (3 * k + 1) * width : k * width) + c;
                    int comps = sampler.getOutput().getElementType().getNumComponents();
                    v[c] = value(values, flat / comps, flat % comps, sampler.getOutput().isNormalized());
                }
                frames.put(value(times, k, 0, false) * 1000f / duration, v);
            }
            String path = channel.getPath();
            String name = "translation".equals(path) ? SXRPropertyNames.NODE_POSITION : "rotation".equals(path) ? SXRPropertyNames.NODE_ROTATION
                    : "scale".equals(path) ? SXRPropertyNames.NODE_SCALE : SXRPropertyNames.ANIMATION_MORPH;
            long anim = SXRJNI.alloc("channel", name, "duration", duration, "keys", frames, "quat", "rotation".equals(path));
            if ("rotation".equals(path)) mListener.onQuaternionAnimation(node, name, anim);
            else if ("weights".equals(path)) mListener.onFloatArrayAnimation(node, name, anim);
            else mListener.onVector3fAnimation(node, name, anim);
        }
    }
}
