package com.samsung.android.sxr;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.nio.ByteBuffer;

/**
 * A {@link SXRDataReader} that refers to an Android asset, either by its
 * name in an {@link AssetManager} or through an
 * {@link AssetManager.AssetInputStream}.
 */
public final class SXRAssetDataReader implements SXRDataReader {

    /**
     * Set only by the asset-name constructor; stays null when the reader is built from a stream or
     * raw resource.
     */
    public AssetManager mAssetManager;
    public String mResourceName;

    /**
     * Set only by the stream and raw-resource constructors; null when the reader is built from an
     * asset name.
     */
    public AssetManager.AssetInputStream mAssetInputStream;

    /**
     * Constructs a {@link SXRDataReader} from an asset name.
     * 
     * @param assetManager The Android {@link AssetManager} to read the assets
     *        from.
     * @param resourceName The name of an asset.
     */
    public SXRAssetDataReader(AssetManager assetManager, String resourceName) {
        mAssetManager = assetManager;
        mResourceName = resourceName;
    }
    
    /**
     * Constructs a {@link SXRDataReader} from a raw resource.
     * 
     * @param resource The resources to open the raw resource from.
     * @param resId The id of the raw resource.
     */
    public SXRAssetDataReader(Resources resource, int resId) {
        // The cast throws ClassCastException if openRawResource returns any stream type other than
        // AssetInputStream.
        mAssetInputStream = (AssetManager.AssetInputStream) resource.openRawResource(resId);
    }    
    
    /**
     * Constructs a {@link SXRDataReader} from an {@link AssetManager.AssetInputStream}.
     * 
     * @param assetInputStream The input stream for the asset.
     */
    public SXRAssetDataReader(AssetManager.AssetInputStream assetInputStream) {
        mAssetInputStream = assetInputStream;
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
