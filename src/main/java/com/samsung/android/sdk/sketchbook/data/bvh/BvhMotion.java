package com.samsung.android.sdk.sketchbook.data.bvh;

/**
 * An implementation with zero frames, such as the one in Bvh.EMPTY, returns 0 as frame time and
 * empty arrays from both data getters.
 */
public interface BvhMotion {
    /**
     * returns its time duration in seconds between two keyframes
     *
     * @return A float indicate duration time
     */
    float getFrameTime();

    /**
     * returns the total number of frames
     *
     * @return number of frames
     */
    int getFrameSize();

    /**
     * returns motion data in all frames.
     *
     * @return 2D array that represents motion data in all frames.
     * each array in row indicates all BvhNode data in the frame.
     */
    float[][] getDataAll();

    /**
     * returns BvhNode data in selected frame.
     *
     * @param frame the number of frame
     * @return arrays of data in the frame
     */
    float[] getData(int frame);
}
