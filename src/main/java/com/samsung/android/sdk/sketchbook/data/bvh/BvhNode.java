package com.samsung.android.sdk.sketchbook.data.bvh;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a BVH HIERARCHY section with its children. The constructor reads the node from the
 * parser's current line up to its closing brace; "HIERARCHY" in front of the root is skipped.
 */
public class BvhNode {
    public enum NodeType {
        ROOT, JOINT, END
    }

    public String name;
    public NodeType nodeType;
    public float[] offset = new float[3];
    public final List<BvhNode> children = new ArrayList<>();

    public BvhNode(BvhParser bp) {
        if (bp.getLine().startsWith("HIERARCHY")) {
            bp.expect("HIERARCHY");
        }
        String[] head;
        if (bp.getLine().startsWith("ROOT")) {
            head = tokens(bp.expect("ROOT"));
            nodeType = NodeType.ROOT;
        } else if (bp.getLine().startsWith("JOINT")) {
            head = tokens(bp.expect("JOINT"));
            nodeType = NodeType.JOINT;
        } else {
            head = tokens(bp.expect("End"));
            nodeType = NodeType.END;
        }
        name = nodeType == NodeType.END ? "End Site" : head[1];
        bp.expect("{");
        String[] offsetTokens = tokens(bp.expect("OFFSET"));
        for (int i = 0; i < 3; i++) {
            offset[i] = Float.parseFloat(offsetTokens[i + 1]);
        }
        if (nodeType != NodeType.END) {
            bp.expect("CHANNELS");
            while (bp.getLine().startsWith("JOINT") || bp.getLine().startsWith("End")) {
                children.add(new BvhNode(bp));
            }
        }
        bp.expect("}");
    }

    /**
     * Drops the empty tokens that repeated spaces leave.
     */
    private static String[] tokens(String[] raw) {
        List<String> result = new ArrayList<>();
        for (String token : raw) {
            if (!token.isEmpty()) {
                result.add(token);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Appends this node and then its descendants depth first, End Site nodes included.
     */
    public void fillNodesList(List<BvhNode> nodes) {
        nodes.add(this);
        for (BvhNode child : children) {
            child.fillNodesList(nodes);
        }
    }

    public String getName() {
        return name;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public float[] getOffset() {
        return offset;
    }
}
