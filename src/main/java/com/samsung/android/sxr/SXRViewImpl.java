/*
 * Owns the rendering context and the surface behind an SXRView. It keeps its own copy of the
 * configuration and attaches the surface to, or detaches it from, the Android native window. When
 * vsync is enabled in the configuration, it posts itself to the Choreographer so that each frame's
 * time reaches the surface. It tracks suspension from two sources, user calls and surface
 * destruction, in shared flags, so that one source cannot lift a suspension set by the other.
 * Boolean and string system properties named "sxr.<group>[.<key>]" can be read through a
 * reflectively supplied getter.
 */
package com.samsung.android.sxr;

import android.content.Context;
import android.view.Choreographer;
import android.view.Surface;
import android.view.View;

import java.lang.reflect.Method;

public final class SXRViewImpl implements Choreographer.FrameCallback
{
    /**
     * Created in the base constructor with the shader-cache flag from the copied configuration;
     * attaching and detaching surfaces and threads all go through it.
     */
    public SXRContext mContext;
    public static final String PROPERTY_PREFIX = "sxr.";
    public SXRContextConfiguration mContextConfiguration = null;
    /**
     * Set by each constructor that takes a View or another impl; the base constructor leaves it
     * null.
     */
    public SXRSurface mSurface;
    /**
     * True between resume() and suspend(); it starts false, so the impl counts as suspended until
     * the first resume().
     */
    public boolean mSurfaceResumed = false;
    /**
     * Guards against posting the frame callback twice or removing it when it is not posted.
     */
    public boolean mVSyncActivated = false;
    /**
     * Whether the current suspension came from suspend() (true) or from surface destruction
     * (false); it matters only while mIsSuspended is true.
     */
    public boolean mSuspendedByUser = false;
    public boolean mIsSuspended = false;

    public SXRViewImpl(View view, SXRContextConfiguration config)
    {
        this(view.getContext(), config);
        // The surface starts at 1x1 until surfaceChanged reports the real size.
        mSurface = new SXRSurface(1.0f, 1.0f, mContextConfiguration);
    }

    public SXRViewImpl(SXRViewImpl viewImpl, Context context, int width, int height)
    {
        // The configuration of the other impl is reused, and the new surface is attached to the
        // context together with that impl's surface at the given size.
        this(context, viewImpl.mContextConfiguration);
        mSurface = new SXRSurface(width, height, mContextConfiguration);
        mContext.attachToSurface(mSurface, viewImpl.mSurface, width, height, mContextConfiguration);
    }

    public SXRViewImpl(Context context, SXRContextConfiguration config)
    {
        // Copying field by field into a fresh object keeps later changes to the caller's
        // configuration away from this impl; with null, the defaults are used.
        mContextConfiguration = new SXRContextConfiguration();
        if (config != null)
        {
            mContextConfiguration.mRedSize = config.mRedSize;
            mContextConfiguration.mGreenSize = config.mGreenSize;
            mContextConfiguration.mBlueSize = config.mBlueSize;
            mContextConfiguration.mAlphaSize = config.mAlphaSize;
            mContextConfiguration.mDepthSize = config.mDepthSize;
            mContextConfiguration.mStencilSize = config.mStencilSize;
            mContextConfiguration.mDirtyBoxVisualization = config.mDirtyBoxVisualization;
            mContextConfiguration.mRecreateSurfaceOnSizeChange = config.mRecreateSurfaceOnSizeChange;
            mContextConfiguration.mBackgroundThreadCount = config.mBackgroundThreadCount;
            mContextConfiguration.mVSync = config.mVSync;
            mContextConfiguration.mEnableShaderOptimizer = config.mEnableShaderOptimizer;
            mContextConfiguration.mAntiAliasing = config.mAntiAliasing;
            mContextConfiguration.mShadowSamplerType = config.mShadowSamplerType;
            mContextConfiguration.mSoftShadows = config.mSoftShadows;
            mContextConfiguration.mMaxLightSourceCount = config.mMaxLightSourceCount;
            mContextConfiguration.mMaxShadowMapCount = config.mMaxShadowMapCount;
            mContextConfiguration.mMaxHemiShadowMapCount = config.mMaxHemiShadowMapCount;
            mContextConfiguration.mMaxOmniShadowMapCount = config.mMaxOmniShadowMapCount;
            mContextConfiguration.mSrgbTransform = config.mSrgbTransform;
            mContextConfiguration.mUseShaderCache = config.mUseShaderCache;
            mContextConfiguration.mHDRPipeline = config.mHDRPipeline;

        }
        getSystemProperties(context);
        // The context is built last, so it sees the final shader-cache setting.
        mContext = new SXRContext(context, mContextConfiguration.mUseShaderCache);
    }

    /*
     * Starts or stops receiving vsync frame callbacks.
     */
    private void VSyncOn()
    {
        // With mVSync off in the configuration, no frame callback is ever posted.
        if (mContextConfiguration.mVSync && !mVSyncActivated)
        {
            Choreographer.getInstance().postFrameCallback(this);
            mVSyncActivated = true;
        }
    }

    private void VSyncOff()
    {
        if (mContextConfiguration.mVSync && mVSyncActivated)
        {
            Choreographer.getInstance().removeFrameCallback(this);
            mVSyncActivated = false;
        }
    }

    /**
     * Reads a system property as a boolean through the given getter method.
     *
     * @param get property getter method.
     * @param group property group name.
     * @param keyName property key name.
     * @param defaultValue value to use when the property is missing.
     * @return value of provided property or {@code defaultValue} (in
     *         case of property absence or incorrect format of value).
     */
    private boolean getSystemProperty(Method get, String group, String keyName, boolean defaultValue)
    {
        // Example: group "render" and key "debug" give "sxr.render.debug".
        keyName = PROPERTY_PREFIX + group + "." + keyName;

        int property = -1;
        String propertyString = null;

        propertyString = (keyName.length() > 32) ? keyName.substring(0, 32) : keyName;
        // The getter is tried with the name cut to at most 32 characters.
        propertyString = propertyCall(get, propertyString);
        property = parsePropertyString(propertyString);

        // -1 covers a missing value, an empty one and text that is neither "true", "on" nor an
        // integer; "false" and "off" also end up here.
        if (property == -1)
        {
            /*
             * Names longer than 32 characters are cut; fall back to the
             * property without the key name.
             */
            propertyString = PROPERTY_PREFIX + group;
            propertyString = propertyCall(get, propertyString);
            property = parsePropertyString(propertyString);
        }

        // Negative integers give the default, 0 gives false, and any positive integer or
        // "true"/"on" gives true.
        if (property < 0) return defaultValue;
        return property != 0;
    }

    /**
     * Reads a system property as a string through the given getter method.
     *
     * @param get property getter method.
     * @param group property group name.
     * @param keyName property key name, may be empty.
     * @param defaultValue value to use when the property is missing.
     * @return value of provided property or {@code defaultValue} (in
     *         case of property absence).
     */
    private String getSystemProperty(Method get, String group, String keyName, String defaultValue)
    {
        // keyName must be non-null; when it is empty, only the group name is looked up.
        String propertyName = PROPERTY_PREFIX + group;
        if (!keyName.isEmpty()) propertyName = propertyName + "." + keyName;

        String propertyString = null;

        propertyString = (propertyName.length() > 32) ? propertyName.substring(0, 32) : propertyName;
        propertyString = propertyCall(get, propertyString);

        // An empty string is treated like a missing property.
        if (propertyString == null || propertyString.isEmpty())
        {
            /*
             * Names longer than 32 characters are cut; fall back to the
             * property without the key name.
             */
            propertyString = PROPERTY_PREFIX + group;
            propertyString = propertyCall(get, propertyString);
        }

        if (propertyString != null && !propertyString.isEmpty()) return propertyString;
        return defaultValue;
    }

    private void getSystemProperties(Context context)
    {
    }

    private String propertyCall(Method get, String name)
    {
        String property = null;

        try
        {
            // The getter is invoked as a static method; any failure, including a non-String
            // result, yields null.
            property = (String) get.invoke(null, name);
        }
        catch (Exception e)
        {
        }

        return property;
    }

    private int parsePropertyString(String str)
    {
        int property = -1;

        if (str != null && !str.isEmpty())
        {
            // "true" and "on" in any letter case give 1; other text is parsed as a decimal
            // integer.
            if ((str.compareToIgnoreCase("true") == 0) || (str.compareToIgnoreCase("on") == 0))
            {
                property = 1;
            }
            else
            {
                /* parsing string to int, -1 on exception */
                try
                {
                    Integer val = Integer.parseInt(str);
                    if (val != null) property = val;
                }
                catch (NumberFormatException e)
                {
                }
            }
        }

        return property;
    }

    public SXRSurface getSurface()
    {
        return mSurface;
    }

    public void onAttachedToWindow()
    {
        VSyncOn();
    }

    public void onDetachedFromWindow()
    {
        VSyncOff();
    }

    public void surfaceChanged(int width, int height)
    {
        // The old size is read before setSize so that a change can be detected.
        float oldWidth = mSurface.getWidth();
        float oldHeight = mSurface.getHeight();

        mSurface.setSize(width, height);

        boolean sizeChanged = oldWidth - width != 0.0f || oldHeight - height != 0.0f;
        if (sizeChanged)
        {
            // Example: a 1x1 surface resized to 1080x1920 notifies the listener with the new size;
            // a repeat of the same size does not.
            notifySurfaceSizeChange();
        }
    }

    /**
     * Notify on surface size change.
     */
    private void notifySurfaceSizeChange()
    {
        SXRSurfaceSizeChangeListener listener = mSurface.getSizeChangeListener();
        if (listener != null)
        {
            listener.onResize(mSurface.getWidth(), mSurface.getHeight());
        }
    }

    public boolean surfaceAvailable(Surface s)
    {
        // The result tells the view whether to retry later.
        return mContext.attachToNativeWindow(mSurface, s, mContextConfiguration);
    }

    public void surfaceDestroyed()
    {
        mContext.detachFromNativeWindow(mSurface);
        // After surface destruction, vsync may already be off, and the guard makes this call a
        // no-op in that case.
        VSyncOff();
    }

    @Override
    public void doFrame(long frameTimeNanos)
    {
        // Choreographer callbacks fire once, so the callback is posted again on each frame; this
        // stops once getCPtr returns 0 for the surface.
        if (SXRSurface.getCPtr(mSurface) != 0L)
        {
            mSurface.onVsync(frameTimeNanos);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void setContinuousRendering(SXRContinuousRenderingState userContinuousRendering)
    {
        mSurface.setUserContinuousRendering(userContinuousRendering);
    }

    public SXRContinuousRenderingState getContinuousRendering()
    {
        return mSurface.getUserContinuousRendering();
    }

    public void resume()
    {
        // The flag makes repeated resume calls no-ops; the surface resumes before vsync restarts.
        if (!mSurfaceResumed)
        {
            mSurfaceResumed = true;
            mSurface.resume();
            setResumed(true);
        }
    }

    public void suspend()
    {
        // setSuspended runs while the flag is still true, so vsync stops before the surface is
        // suspended.
        if (mSurfaceResumed)
        {
            setSuspended(true);
            mSurfaceResumed = false;
            mSurface.suspend();
        }
    }

    public boolean isSuspended()
    {
        return !mSurfaceResumed;
    }

    public void destroy()
    {
        mSurface.destroy();
    }

    public final void setResumed(boolean userResume)
    {
        // Example: after suspend(), setResumed(true) resumes, but setResumed(false) does not;
        // after surface destruction, setResumed(false) resumes, but setResumed(true) does not.
        // When nothing is suspended, false simply restarts vsync.
        if ((mSuspendedByUser == userResume && mIsSuspended) || (!userResume && !mIsSuspended))
        {
            mIsSuspended = false;
            VSyncOn();
        }
    }

    public final void setSuspended(boolean userSuspended)
    {
        // The first source of suspension is kept; a second call while suspended changes neither
        // flag.
        if (!mIsSuspended)
        {
            mIsSuspended = true;
            mSuspendedByUser = userSuspended;
            VSyncOff();
        }
    }

    public void attachCurrentThread()
    {
        mContext.attachCurrentThread();
    }

    public void detachCurrentThread()
    {
        mContext.detachCurrentThread();
    }

    public String getVRMode()
    {
        // A constant; no VR mode is reported.
        return "none";
    }
}
