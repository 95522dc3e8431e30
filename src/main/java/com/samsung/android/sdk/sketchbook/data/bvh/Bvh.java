package com.samsung.android.sdk.sketchbook.data.bvh;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for accessing the bvh data
 */
public interface Bvh {
    int NUM_BVH_CHANNELS = 6;
    /**
     * Shared instance with zero frames, frame time 0 and no nodes. getData returns an empty array
     * for any index. getNodes returns a new list on every call, so a caller that adds to it does
     * not change the shared instance.
     */
    Bvh EMPTY = new Bvh() {
        public BvhMotion bvhMotion = new BvhMotion() {
            @Override
            public float[] getData(int i) {
                return new float[0];
            }
            @Override
            public float[][] getDataAll() {
                return new float[0][];
            }
            @Override
            public int getFrameSize() {
                return 0;
            }
            @Override
            public float getFrameTime() {
                return 0;
            }
        };
        @Override
        public BvhMotion getMotion() {
            return bvhMotion;
        }
        @Override
        public List<BvhNode> getNodes() {
            return new ArrayList<>();
        }
        @Override
        public String getName() {
            return "EMPTY";
        }
    };

    /**
     * returns empty bvh data, whose frame size is 0
     */
    static Bvh EMPTY() {
        return EMPTY;
    }

    /**
     * returns accessing interface BvhMotion
     */
    BvhMotion getMotion();

    /**
     * returns name of this bvh data.
     */
    String getName();

    /**
     * returns list of BvhNode that represents the hierarchy
     */
    List<BvhNode> getNodes();
}
