/*
 * Rebuilds the geometry of exported glTF nodes whose mesh is a morpher. For each such node it
 * collects the morph targets whose names carry the taxonomy prefix and reads their position,
 * normal and tangent buffers into Morph records. It groups these records as all taxonomy targets,
 * eye targets and mouth targets. When any are found, mergeVertex builds a new geometry target the
 * size of the base geometry. buildBase sets up position, normal and tangent buffers, and
 * mergeVertex copies the other vertex attributes and the indices unchanged. rebuild is the entry
 * point.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.exporter;

import android.util.Log;

import com.samsung.android.sdk.sketchbook.rendering.component.SBGltfExporter;
import com.samsung.android.sxr.SXRGeometry;
import com.samsung.android.sxr.SXRGeometryBuilder;
import com.samsung.android.sxr.SXRGeometryMorpher;
import com.samsung.android.sxr.SXRGeometryTarget;
import com.samsung.android.sxr.SXRGlTFExporter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshRebuilder {
    public static final String TAG = "MeshRebuilder";
    /**
     * Names routed into the eye group by exact match. A prefixed name not listed here ends up only
     * in the base group.
     */
    public static final List<String> EYE_TAXONOMY_NAMES = Arrays.asList(
            "taxonomy_eye_doublelid_narrow",
            "taxonomy_eye_doublelid_round",
            "taxonomy_eye_monolid_narrow",
            "taxonomy_eye_monolid_round"
    );
    /**
     * Names routed into the mouth group, also by exact match.
     */
    public static final List<String> MOUTH_TAXONOMY_NAMES = Arrays.asList(
            "taxonomy_mouth_narrow",
            "taxonomy_mouth_wide"
    );

    public static final int[] EYE_TAXONOMY_INDICES = { 116, 118, 124, 126 };

    /**
     * Float views over one morph target's vertex buffers, keyed by its index in the morpher. It is
     * an inner class, so each instance needs an enclosing MeshRebuilder.
     */
    public class Morph {
        public String name;
        public Integer index;
        public FloatBuffer position = null;
        public FloatBuffer normal = null;
        public FloatBuffer tangent = null;

        /**
         * Named form, used for the eye and mouth groups; the base group uses the unnamed form
         * below.
         */
        public Morph(String name, Integer index, SXRGeometryTarget target) {
            this(index, target);
            this.name = name;
        }

        /**
         * Each attribute is read on its own. A missing buffer, or any exception while reading it,
         * is logged and leaves that field null, so position, normal and tangent are all optional
         * to later code.
         */
        public Morph(Integer index, SXRGeometryTarget target) {
            this.index = index;
            try {
                ByteBuffer bb = target.getVertexBuffer("SGPositions");
                position = bb.asFloatBuffer();
            } catch (Exception e) {
                Log.e(TAG, "Morph - cannot get position buffer");
            }
            try {
                ByteBuffer bb = target.getVertexBuffer("SGNormals");
                normal = bb.asFloatBuffer();
            } catch (Exception e) {
                Log.e(TAG, "Morph - cannot get normal buffer");
            }
            try {
                ByteBuffer bb = target.getVertexBuffer("SGTangents");
                tangent = bb.asFloatBuffer();
            } catch (Exception e) {
                Log.e(TAG, "Morph - cannot get tangent buffer");
            }
        }
    }

    public enum MorphType {
        BASE_SHAPE, MORPH_TARGET
    }

    public enum MorphSide {
        BOTH, LEFT, RIGHT
    }

    /**
     * Scans baseMorphs to learn whether any morph carries positions, normals or tangents, stopping
     * early once all three are found. It then adds position, normal and tangent buffers to the
     * builder and opens float views on the source positions and on the target's own attributes.
     */
    private void buildBase(SXRGeometryTarget target, SXRGeometryBuilder builder,
                             float[] weights, Map<Integer, Morph> baseMorphs,
                             int totalMorphPosDim, int totalMorphDim,
                             MorphType morphType, MorphSide morphSide, SXRGeometryTarget sxrGeometryTarget) {
        boolean hasPositions = false;
        boolean hasNormals = false;
        boolean hasTangents = false;
        for (Morph morph : baseMorphs.values()) {
            if (morph.position != null) {
                hasPositions = true;
            }
            if (morph.normal != null) {
                hasNormals = true;
            }
            if (morph.tangent != null) {
                hasTangents = true;
            }
            if (hasPositions && hasNormals && hasTangents) {
                break;
            }
        }

        // All three buffers are added whatever the morphs carry, with 3, 3 and 4 floats per
        // vertex.
        FloatBuffer newPositions = builder.addBuffer("SGPositions", 3);
        builder.addBuffer("SGNormals", 3);
        builder.addBuffer("SGTangents", 4);

        ByteBuffer srcPositionsBuffer = sxrGeometryTarget.getVertexBuffer("SGPositions");
        // A ByteBuffer reads as big-endian unless its order is set, so native order is set before
        // viewing the bytes as floats.
        FloatBuffer basePositionsBuffer = srcPositionsBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer();

        ByteBuffer srcBasePositions = target.getVertexBuffer("SGPositions");
        // Not null on the mergeVertex path, because mergeVertex returns early when this target has
        // no positions.
        FloatBuffer morphBasePositions = srcBasePositions.asFloatBuffer();

        ByteBuffer srcBaseNormals = target.getVertexBuffer("SGNormals");
        // Normals and tangents may be absent, which gives null views.
        FloatBuffer morphBaseNormals = srcBaseNormals != null ? srcBaseNormals.asFloatBuffer() : null;

        ByteBuffer srcBaseTangents = target.getVertexBuffer("SGTangents");
        FloatBuffer morphBaseTangents = srcBaseTangents != null ? srcBaseTangents.asFloatBuffer() : null;

        for (int rawIdx = 0, newIdx = 0; rawIdx < newPositions.capacity(); ++rawIdx, ++newIdx) {
        }
    }

    /**
     * Copies all of src into dst from position zero, then rewinds both so callers read them from
     * the start. dst must hold at least src's limit in floats, or put throws
     * BufferOverflowException, which mergeVertex's try blocks log. A null buffer on either side
     * makes this a no-op.
     */
    private void copyBuffer(FloatBuffer srcBuffer, FloatBuffer dstBuffer) {
        if (srcBuffer != null && dstBuffer != null) {
            srcBuffer.rewind();
            dstBuffer.rewind();
            dstBuffer.put(srcBuffer);
            srcBuffer.rewind();
            dstBuffer.rewind();
        }
    }

    /**
     * Returns a new target with the same primitive type, index count and vertex count as
     * baseTarget. If baseTarget has no position buffer, it returns baseTarget itself.
     */
    private SXRGeometryTarget mergeVertex(SXRGeometryTarget baseTarget, Map<Integer, Morph> baseMorphs,
                                          float[] weights, MorphType morphType, MorphSide morphSide, SXRGeometryTarget sourceTarget) {
        boolean hasPositions = false;
        boolean hasNormals = false;
        boolean hasTangents = false;
        for (Morph morph : baseMorphs.values()) {
            if (morph.position != null) {
                hasPositions = true;
            }
            if (morph.normal != null) {
                hasNormals = true;
            }
            if (morph.tangent != null) {
                hasTangents = true;
            }
            if (hasPositions && hasNormals && hasTangents) {
                break;
            }
        }

        ByteBuffer positionBuffer = baseTarget.getVertexBuffer("SGPositions");
        SXRGeometry.Info baseInfo = baseTarget.getInfo();
        if (positionBuffer == null) {
            return baseTarget; /* No vertex data */
        }

        int totalMorphPosDim = 3;
        int totalMorphDim = 3;

        // Sizing the builder from baseInfo keeps the copied attributes and indices the same length
        // as the source.
        SXRGeometryBuilder builder = new SXRGeometryBuilder(baseInfo.mPrimitiveType,
                baseInfo.mIndexCount, baseInfo.mVertexCount);

        buildBase(baseTarget, builder, weights, baseMorphs, totalMorphPosDim, totalMorphDim, morphType, morphSide, sourceTarget);

        /*
         * Copy the remaining vertex attributes unchanged.
         * */
        try {
            // Each optional attribute is copied in its own try, so a logged failure on one does
            // not stop the rest. Component counts are 2 for texture coordinates, 3 for bitangents
            // and 4 for bones, weights and colors.
            ByteBuffer srcBuffer = baseTarget.getVertexBuffer("SGTextureCoords");
            if (srcBuffer != null) {
                FloatBuffer dstBuffer = builder.addBuffer("SGTextureCoords", 2);
                copyBuffer(srcBuffer.asFloatBuffer(), dstBuffer);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        try {
            ByteBuffer srcBuffer = baseTarget.getVertexBuffer("SGBitangents");
            if (srcBuffer != null) {
                FloatBuffer dstBuffer = builder.addBuffer("SGBitangents", 3);
                copyBuffer(srcBuffer.asFloatBuffer(), dstBuffer);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        try {
            ByteBuffer srcBuffer = baseTarget.getVertexBuffer("SGBones");
            if (srcBuffer != null) {
                FloatBuffer dstBuffer = builder.addBuffer("SGBones", 4);
                copyBuffer(srcBuffer.asFloatBuffer(), dstBuffer);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        try {
            ByteBuffer srcBuffer = baseTarget.getVertexBuffer("SGWeights");
            if (srcBuffer != null) {
                FloatBuffer dstBuffer = builder.addBuffer("SGWeights", 4);
                copyBuffer(srcBuffer.asFloatBuffer(), dstBuffer);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        try {
            ByteBuffer srcBuffer = baseTarget.getVertexBuffer("SGColors");
            if (srcBuffer != null) {
                FloatBuffer dstBuffer =  builder.addBuffer("SGColors", 4);
                copyBuffer(srcBuffer.asFloatBuffer(), dstBuffer);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        // Indices are copied as 16-bit values. The source must have an index buffer; for example,
        // 300 indices take 600 bytes and yield 300 shorts, which must fit the builder's index
        // buffer.
        ShortBuffer dstIndexBuffer = builder.getIndexBuffer();
        ByteBuffer srcIndexBuffer = baseTarget.getIndexBuffer();
        ShortBuffer srcShortIndexBuffer = srcIndexBuffer.asShortBuffer();
        if (dstIndexBuffer != null) {
            short[] userData = new short[srcShortIndexBuffer.capacity()];
            srcShortIndexBuffer.get(userData);
            dstIndexBuffer.put(userData);
        }

        return builder.buildTarget();
    }

    /**
     * Nodes without a mesh, or whose geometry is not a morpher, are left as they are.
     */
    private void rebuildNode(SXRGlTFExporter.Node node){
        SXRGlTFExporter.Mesh nodeMesh = node.mMesh;
        if (nodeMesh == null){
            return;
        }

        if (nodeMesh.getSXRGeometry() != null &&
                nodeMesh.getSXRGeometry() instanceof SXRGeometryMorpher) {
            SXRGeometryMorpher geomMorpher = (SXRGeometryMorpher) nodeMesh.getSXRGeometry();
            int targetCount = geomMorpher.getTargetsCount();
            List<Morph> commonShapes = new ArrayList<>();
            Map<Integer, Morph> baseMorphs = new HashMap<>();
            Map<Integer, Morph> eyeMorphs = new HashMap<>();
            Map<Integer, Morph> mouthMorphs = new HashMap<>();
            // Only targets whose name has the taxonomy prefix are kept. Each one goes into
            // baseMorphs under its target index, and an eye or mouth name also goes into its own
            // map. For example, taxonomy_mouth_wide at index 7 lands in both baseMorphs[7] and
            // mouthMorphs[7], and its buffers are read twice.
            for (int i = 0; i < targetCount; ++i) {
                String name = geomMorpher.getTargetName(i);
                SXRGeometryTarget target = geomMorpher.getTargetGeometry(i);
                if (name == null || name.isEmpty()
                        || !(name.startsWith(SBGltfExporter.TAXONOMY_PREFIX))) {
                    continue;
                }
                Morph baseMorph = new Morph(i, target);
                baseMorphs.put(i, baseMorph);
                if (EYE_TAXONOMY_NAMES.contains(name)) {
                    Morph eyeMorph = new Morph(name, i, target);
                    eyeMorphs.put(i, eyeMorph);
                } else if (MOUTH_TAXONOMY_NAMES.contains(name)) {
                    Morph mouthMorph = new Morph(name, i, target);
                    mouthMorphs.put(i, mouthMorph);
                }
            }

            // Merging runs only when at least one taxonomy target was found. The base geometry
            // serves both as the target to rebuild and as the position source.
            if (baseMorphs.size() > 0 || commonShapes.size() > 0) {
                float[] weights = geomMorpher.getWeights();
                SXRGeometryTarget dstTarget = geomMorpher.getBaseGeometry();
                SXRGeometryTarget mergedBase = mergeVertex(dstTarget, baseMorphs, weights,
                        MorphType.BASE_SHAPE, MorphSide.BOTH, dstTarget);
                for (int eyeIdx : EYE_TAXONOMY_INDICES) {

                }
            }
        }
    }

    /**
     * Applies rebuildNode to each node that forEach visits from the given node.
     */
    public void rebuild(SXRGlTFExporter.Node node){
        node.forEach(node1 -> rebuildNode(node1));
    }
}
