package com.samsung.android.sxr;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;

/**
 * Native-backed data reader for Android assets, created either from an
 * {@link AssetManager.AssetInputStream} or from an {@link AssetManager}
 * and an asset name.
 */
public final class SXRAssetDataReaderNative extends SXRDataReaderBase {

    /**
     * Wraps an existing native reader; cMemoryOwn tells whether this wrapper owns it.
     */
    public SXRAssetDataReaderNative (long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
    
    public SXRAssetDataReaderNative (AssetManager.AssetInputStream assetInputStream)
    {
        // The native reader is created first, and this wrapper takes ownership of it.
        this(SXRJNI.new_SXRAssetDataReaderNative__SWIG_0(assetInputStream), true);
    }
    
    public SXRAssetDataReaderNative (AssetManager assetMgr, String resourceName)
    {
        this(SXRJNI.new_SXRAssetDataReaderNative__SWIG_1(assetMgr, resourceName), true);
    }
    
    @Override
    public int read(ByteBuffer buffer) {
        return 0;
    }

    @Override
    public void seek(long numBytes) {
        
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public void close() {
        
    }

}
