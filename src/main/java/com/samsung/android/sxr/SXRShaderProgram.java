/*
 * Builds a native shader program from vertex and fragment source, plus an optional geometry stage,
 * and holds it in mImpl. Source text comes from raw resources by id, from asset files by path, or
 * from plain strings. The loaders read a stream line by line into one String. Equality and hashing
 * go by the native handle of mImpl.
 */
package com.samsung.android.sxr;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SXRShaderProgram
{
    public SXRShaderProgramProperty mImpl;

    public SXRShaderProgram(Resources resources, int vertexShader, int fragmentShader) throws IOException
    {
        SXRShaderProperty vertexShaderProgram =  new SXRShaderProperty(SXRShaderProperty.TYPE_VERTEX, toString(resources, vertexShader));
        SXRShaderProperty fragmentShaderProgram = new SXRShaderProperty(SXRShaderProperty.TYPE_FRAGMENT, toString(resources, fragmentShader));
        mImpl = new SXRShaderProgramProperty(vertexShaderProgram, fragmentShaderProgram);
    }

    /**
     * An int id has no null case, so the geometry shader is always read and added here.
     */
    public SXRShaderProgram(Resources resources, int vertexShader, int fragmentShader, int geometryShader) throws IOException
    {
        SXRShaderProperty vertexShaderProgram =  new SXRShaderProperty(SXRShaderProperty.TYPE_VERTEX, toString(resources, vertexShader));
        SXRShaderProperty fragmentShaderProgram = new SXRShaderProperty(SXRShaderProperty.TYPE_FRAGMENT, toString(resources, fragmentShader));
        SXRShaderProperty geometryShaderProgram = new SXRShaderProperty(SXRShaderProperty.TYPE_GEOMETRY, toString(resources, geometryShader));
        mImpl = new SXRShaderProgramProperty(vertexShaderProgram, fragmentShaderProgram);
        mImpl.addGeometryShader(geometryShaderProgram);
    }

    public static String toString(Resources resources, int source) throws IOException
    {
        // try-with-resources closes the resource stream even when reading throws.
        try (InputStream ins = resources.openRawResource(source))
        {
            return toString(ins);
        }
    }

    public SXRShaderProgram(AssetManager assetManager, String vertexShader, String fragmentShader) throws IOException
    {
        SXRShaderProperty vertexShaderProgram =  new SXRShaderProperty(SXRShaderProperty.TYPE_VERTEX, toString(assetManager, vertexShader));
        SXRShaderProperty fragmentShaderProgram = new SXRShaderProperty(SXRShaderProperty.TYPE_FRAGMENT, toString(assetManager, fragmentShader));
        mImpl = new SXRShaderProgramProperty(vertexShaderProgram, fragmentShaderProgram);
    }

    public SXRShaderProgram(AssetManager assetManager, String vertexShader, String fragmentShader, String geometryShader) throws IOException
    {
        this(assetManager, vertexShader, fragmentShader);
        // A null geometry path leaves the program with two stages, the same as the three-argument
        // constructor.
        if (geometryShader != null)
        {
            mImpl.addGeometryShader(new SXRShaderProperty(SXRShaderProperty.TYPE_GEOMETRY, toString(assetManager, geometryShader)));
        }
    }

    public static String toString(AssetManager assetManager, String source) throws IOException
    {
        try (InputStream ins = assetManager.open(source))
        {
            return toString(ins);
        }
    }

    public static String toString(InputStream ins) throws IOException
    {
        // The 4096-char capacity is only a starting size; the builder grows for longer sources.
        StringBuilder builder = new StringBuilder(4*1024);

        // InputStreamReader without a charset uses the platform default. Closing the reader also
        // closes ins.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ins)))
        {
            String line;

            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
                // Each line gets '\n', so CR LF endings become LF and non-empty input always ends
                // with a newline. Example: a CR LF b becomes a LF b LF. An empty stream yields an
                // empty string.
                builder.append('\n');
            }
        }

        return builder.toString();
    }

    public SXRShaderProgram(String vertexShader, String fragmentShader)
    {
        SXRShaderProperty vertexShaderProgram =  new SXRShaderProperty(SXRShaderProperty.TYPE_VERTEX, vertexShader);
        SXRShaderProperty fragmentShaderProgram = new SXRShaderProperty(SXRShaderProperty.TYPE_FRAGMENT, fragmentShader);
        mImpl = new SXRShaderProgramProperty(vertexShaderProgram, fragmentShaderProgram);
    }

    public SXRShaderProgram(String vertexShader, String fragmentShader, String geometryShader)
    {
        this(vertexShader, fragmentShader);
        if (geometryShader != null)
        {
            mImpl.addGeometryShader(new SXRShaderProperty(SXRShaderProperty.TYPE_GEOMETRY, geometryShader));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their mImpl handles match, whichever constructor built them.
        return o != null && o instanceof SXRShaderProgram && ((SXRShaderProgram)o).mImpl.getHandle() == mImpl.getHandle();
    }

    @Override
    public int hashCode() {
        long handle = mImpl.getHandle();
        // A handle with bits above 32 gets 1 added to its low half. For example, 0x100000005
        // hashes to 6, while 5 hashes to 5. Equal handles still hash alike.
        boolean hasUpperBits = handle >>> 32 > 0;
        if (hasUpperBits) {
            return (int) handle + 1;
        } else {
            return (int) handle;
        }
    }
}
