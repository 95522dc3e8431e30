/*
 * Static helpers shared by the sketchbook code. They cover path splitting, reading assets and
 * files into bytes or strings, loading textures tagged with their source, editing visibility masks
 * and inspecting avatar folders. Most I/O failures are swallowed: the methods return null, an
 * empty result or a partial result instead of throwing. Messages logged through SBLog.d are
 * discarded.
 */
package com.samsung.android.sdk.sketchbook.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.samsung.android.sdk.sketchbook.data.AvatarInfo;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.loader.dto.TextureInfo;
import com.samsung.android.sxr.SXRShaderProgram;
import com.samsung.android.sxr.SXRTextureBitmap;
import com.samsung.android.sxr.SXRTextureFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class SBUtils {
    // Float machine epsilon (2^-23)
    public static final float EPSILON = Float.intBitsToFloat(0x34000000);
    public static String TAG = "SBUtils";

    /**
     * Exact, case-sensitive linear search. A null array yields false. guideLine must be non-null
     * whenever the array has elements, since equals is called on it.
     */
    public static boolean stringCheck(String guideLine, String[] guideLineCollection) {

        if (guideLineCollection != null) {
            for (int i = 0; i < guideLineCollection.length; i++) {
                if (guideLine.equals(guideLineCollection[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the fraction of a window [offset, offset + length) reached by timeline when the window
     * runs past it, and otherwise 1. For example, timeline 150, offset 100, length 200 gives 50 /
     * 200 = 0.25. A timeline before offset gives a negative result: timeline 50 gives -0.25.
     */
    public static float calculateWeight(long timeline, long offset, long length) {
        if (offset + length > timeline) {
            return (float) (timeline - offset) / length;
        } else {
            return 1.0f;
        }
    }

    /**
     * A failure partway through returns the bytes copied so far, which may be an empty array but
     * is never null.
     */
    public static byte[] getByteArrayFromAsset(Context context, String path) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            // The buffer has at least one byte, because read into a zero-length array returns 0
            // and never -1, which would loop forever.
            byte[] byteBuffer = new byte[Math.max(inputStream.available(), 1)];
            int n;
            while ((n = inputStream.read(byteBuffer)) != -1) {
                outputStream.write(byteBuffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    // 스트림을 닫아주어야 한다
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outputStream.toByteArray();
    }

    /**
     * An IOException while building the program is ignored and null is returned, so callers must
     * check the result.
     */
    public static SXRShaderProgram createProgram(AssetManager assetManager,
            String vertexShaderPath, String fragmentShaderPath) {
        SXRShaderProgram result = null;

        try {
            result = new SXRShaderProgram(assetManager, vertexShaderPath, fragmentShaderPath);
        } catch (IOException ignored) {
        }

        return result;
    }

    /**
     * Keeps the trailing slash: "a/b/c.png" gives "a/b/". A path with no slash is returned
     * unchanged.
     */
    public static String getDirPath(String path) {
        int pos = path.lastIndexOf("/");
        if (pos != -1) {
            path = path.substring(0, pos + 1);
        }
        return path;
    }

    /**
     * Only a slash after index 0 splits the path, so "a/b/c.png" gives "c.png", while "/c.png" is
     * returned whole.
     */
    public static String getBaseName(String path) {
        int pos = path.lastIndexOf("/");
        if (pos > 0) {
            path = path.substring(pos + 1);
        }
        return path;
    }

    /**
     * Returns the text after the last dot, without the dot: "x.tar.gz" gives "gz". With no dot, or
     * only a leading dot as in ".png", the whole string is returned.
     */
    public static String getFileExtention(String path) {
        int pos = path.lastIndexOf(".");
        if (pos > 0) {
            path = path.substring(pos + 1);
        }
        return path;
    }

    /**
     * readLine strips the line terminators, and lines are rejoined with '\n' and no trailing
     * newline, so "a\r\nb\n" becomes "a\nb". On failure the method returns "".
     */
    public static String getStringFromAsset(Context context, String path) {
        String result = "";

        try {
            StringBuilder buf = new StringBuilder();
            InputStream inputStream = context.getAssets().open(path);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(inputStream));
            String str;

            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            }
            in.close();
            result = buf.toString();
        } catch (IOException e) {
            SBLog.d(TAG, path + "does not exist");
        }

        return result;
    }

    /**
     * Unlike the asset variant, lines are concatenated with no separator. Invalid UTF-8 raises an
     * IOException, so malformed input also yields null.
     */
    public static String getStringFromFile(String path) {
        String result = null;
        try {
            List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
            StringBuilder stringBuilder = new StringBuilder();
            for (String line : lines) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            SBLog.d(TAG, path + "does not exist");
        }
        return result;
    }

    /**
     * Convenience overload with no extensions or extras.
     */
    public static SXRTextureBitmap loadTextureFromAsset(AssetManager assetManager, String path) {
        return loadTextureFromAsset(assetManager, path, null, null);
    }

    /**
     * The tag records where the texture came from, plus any extensions and extras. A null result
     * from the decoder is returned untagged.
     */
    public static SXRTextureBitmap loadTextureFromAsset(AssetManager assetManager, String path, String extensions, String extras) {
        SXRTextureBitmap result = SXRTextureFactory.decodeTexture(assetManager, path);
        if (result != null) {
            TextureInfo tag = new TextureInfo();
            tag.uri = path;
            tag.extensions = extensions;
            tag.extras = extras;
            result.setTag(tag);
            result.setTag(tag);
        }
        return result;
    }

    public static SXRTextureBitmap loadTextureFromFile(String path) {
        return loadTextureFromFile(path, null, null);
    }

    /**
     * The file-path counterpart of the asset loader: it tags the texture the same way and also
     * returns null when decoding fails.
     */
    public static SXRTextureBitmap loadTextureFromFile(String path, String extensions, String extras) {
        SXRTextureBitmap result = SXRTextureFactory.decodeTexture(path);
        if (result != null) {
            TextureInfo tag = new TextureInfo();
            tag.uri = path;
            tag.extensions = extensions;
            tag.extras = extras;
            result.setTag(tag);
        }
        return result;
    }

    /**
     * Every node in the native hierarchy gets new = (old & ~clearBits) | setBits, so a bit named
     * in both masks ends up set. For example, old 1011, clear 0011, set 0100 gives 1000 | 0100 =
     * 1100.
     */
    public static void setVisibilityMaskRecursive(SBSceneObject sceneObject, long clearBits,
            long setBits) {
        if (sceneObject != null)
            sceneObject.callOnNativeHierarchy(sxrNode -> sxrNode.setVisibilityMask((sxrNode.getVisibilityMask() & (~clearBits)) | setBits));
    }

    /**
     * Builds a single-line summary of the avatar fields, or "null" for a null argument.
     */
    public static String toStringAvatarInfo(AvatarInfo avatarInfo) {
        if (avatarInfo == null) {
            return "null";
        } else {
            return "Age=" + avatarInfo.getAge() +
                    ", Ethinicity=" + avatarInfo.getEthinicity() +
                    ", EyeBrowShape=" + avatarInfo.getEyeBrowShape() +
                    ", EyeBrowThickness=" + avatarInfo.getEyeBrowThickness() +
                    ", Gender=" + avatarInfo.getGender() +
                    ", Prefix=" + avatarInfo.getPrefix() +
                    ", TexturPrefixe=" + avatarInfo.getPrefixForTexture();
        }
    }

    /**
     * path must name a readable directory, since folder.list() returns null otherwise. A name
     * containing "Body_Male_Normal" or "Body_Female_Normal" ends the scan, while Head matches only
     * set the suffix and the scan continues. The result depends on listing order, which File.list
     * does not fix. Possible results include "male", "kid_female" and "none".
     */
    public static String getEmojiBodyTypeFromFile(String path) {
        File folder = new File(path);
        String[] paths = folder.list();

        String prefix = "";
        String suffix = "none";
        for (String fileName : paths) {
            if (fileName.contains("Body_Junior_Normal")) {
                prefix = "kid";
            } else if (fileName.contains("Body_Male_Normal")) {
                suffix = "male";
                break;
            }
            if (fileName.contains("Body_Female_Normal")) {
                suffix = "female";
                break;
            }
            if (fileName.contains("Head_Male_Normal")) {
                suffix = "male";
            } else if (fileName.contains("Head_Female_Normal")) {
                suffix = "female";
            }
        }

        // The underscore is added only when the kid prefix was found, so no result starts with
        // "_".
        if (!prefix.equals("")) {
            prefix += "_";
        }
        return prefix + suffix;
    }

    /**
     * extension must include its dot, because it is compared with the name's last-dot suffix
     * ignoring case: ".png" matches "A.PNG". Names whose only dot is leading are excluded. A
     * listing failure yields an empty list.
     */
    public static List<String> getAssetFileNames(Context context, String folder, String extension) {
        Optional<String[]> fileNames = Optional.empty();

        try {
            fileNames = Optional.ofNullable(context.getAssets().list(folder));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Arrays.stream(fileNames.orElse(new String[0]))
                .filter(fileName -> fileName.lastIndexOf('.') > 0 && fileName.substring(fileName.lastIndexOf('.')).equalsIgnoreCase(extension))
                .collect(Collectors.toList());
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static byte[] getByteArrayFromFile(String filePath) {
        byte[] readAllBytes = null;
        try {
            readAllBytes = Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return readAllBytes;
    }

    /**
     * The filesystem is checked first. An asset counts as present if it can be opened, and it is
     * closed at once. With a null context only the filesystem is checked.
     */
    public static boolean fileExistsChecker(String path, Context context) {
        Objects.requireNonNull(path, "path is null");

        File file = new File(path);
        if (file.exists()) {
            return true;
        }

        if (context != null) {
            try {
                context.getResources().getAssets().open(path).close();
                return true;
            } catch (IOException e) {
                SBLog.d(TAG, "file not exists: " + path);
                return false;
            }
        }

        return false;
    }
}
