/*
 * Looks up animation sources by name and builds the body and face clips only on first request.
 * Body clips are TextBvh instances and face clips are FaceMorph instances, and both are cached in
 * concurrent maps. An unknown name, or a source without the needed path, produces an empty clip.
 * That empty clip is not cached, so a later request tries again and can succeed once
 * addAnimationSource has registered the name.
 */
package com.samsung.android.sdk.sketchbook.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.bvh.TextBvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SBAnimationClipRepository {
    public static final String TAG = "SBAnimationClipRepository";

    public final Map<String, SBAnimationSource> animationSources = new ConcurrentHashMap<>();
    public final Map<String, FaceMorph> cacheFaceAnimationClips = new ConcurrentHashMap<>();
    public final Map<String, Bvh> cacheBodyAnimationClips = new ConcurrentHashMap<>();

    public Context context;

    public SBAnimationClipRepository(Context context, List<SBAnimationSource> animSources) {
        this.context = context;

        // Sources are keyed by getName(). A duplicate name replaces the earlier source.
        animSources.forEach(src -> {
                animationSources.put(src.getName(), src);
        });
    }

    public Bvh getBodyAnimationClip(String name) {
        Bvh clip = cacheBodyAnimationClips.get(name);
        if (clip == null) {
            try {
                clip = createBodyAnimationClip(name);
                cacheBodyAnimationClips.put(name, clip);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getLocalizedMessage());
                Log.i(TAG, "Empty Body Animation");
                clip =  Bvh.EMPTY();
            }
        }
        return clip;
    }

    public FaceMorph getFaceAnimationClip(String name) {
        FaceMorph clip = cacheFaceAnimationClips.get(name);
        if (clip == null) {
            try {
                clip = createFaceAnimationClip(name);
                cacheFaceAnimationClips.put(name, clip);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getLocalizedMessage());
                Log.i(TAG, "Empty Face Animation");
                clip = FaceMorph.EMPTY();
            }
        }
        return clip;
    }

    private Bvh createBodyAnimationClip(String name) {
        SBAnimationSource source = animationSources.get(name);
        // TextUtils.isEmpty treats null and "" alike, so a face-only source gives an empty body
        // clip.
        if (source == null || TextUtils.isEmpty(source.getBodyAnimPath()))
            throw new IllegalArgumentException("Wrong animation clip name");

        return new TextBvh(context, source.getName(), source.getBodyAnimPath(), source.getResourcePathType());
    }

    private FaceMorph createFaceAnimationClip(String name) {
        SBAnimationSource source = animationSources.get(name);
        if (source == null || TextUtils.isEmpty(source.getFaceAnimPath()))
            throw new IllegalArgumentException("Wrong animation clip name");

        return new FaceMorph(context, source.getName(), source.getFaceAnimPath(), source.getResourcePathType());
    }

    /**
     * A clip that is already cached under this name stays cached, so replacing a source does not
     * change clips that were built earlier.
     */
    public void addAnimationSource(SBAnimationSource source) {
        animationSources.put(source.getName(), source);
    }
}
