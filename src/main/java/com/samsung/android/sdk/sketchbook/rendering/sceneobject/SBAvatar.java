/*
 * Loads an avatar asynchronously and assembles it into a scene object that carries rendering,
 * animation, fitting, collider and lip-motion components. A Builder collects the source path,
 * modes and flags. build() turns these into a list of RxJava Singles, zips them, sorts the results
 * back into builder fields and constructs the avatar, then completes a CompletableFuture on the
 * Android main thread. The avatar keeps that builder: it reads the root name and the fake-shadow
 * flag from it and reruns it in makeCopy, and cleanUp drops it. Most public operations look up a
 * component by class and delegate to it through computeIfPresent.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.AvatarEditorAttribute;
import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.SBAnimationClipRepository;
import com.samsung.android.sdk.sketchbook.data.SBAnimationSource;
import com.samsung.android.sdk.sketchbook.data.SBSource;
import com.samsung.android.sdk.sketchbook.event.AnimationEventListener;
import com.samsung.android.sdk.sketchbook.event.AvatarPickEventListener;
import com.samsung.android.sdk.sketchbook.rendering.SBFaceMesh;
import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;
import com.samsung.android.sdk.sketchbook.rendering.SBSkinnedMesh;
import com.samsung.android.sdk.sketchbook.rendering.animation.SBAnimController;
import com.samsung.android.sdk.sketchbook.rendering.animation.SBKeyFrameAnimController;
import com.samsung.android.sdk.sketchbook.rendering.animation.SBLiveAnimController;
import com.samsung.android.sdk.sketchbook.rendering.animation.SBPhysicsAnimController;
import com.samsung.android.sdk.sketchbook.rendering.component.SBAnimation;
import com.samsung.android.sdk.sketchbook.rendering.component.SBAvatarAssetRenderer;
import com.samsung.android.sdk.sketchbook.rendering.component.SBAvatarCollider;
import com.samsung.android.sdk.sketchbook.rendering.component.SBAvatarFitting;
import com.samsung.android.sdk.sketchbook.rendering.component.SBComponent;
import com.samsung.android.sdk.sketchbook.rendering.component.SBGltfExporter;
import com.samsung.android.sdk.sketchbook.rendering.component.SBHeadSkinRenderer;
import com.samsung.android.sdk.sketchbook.rendering.component.SBLipMotion;
import com.samsung.android.sdk.sketchbook.rendering.component.SBSkinRenderer;
import com.samsung.android.sdk.sketchbook.rendering.component.SBSkinnedMeshRenderer;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;
import com.samsung.android.sxr.SXRNode;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class SBAvatar extends SBSceneObject implements SBAvatarAnimationObjectProvider {

  public static final String TAG = "SBAvatar";
  /**
   * Created lazily by getHeadBone around the skeleton's head bone, then cached.
   */
  public SBSceneObject headBone;
  /**
   * Created and added to the scene in onAttached only when the builder enabled it; removed and
   * cleaned up in onDetached.
   */
  public SBFakeShadow fakeShadow;
  public SBGltfExporter gltfExporter;
  public AvatarEditorAttribute editorAttribute;
  /**
   * Filled once in the constructor from the root's native hierarchy; setVisibilityMaskRecursive
   * changes only the nodes listed here.
   */
  public List<SXRNode> childrenForVisibilityMask = new ArrayList<>();
  /**
   * Kept after construction for makeCopy, getName, onAttached and createFakeShadow; cleanUp sets
   * it to null.
   */
  public Builder builder;

  /**
   * Each constant carries a lowercase string form; getBodyType returns NONE when no editor
   * attribute was loaded.
   */
  public enum BodyType {
    NONE("none"),
    MALE("male"),
    FEMALE("female"),
    KID_MALE("kid_male"),
    KID_FEMALE("kid_female");

    public final String name;

    BodyType(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Any mode other than DISABLED adds an SBAnimation and a clip repository, and the mode selects
   * which controller is created.
   */
  public enum AnimationMode {
    DISABLED, KEY_FRAME_ANIMATION, LIVE_ANIMATION, PHYSICS_ANIMATION
  }

  public enum FittingMode {
    DISABLED, LIVE_FITTING
  }

  public enum LipMotionMode {
    DISABLED, ENABLED
  }

  /**
   * Setters write the configuration fields, and build's zip function later writes avatarRoot,
   * animController, editorAttribute, animationClipRepository and componentsToBeAdded from the
   * loaded results.
   */
  public static class Builder {
    public AnimationMode animationMode = AnimationMode.DISABLED;
    public FittingMode fittingMode = FittingMode.DISABLED;
    public LipMotionMode lipMotionMode = LipMotionMode.DISABLED;
    public Context context;
    public String path;
    public ResourcePathType pathType;
    public List<SBAnimationSource> animationSourceList = new ArrayList<>();
    public List<SBComponent> componentsToBeAdded = new ArrayList<>();
    public SBAnimationClipRepository animationClipRepository;
    public SBSceneObject avatarRoot;
    public SBAnimController animController;
    public AvatarEditorAttribute editorAttribute;
    public boolean isFakeShadowEnabled = false;
    public boolean isRootOffsetCorrectionEnabled = false;
    public float scaleFactor = 1f;
    public boolean isGPUSupportedMorphing = false;

    private Builder() {
    }

    /**
     * A null or empty path yields "", so the collider and preference lookups fall back to the bare
     * names "collider.gltf" and "avatarPref.json".
     */
    private String getDirPath(String path) {
      if (TextUtils.isEmpty(path)) {
        return "";
      }
      return SBUtils.getDirPath(path);
    }
    /**
     * The base name is what the zip function compares scene object names against to pick the
     * avatar root; an empty path gives "".
     */
    private String getBaseName(String path) {
      if (TextUtils.isEmpty(path)) {
        return "";
      }
      return SBUtils.getBaseName(path);
    }

    /**
     * The model load is always the first entry; the other entries are added only when their files
     * exist or the matching mode is on. pathType must be set before this runs, because switching
     * on a null enum throws NullPointerException.
     */
    private List<Single<?>> createSingles() {
      List<Single<?>> singles = new ArrayList<>();

      // ASSET reads from the app's assets, and every other path type is loaded as a file; both
      // loads are subscribed on the io scheduler.
      switch (pathType) {
        case ASSET:
          singles.add(SBLoader.loadAsset(context, path)
                              .subscribeOn(Schedulers.io()));
          break;

        default:
          singles.add(SBLoader.loadFile(context, path)
                              .subscribeOn(Schedulers.io()));
      }

      // for gltf collider
      String dirPath = getDirPath(path);
      // The collider file is looked for in the model's directory and added only if it exists; its
      // source reuses the model's path type.
      String colliderPath = dirPath + "collider.gltf";
      if (SBUtils.fileExistsChecker(colliderPath, context)) {
        SBSource source = SBSource.builder()
                                      .setPath(colliderPath)
                                      .setPathType(pathType)
                                      .build();
        singles.add(SBAvatarCollider.create(context, source));
      }

      // The repository is built from animationSourceList, which stays an empty list when
      // setAnimationClips was never called.
      if (animationMode != AnimationMode.DISABLED) {
        singles.add(Single.just(new SBAnimation()));
        singles.add(Single.just(new SBAnimationClipRepository(context, animationSourceList)));
      }

      // DISABLED matches no case, so no controller is loaded.
      switch (animationMode) {
        case KEY_FRAME_ANIMATION:
          singles.add(Single.just(new SBKeyFrameAnimController()));
          break;

        case LIVE_ANIMATION:
          // The live and physics controllers are both created from the model path and the
          // root-offset correction flag.
          singles.add(SBLiveAnimController.create(context, path, pathType, isRootOffsetCorrectionEnabled));
          break;

        case PHYSICS_ANIMATION:
          singles.add(SBPhysicsAnimController.create(context, path, pathType, isRootOffsetCorrectionEnabled));
          break;
      }

      if (fittingMode == FittingMode.LIVE_FITTING) {
        singles.add(Single.just(new SBAvatarFitting()));
      }

      // The JSON is read while createSingles runs, because Single.just takes an already loaded
      // value; subscribeOn only moves the delivery of that value.
      String prefPath = dirPath + "avatarPref.json";
      if (SBUtils.fileExistsChecker(prefPath, context)) {
        Single<AvatarEditorAttribute> prefSingle;
        if (pathType == ResourcePathType.ASSET) {
          prefSingle = Single.just(SBLoader.loadObjectFromAssetJson(context, prefPath, AvatarEditorAttribute.class));
        } else {
          prefSingle = Single.just(SBLoader.loadObjectFromFileJson(prefPath, AvatarEditorAttribute.class));
        }
        singles.add(prefSingle.subscribeOn(Schedulers.io()));
      }

      return singles;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed.
     */
    public Builder enableGPUSupportedFaceMorphing(Boolean isGPUSupported) {
      this.isGPUSupportedMorphing = isGPUSupported;
      return this;
    }

    public Builder setAnimationClips(List<SBAnimationSource> animationSourceList) {
      // Rejects null with the message "animationSources is null" rather than storing it.
      this.animationSourceList = Objects.requireNonNull(animationSourceList, "animationSources is null");
      return this;
    }

    public Builder setAnimationMode(AnimationMode animationMode) {
      this.animationMode = animationMode;
      return this;
    }

    public Builder setFakeShadowEnabled(boolean isFakeShadowEnabled) {
      this.isFakeShadowEnabled = isFakeShadowEnabled;
      return this;
    }

    public Builder setFittingMode(FittingMode fittingMode) {
      this.fittingMode = fittingMode;
      return this;
    }

    public Builder setLipMotionMode(LipMotionMode lipMotionMode) {
      this.lipMotionMode = lipMotionMode;
      return this;
    }

    public Builder setRootOffsetCorrectionEnabled(boolean isRootOffsetCorrectionEnabled) {
      this.isRootOffsetCorrectionEnabled = isRootOffsetCorrectionEnabled;
      return this;
    }

    public Builder setScaleFactor(float scaleFactor) {
      this.scaleFactor = scaleFactor;
      return this;
    }

    /**
     * Must be called before build, since createSingles and the root-name match both depend on
     * pathType and path.
     */
    public Builder setSource(ResourcePathType pathType, String path) {
      this.pathType = pathType;
      this.path = path;
      return this;
    }

    /**
     * Keeps context on the builder so makeCopy can run again. The returned future is completed
     * with the avatar in onSuccess, or with the error in onError.
     */
    public CompletableFuture<SBAvatar> build(Context context) {
      SBLog.d(String.format("%s build start", SBAvatar.class.getSimpleName()));
      this.context = context;
      // Start time used only for the elapsed-time log at the end of the zip function.
      long start = System.currentTimeMillis();
      CompletableFuture<SBAvatar> future = new CompletableFuture<>();

      // The zip function runs only after every Single has succeeded, and an error from any of them
      // goes to onError. Only the scene object whose name equals the path's base name becomes the
      // root. If none matches, the constructor has no root to walk, and the resulting exception
      // completes the future exceptionally.
      Single.zip(createSingles(), objects -> {
        for (Object object : objects) {
          if (object instanceof SBSceneObject) {
            if(((SBSceneObject) object).getName().equals(getBaseName(this.path))) {
              this.avatarRoot = (SBSceneObject) object;
            }
          } else if (object instanceof SBAnimController) {
            this.animController = (SBAnimController) object;

          } else if (object instanceof AvatarEditorAttribute) {
            this.editorAttribute = (AvatarEditorAttribute) object;

          } else if (object instanceof SBAnimationClipRepository) {
            this.animationClipRepository = (SBAnimationClipRepository) object;

          }
        }

        // Wiring runs after the loop, so SBAnimation receives the controller and repository
        // whatever order the results arrived in. Every SBComponent among the results is then added
        // to the avatar by the constructor.
        componentsToBeAdded = Arrays.stream(objects)
                                    .filter(SBComponent.class::isInstance)
                                    .map(object -> (SBComponent) object)
                                    .peek(component -> {
                                      if (component instanceof SBAnimation) {
                                        SBAnimation animation = (SBAnimation) component;
                                        animation.setAnimController(animController);
                                        animation.setAnimationClipRepository(animationClipRepository);
                                      }
                                    })
                                    .collect(Collectors.toList());
        long elapsed = System.currentTimeMillis() - start;
        SBLog.d(String.format("%s build complete, elapsed time: %s", SBAvatar.class.getSimpleName(), elapsed));
        // The avatar is constructed inside the zip function, before observeOn, so on the thread
        // the zip runs on; only the completion of the future is moved to the main thread.
        return new SBAvatar(this);

      }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<SBAvatar>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(SBAvatar s) {
          future.complete(s);
        }

        @Override
        public void onError(Throwable e) {
          // The error is printed and also handed to the future, so callers see it through
          // exceptionally or get.
          e.printStackTrace();
          future.completeExceptionally(e);
        }
      });

      return future;
    }
  }

  /**
   * Each call returns a builder with default modes: every mode DISABLED, scale 1, and no shadow,
   * offset correction or GPU morphing.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: the root must be attached and its native nodes collected before the
   * visibility mask is set. The fixed renderers, the exporter and the optional lip motion are
   * added before the loaded components.
   */
  private SBAvatar(Builder builder) {
    this.addChildObject(builder.avatarRoot);
    this.builder = builder;
    editorAttribute = builder.editorAttribute;
    this.getTransform()
        .applyScaleFactor(builder.scaleFactor);

    // Collect all native nodes of the avatar so their visibility mask can be updated together.
    this.gltfExporter = new SBGltfExporter();
    this.builder.avatarRoot.callOnNativeHierarchy(node -> {
      this.childrenForVisibilityMask.add(node);
    });
    // A clear mask of -1 clears every bit, so each collected node ends with a mask of exactly 1:
    // (v & ~(-1)) | 1 = 0 | 1 = 1.
    this.setVisibilityMaskRecursive(-1L, 1L);

    addComponent(new SBSkinnedMeshRenderer(builder.context, builder.avatarRoot, builder.isGPUSupportedMorphing));
    addComponent(new SBSkinRenderer(builder.context, builder.avatarRoot));
    addComponent(new SBAvatarAssetRenderer(builder.avatarRoot));
    addComponent(this.gltfExporter);
    if (builder.lipMotionMode == LipMotionMode.ENABLED) {
      addComponent(new SBLipMotion(builder.context));
    }

    for (SBComponent component : builder.componentsToBeAdded) {
      addComponent(component);
    }

  }

  /**
   * The shadow plane sits at the avatar's current Y position when it is attached. It needs a
   * skeleton from the skinned mesh renderer.
   */
  private SBFakeShadow createFakeShadow() {
    return SBFakeShadow.builder()
                           .setSource(builder.context, SBFakeShadow.DEFAULT_FAKE_SHADOW_TEXTURE_PATH)
                           .setSkeleton(getSkeleton())
                           .setPlainLevel(getTransform()
                                              .getPosition()[1])
                           .build();
  }

  /**
   * Delegates to SBAvatarFitting, which is added only when the builder used LIVE_FITTING.
   */
  public void attachAsset(SBAvatarAsset asset) {
    computeIfPresent(SBAvatarFitting.class, f -> f.attachAsset(asset));
  }

  /**
   * With the builder gone, makeCopy returns a future already completed with null and getName
   * returns "".
   */
  @Override
  public void cleanUp() {
    super.cleanUp();
    if (builder != null) {
      builder.avatarRoot = null;
      builder = null;
    }
  }

  public void detachAsset(SBAvatarAsset asset) {
    computeIfPresent(SBAvatarFitting.class, f -> f.detachAsset(asset));
  }

  public void detachAssetByType(SBAvatarAsset.AssetType assetType) {
    computeIfPresent(SBAvatarFitting.class, f -> f.detachAssetByType(assetType));
  }

  /**
   * Returns null when no SBAnimation component exists, which is the case whenever animation mode
   * was DISABLED.
   */
  public SBAnimationClipRepository getAnimationClipRepository() {
    if (getComponent(SBAnimation.class) != null) {
      return getComponent(SBAnimation.class).getAnimationClipRepository();
    }
    return null;
  }

  public BodyType getBodyType() {
    if(editorAttribute != null) {
      return editorAttribute.getBodyType();
    }
    return BodyType.NONE;
  }

  public AvatarEditorAttribute getEditorAttribute() {
    return editorAttribute;
  }

  /**
   * Prefers the face mesh of a fitted HEAD asset's head skin renderer, falls back to the avatar's
   * own skinned mesh renderer, and returns null if neither is present.
   */
  @Override
  public SBFaceMesh getFaceMesh() {
    SBAvatarFitting fitting = getComponent(SBAvatarFitting.class);
    if (fitting != null) {
      SBSceneObject so = fitting.getAsset(SBAvatarAsset.AssetType.HEAD);
      if (so != null) {
        SBAvatarAnimationObjectProvider faceMeshProvider = so.getComponent(SBHeadSkinRenderer.class);
        if(faceMeshProvider != null) {
          return faceMeshProvider.getFaceMesh();
        }
      }
    }

    SBSkinnedMeshRenderer skinnedMeshRenderer = getComponent(SBSkinnedMeshRenderer.class);
    if (skinnedMeshRenderer != null) {
      return skinnedMeshRenderer.getFaceMesh();
    }

    return null;
  }

  /**
   * getSkeleton must return a non-null skeleton on the first call; after that the cached wrapper
   * is returned even if the skeleton changes.
   */
  public SBSceneObject getHeadBone() {
    if (headBone == null) {
      headBone = new SBSceneObject(getSkeleton()
                                       .getHeadBone());
    }
    return headBone;
  }

  /**
   * Reports the root's name rather than this wrapper's own name, and "" once cleanUp has run.
   */
  @Override
  public String getName() {
    if (builder != null && builder.avatarRoot != null) {
      return builder.avatarRoot.getName();
    }
    return "";
  }

  @Override
  public SBSkeleton getSkeleton() {
    SBSkinnedMeshRenderer skinnedMeshRenderer = getComponent(SBSkinnedMeshRenderer.class);
    if (skinnedMeshRenderer != null) {
      return skinnedMeshRenderer.getSkeleton();
    }

    return null;
  }

  /**
   * The copy is built from the same Builder object, so the new load overwrites its fields and both
   * avatars hold it afterwards.
   */
  public CompletableFuture<SBAvatar> makeCopy() {
    if (builder != null) {
      return builder.build(builder.context);
    }
    return CompletableFuture.completedFuture(null);
  }

  public void mergeHead(SBAvatarAsset asset) {
    computeIfPresent(SBAvatarFitting.class, f -> f.mergeHead(asset));
  }

  /**
   * A new fake shadow is created on each attach, positioned from the transform at that moment.
   */
  @Override
  public void onAttached(SBScene scene) {
    super.onAttached(scene);
    if (builder != null && builder.isFakeShadowEnabled) {
      this.fakeShadow = createFakeShadow();
      scene.addSceneObject(fakeShadow);
    }
  }

  @Override
  public void onDetached(SBScene scene) {
    super.onDetached(scene);
    if (fakeShadow != null) {
      scene.removeSceneObject(fakeShadow);
      fakeShadow.cleanUp();
    }
  }

  /**
   * Uses the same clip name for face and body, and plays once.
   */
  public void playAnimation(String animationName) {
    playAnimation(animationName, false);
  }

  public void playAnimation(String animationName, boolean repeat) {
    playAnimation(animationName, animationName, repeat);
  }

  public void playAnimation(String faceAnimationName, String bodyAnimationName) {
    playAnimation(faceAnimationName, bodyAnimationName, false);
  }

  /**
   * All playAnimation overloads end here.
   */
  public void playAnimation(String faceAnimationName, String bodyAnimationName, boolean repeat) {
    computeIfPresent(SBAnimation.class, animation -> animation.play(faceAnimationName, bodyAnimationName, repeat));
  }

  /**
   * Needs both SBAnimation and SBLipMotion; plays the lip-motion face clip with its body animation
   * and passes null for eye look-at.
   */
  public void playAvatarWithExpression(boolean repeat) {
    computeIfPresent(SBAnimation.class, animation -> {
      SBLipMotion lip = getComponent(SBLipMotion.class);
      if (lip != null) {
        animation.play(lip.getFaceAnimationClip(), lip.getBodyAnimationName(), null, repeat);
      }
    });
  }

  /**
   * Same as playAvatarWithExpression, but forwards the given eye look-at target to the animation.
   */
  public void playAvatarWithExpressionAndEyesMovement(EyesLookAt eyesLookAt, boolean repeat) {
    computeIfPresent(SBAnimation.class, animation -> {
      SBLipMotion lip = getComponent(SBLipMotion.class);
      if (lip != null) {
        animation.play(lip.getFaceAnimationClip(), lip.getBodyAnimationName(), eyesLookAt, repeat);
      }
    });
  }

  public void setAnimationEventListener(AnimationEventListener animationEventListener) {
    computeIfPresent(SBAnimation.class, animation -> animation.setAnimationEventListener(animationEventListener));
  }

  public void setAvatarPickEventListener(AvatarPickEventListener avatarPickEventListener) {
    // Delegates to the collider, which exists only when a collider.gltf file was found next to the
    // model.
    computeIfPresent(SBAvatarCollider.class, collider -> collider.setAvatarPickEventListener(avatarPickEventListener));
  }

  /**
   * Applies one name to both the face and the body animation.
   */
  public void setFrameIndex(String name, int frameIndex) {
    setFrameIndex(name, name, frameIndex);
  }

  public void setFrameIndex(String faceAnimationName, String bodyAnimationName, int frameIndex) {
    computeIfPresent(SBAnimation.class, animation -> animation.setFrameIndex(faceAnimationName, bodyAnimationName, frameIndex));
  }

  /**
   * Changes only the nodes collected at construction. For example, mask 0b0101 with clear 0b0100
   * and set 0b0010 becomes (0b0101 & ~0b0100) | 0b0010 = 0b0011.
   */
  public void setVisibilityMaskRecursive(long clearBits, long setBits) {
    this.childrenForVisibilityMask.forEach(child -> {
      long visibility = child.getVisibilityMask();
      visibility = (visibility & ~clearBits) | setBits;
      child.setVisibilityMask(visibility);
    });
  }

  /**
   * Enabling hides the body skinned mesh, and asset visibility is handled by the asset renderer;
   * either part is skipped if its component or mesh is absent.
   */
  public void showHeadOnly(boolean enabled) {
    SBSkinnedMeshRenderer skinnedMeshRenderer = getComponent(SBSkinnedMeshRenderer.class);
    if (skinnedMeshRenderer != null) {
      SBSkinnedMesh bodySkinnedMesh = skinnedMeshRenderer.getBodySkinnedMesh();
      if (bodySkinnedMesh != null) {
        bodySkinnedMesh.setVisibility(!enabled);
      }
    }

    SBAvatarAssetRenderer avatarAssetRenderer = getComponent(SBAvatarAssetRenderer.class);
    if (avatarAssetRenderer != null) {
      avatarAssetRenderer.showHeadOnly(enabled);
    }
  }

}
