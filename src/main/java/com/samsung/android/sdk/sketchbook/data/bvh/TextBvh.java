package com.samsung.android.sdk.sketchbook.data.bvh;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;

import java.util.ArrayList;
import java.util.List;

/**
 * All file reading happens in the constructor. A file that cannot be opened surfaces as
 * IllegalArgumentException from BvhParser.
 */
public class TextBvh implements Bvh {
    public final List<BvhNode> nodes = new ArrayList<>();
    public BvhMotion motion;
    public String name = "";

    /**
     * Loads bvh data from asset and creates Readable Interface.
     *
     * @param assetName asset name of bvh
     */
    public TextBvh(Context context, String dataName, String assetName) {
        this(context, dataName, assetName, false, ResourcePathType.ASSET);
    }

    /**
     * Loads bvh data from storage or asset and creates Readable Interface.
     */
    public TextBvh(Context context, String dataName, String assetName, ResourcePathType pathType) {
        this(context, dataName, assetName, false, pathType);
    }

    /**
     * @param asset the name of the asset
     * @param skipMotionData Load only the skeleton hierarchy, it does not load the real BVH
     */
    public TextBvh(Context context, String dataName, String asset, boolean skipMotionData, ResourcePathType pathType) {
        this.name = dataName;
        BvhParser bp = new BvhParser(context);
        // Only FILE reads from storage. Every other path type is loaded as an asset.
        if(pathType == ResourcePathType.FILE) {
            bp.loadStorage(asset);
        } else {
            bp.loadAsset(asset);
        }
        // The order matters: the hierarchy is parsed first, and the motion section is then read
        // from the same reader position, so it must follow the hierarchy in the file.
        BvhNode rootNode;
        try {
            rootNode = new BvhNode(bp);
            // With skipMotionData set, motion stays null and getMotion returns null.
            if (!skipMotionData)
                motion = new TextBvhMotion(bp);
        } finally {
            bp.close();
        }
        rootNode.fillNodesList(nodes);
    }

    /**
     * @return accessing interface BvhMotion
     */
    @Override
    public BvhMotion getMotion() {
        return motion;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<BvhNode> getNodes() {
        return nodes;
    }
}
