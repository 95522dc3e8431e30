/*
 * Adapts a SXRSceneLoader.ResourceProvider to the native resource provider and tracks the first
 * missing resource of a load. Calls run in order: onLoadStart resets the error and sets the throw
 * mode, getStream and getTexture serve lookups, and onLoadEnd notifies the provider and throws any
 * recorded error. Once an error is recorded, both lookups return null without asking the provider.
 */
package com.samsung.android.sxr;

public final class SXRSceneResourceProviderHolder extends SXRSceneResourceProviderBase {
    public SXRSceneLoader.ResourceProvider mResourceProvider;

    public boolean mThrownOnMissedResource;

    public String mError;

    public SXRSceneResourceProviderHolder(SXRSceneLoader.ResourceProvider requester) {
        super();
        mResourceProvider = requester;
    }

    public void onLoadStart(String filePath, boolean throwOnMissedResource) {
        mResourceProvider.onLoadStart(filePath);
        mThrownOnMissedResource = throwOnMissedResource;
        mError = null;
    }

    public void onLoadEnd() {
        mResourceProvider.onLoadEnd();
        // Throws only in throw mode with an error recorded, and clears mError first so the next
        // load starts clean.
        if (mThrownOnMissedResource && (mError != null)) {
            RuntimeException runtimeException = new RuntimeException(mError);
            mError = null;
            throw runtimeException;
        }
    }

    @Override
    public SXRDataReaderBase getStream(String resourceName) {
        if (mError != null) {
            return null;
        }
        try {
            SXRDataReaderBase dataReader = SXRDataReaderBase.createImpl(mResourceProvider.getStream(resourceName));

            if (dataReader == null) {
                // Only the first miss is recorded, and only in throw mode; otherwise a missing
                // stream just yields null.
                if (mThrownOnMissedResource && (mError == null)) {
                    mError = "Error opening " + resourceName;
                }
                return null;
            }
            return dataReader;
        } catch (Exception exc) {
            // Provider exceptions go to SXRException.handle; if that returns, null is returned.
            SXRException.handle(exc, "SXRSceneResourceProvider.onOpenStream error: uncaught exception");
        }
        return null;
    }

    public SXRTexture getTexture(String resourceName) {
        if (mError != null) {
            return null;
        }
        SXRTexture texture = null;
        try {
            texture = mResourceProvider.getTexture(resourceName);
            if ((texture == null) && mThrownOnMissedResource && (mError == null)) {
                mError = "Error opening " + resourceName;
            }
        } catch (Exception exc) {
            SXRException.handle(exc, "SXRSceneResourceProvider.getTexture error: uncaught exception");
        }
        return texture;
    }
}
