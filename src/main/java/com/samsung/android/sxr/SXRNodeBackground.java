/*
 * Builds a scene root that draws a full-screen textured quad through its own dedicated camera. The
 * constructor adds two hidden children: a white triangle-strip quad mesh, then a camera.
 * setMaterial shows or hides both together. The clear colour, viewport and render target methods
 * pass straight through to that camera.
 */
package com.samsung.android.sxr;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * SXRNodeBackground is used to render a background material.
 */

public final class SXRNodeBackground extends SXRScene.SceneRoot {
    /**
     * Four x,y,z corners of the square from -1 to 1 in the z=0 plane: top-left, bottom-left,
     * top-right, bottom-right. In this order a triangle strip yields two triangles covering the
     * square.
     */
    public static final float[] BACKGROUND_VERTICES = { -1, 1, 0, -1, -1, 0, 1, 1, 0, 1, -1, 0, };
    /**
     * One u,v pair per vertex in the same order, with (0,0) at the top-left corner and v growing
     * downward.
     */
    public static final float[] BACKGROUND_TEXCOORDS = { 0, 0, 0, 1, 1, 0, 1, 1, };
    /**
     * This initializer runs after super(surface) returns and before the constructor body, so the
     * mesh already exists when addNode uses it.
     */
    public final SXRNodeMesh mBackground = createBackground();
    public final SXRNodeCamera mCamera;

    public SXRNodeBackground(SXRSurface surface) {
        super(surface);
        addNode(mBackground);
        mCamera = createBackgroundCamera();
        addNode(mCamera);
    }

    public int getClearColor() {
        return mCamera.getClearColor();
    }

    public boolean isClearColorEnabled() {
        return mCamera.isClearColorEnabled();
    }

    public boolean isVisible() {
        return mCamera.getVisibility();
    }

    public void setClearColor(int color) {
        mCamera.setClearColor(color);
    }

    public void setClearColorEnabled(boolean enable) {
        mCamera.setClearColorEnabled(enable);
    }

    public void setMaterial(SXRMaterial material) {
        // A null material hides both the mesh and the camera, and isVisible then reports false.
        final boolean visible = (material != null);
        mBackground.setMaterial(material);
        mBackground.setVisibility(visible);
        mCamera.setVisibility(visible);
    }

    public void setRenderTarget(SXRRenderTarget target) {
        mCamera.setRenderTarget(target);
    }

    public void updateViewport(float width, float height) {
        mCamera.setViewport(0, 0, width, height);
    }

    private SXRNodeMesh createBackground() {
        final SXRNodeMesh background = new SXRNodeMesh();
        background.setGeometry(createBackgroundGeometry());
        SXRNode.setColor(background, 1, 1, 1, 1);
        background.setVisibility(false);
        return background;
    }

    private SXRNodeCamera createBackgroundCamera() {
        final SXRNodeCamera camera = new SXRNodeCamera();
        // hide the camera from getParent() lookups of its children
        camera.mVisibleAsParent = false;
        camera.setClearColor(true, 0xffff0000);
        camera.setClearDepth(true);
        // Passing back the current stencil value keeps that value unchanged while stencil clearing
        // is switched off.
        final int stencilMask = camera.getClearStencil();
        camera.setClearStencil(false, stencilMask);
        // updateViewport later replaces this unit viewport with the actual width and height.
        camera.setViewport(0, 0, 1, 1);
        final SXRVector3f cameraPos = new SXRVector3f(0f, 0f, 1f);
        final SXRVector3f lookAt = new SXRVector3f(0f, 0f, 0f);
        final SXRVector3f cameraUp = new SXRVector3f(0f, 1f, 0f);
        final SXRMatrix4f view = SXRMatrix4f.createLookAtRH(cameraPos, lookAt, cameraUp);
        // Inverting the look-at view matrix gives the camera's own transform, so its translation
        // (0,0,1) and rotation are applied directly.
        view.inverse();
        final SXRVector3f pos = view.getTranslation();
        camera.setPosition(pos.x, pos.y, pos.z);
        SXRQuaternion rot = view.getQuaternion();
        camera.setRotation(rot.x, rot.y, rot.z, rot.w);
        // With a 90° field of view, the half-height at distance 1 is tan(45°) = 1, so the quad
        // spanning -1..1 at z=0 exactly fills the view.
        float fov = (float) Math.toRadians(90d);
        final SXRMatrix4f proj = SXRMatrix4f.createPerspectiveFovRH(fov, 1f, 0.1f, 200f);
        camera.setProjection(proj);
        camera.setVisibility(false);
        return camera;
    }

    private SXRGeometry createBackgroundGeometry() {
        // 12 floats / 3 = 4 vertices.
        final int vertexCount = BACKGROUND_VERTICES.length / 3;
        final SXRGeometryBuilder builder = new SXRGeometryBuilder(SXRGeometry.PrimitiveType.TriangleStrip, vertexCount);
        FloatBuffer buffer;
        buffer = builder.addBuffer(SXRGeometry.BUFFER_POSITIONS, 3);
        buffer.put(BACKGROUND_VERTICES);
        ((Buffer) buffer).position(0);
        buffer = builder.addBuffer(SXRGeometry.BUFFER_TEXTURE_COORDS, 2);
        buffer.put(BACKGROUND_TEXCOORDS);
        ((Buffer) buffer).position(0);
        return builder.build();
    }
}
