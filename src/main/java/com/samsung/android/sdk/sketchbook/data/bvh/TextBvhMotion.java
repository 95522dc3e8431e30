/*
 * Parses the MOTION section into one float row per frame and keeps the frame time. Reading
 * advances the shared parser past the section.
 */
package com.samsung.android.sdk.sketchbook.data.bvh;

/**
 * The MOTION section of a text BVH: "Frames: N", "Frame Time: t", then one line of floats per
 * frame.
 */
public class TextBvhMotion implements BvhMotion {
    public float frameTime;
    public float[][] data;

    public TextBvhMotion(BvhParser bp) {
        bp.expect("MOTION");
        String[] frames = bp.expect("Frames:");
        String[] time = bp.expect("Frame Time:");
        // The last token is taken, so "Frames: 120" gives 120 rows.
        int frameSize = Integer.parseInt(frames[frames.length - 1]);
        frameTime = Float.parseFloat(time[time.length - 1]);
        data = new float[frameSize][];
        for (int i = 0; i < frameSize; i++) {
            // Row length comes from the line itself, so rows are not checked against the
            // hierarchy's channel count.
            String[] values = bp.getLine().split("\\s+");
            data[i] = new float[values.length];
            for (int j = 0; j < values.length; j++) {
                data[i][j] = Float.parseFloat(values[j]);
            }
            // getLine only peeks, so the parser must be moved on after each row.
            bp.nextLine();
        }
    }

    @Override
    public float getFrameTime() {
        return frameTime;
    }

    @Override
    public int getFrameSize() {
        return data.length;
    }

    @Override
    public float[][] getDataAll() {
        return data;
    }

    @Override
    public float[] getData(int frame) {
        return data[frame];
    }
}
