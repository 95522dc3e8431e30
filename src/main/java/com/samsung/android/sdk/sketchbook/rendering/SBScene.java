package com.samsung.android.sdk.sketchbook.rendering;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sdk.sketchbook.SBRenderingQuality;
import com.samsung.android.sdk.sketchbook.rendering.light.SBLight;
import com.samsung.android.sdk.sketchbook.rendering.multipass.SBScenePostRenderingPass;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.TreeChangedListener;
import com.samsung.android.sdk.sketchbook.util.MaterialFactory;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sxr.SXR3DScene;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class of a scene for SketchBook Library.
 * <p>
 * This class manages a SXR3DScene object.
 */
public class SBScene implements LifecycleObserver
{
  /**
   * Unnamed lights get this prefix plus the count after adding. With two lights already present,
   * the next unnamed one becomes "light_3".
   */
  public static final String DEFAULT_LIGHT_NAME_PREFIX = "light_";
  public static final String SCENE_ROOT_NAME = "scene_root";
  /**
   * A SXR3DScene object that a scene works on.
   */
  public final SXR3DScene nativeScene;
  public final TreeChangedListener treeChangedListener;
  public final List<OnViewportUpdateListener> viewportUpdateListeners = new ArrayList<>();

  public Lifecycle lifecycle;
  public FpsLimiter fpsLimiter;
  public final Map<String, SBLight> lights = new ConcurrentHashMap<>();
  public SBCamera camera;
  public SBSceneObject sceneRoot;
  public SBScenePostRenderingPass postRenderingPass;
  public Set<SBSceneObject> childObjectSet;
  public float maxLightContribution = 0F;

  @FunctionalInterface
  public interface FpsLimiter
  {
    void setFpsLimit(int fpsLimit);
  }

  @FunctionalInterface public interface OnViewportUpdateListener
  {
    void onViewportUpdated(int width, int height);
  }

  /**
   * Adds a Light by using a SBLight object.
   * The name of the SBLight will be referred for removing the SBLight later and retrieving the SBLight.
   *
   * @param light The SBLight object to add
   */
  public void addLight(SBLight light)
  {
    Objects.requireNonNull(light, "light is null");

    // The generated name depends only on the current count, so after a removal it can repeat an
    // existing name. That add is then rejected like any duplicate.
    // Map entry, native node and contribution sum are updated together under the lights map lock.
    synchronized (lights) {
      String name = Optional.ofNullable(light.getName()).orElse(DEFAULT_LIGHT_NAME_PREFIX + (lights.size() + 1));
      if (lights.containsKey(name)) {
        SBLog.e("Can not add the light because name is duplicated.");
        return;
      }
      lights.put(name, light);
      nativeScene.addNode(light.getNativeLight());
      // maxLightContribution is the running sum over the lights added; removeLight subtracts the
      // same amount.
      maxLightContribution += light.getLightContribution();
    }
    // Attached objects are told about the change only when the light was actually added.
    for (SBSceneObject object : childObjectSet) {
      object.onSceneUpdated(this);
    }
  }

  /**
   * Adds an SBSceneObject as a child of the scene root and attaches its hierarchy to the scene.
   *
   * @param sceneObject an SBSceneObject object to be added as a child
   */
  public void addSceneObject(SBSceneObject sceneObject)
  {
    // The lifecycle is passed on only if setLifecycle was called before the object was added.
    sceneRoot.addChildObject(sceneObject);
    if (lifecycle != null) {
      sceneObject.setLifecycle(lifecycle);
    }

    // Attaches the whole subtree, calling onAttached once for each object not already attached.
    sceneObjectAttached(sceneObject);
  }

  /**
   * Adds an OnViewportUpdateListener object to the viewportUpdateListeners list.
   * This function is called from the scene and the event onViewportUpdated will be deliverd.
   *
   * @param listener an OnViewportUpdateListener object to be added to the viewportUpdateListeners list
   */
  public void addViewportUpdateListener(OnViewportUpdateListener listener)
  {
    viewportUpdateListeners.add(listener);
  }

  /**
   * Applies a special effect according to the environment.
   *
   * @param environment The SBEnvironment object
   */
  public void applyEnvironment(SBEnvironment environment)
  {
    camera.applyEnvironment(environment);
  }

  /**
   * Cleans up the listeners, the lights and the camera of the scene.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void cleanUp()
  {
    // This also clears the internal listener added in the constructor, so later viewport changes
    // no longer reach scene objects.
    synchronized (viewportUpdateListeners) {
      viewportUpdateListeners.clear();
    }

    synchronized (lights) {
      lights.clear();
    }

    // The observer is removed only if setLifecycle was called before.
    if (lifecycle != null) {
      lifecycle.removeObserver(this);
    }
    lifecycle = null;

    sceneRoot.removeTreeChangedListener(treeChangedListener);
    camera.cleanUp();
  }

  /**
   * Gets the camera for the scene
   *
   * @return the camera object for the scene
   */
  public SBCamera getCamera()
  {
    return camera;
  }

  /**
   * Gets the light in the scene by name.
   *
   * @param name The name of the light
   * @return the SBLight object with name
   */
  public SBLight getLight(String name)
  {
    Objects.requireNonNull(name, "name is null");

    return lights.get(name);
  }

  /**
   * Gets the lights in the scene.
   *
   * @return a list of the lights in the scene.
   */
  public List<SBLight> getLights()
  {
    // Returns a snapshot, so later adds or removes do not change the list already returned.
    return new ArrayList<>(lights.values());
  }

  /**
   * Gets max light contribution of the scene
   *
   * @return the max light contribution of the scene
   */
  public float getMaxLightContribution()
  {
    return maxLightContribution;
  }

  /**
   * Notifies all attached scene objects that the scene has been updated.
   */
  public void notifySceneUpdated()
  {
    childObjectSet.forEach(o -> o.onSceneUpdated(this));
  }

  /**
   * Removes a Light by using a Light name.
   *
   * @param name The name of the SBLight object to be removed.
   */
  public void removeLight(String name)
  {
    Objects.requireNonNull(name, "name is null");

    synchronized (lights) {
      // An unknown name changes nothing here, but attached objects are still notified below.
      SBLight light = lights.remove(name);
      if (light != null) {
        nativeScene.removeNode(light.getNativeLight());
        maxLightContribution -= light.getLightContribution();
      }
    }

    for (SBSceneObject object : childObjectSet) {
      object.onSceneUpdated(this);
    }
  }

  /**
   * Removes an SBSceneObject from the child list.
   *
   * @param sceneObject an SBSceneObject object to be removed from the child list
   */
  public void removeSceneObject(SBSceneObject sceneObject)
  {
    sceneRoot.removeChildObject(sceneObject);
    sceneObjectDetached(sceneObject);
  }

  /**
   * Removes an OnViewportUpdateListener object from the viewportUpdateListeners list.
   *
   * @param listener the OnViewportUpdateListener object to be removed from the viewportUpdateListeners list
   */
  public void removeViewportUpdateListener(OnViewportUpdateListener listener)
  {
    synchronized (viewportUpdateListeners) {
      viewportUpdateListeners.remove(listener);
    }
  }

  /**
   * @param context The context object
   * @param path    The path of the background image
   * @deprecated Instead, please use the function {@link #setBackgroundTexture(SBTexture)}.
   */
  @Deprecated
  public void setBackgroundTexture(Context context, String path)
  {
    Objects.requireNonNull(path, "path is null");

    nativeScene.setBackgroundMaterial(MaterialFactory.generateCommonMaterial(context, path));
  }

  /**
   * Sets the fps limit through the fps limiter, if one is set.
   *
   * @param fpsLimit the fps limit
   */
  public void setFpsLimit(int fpsLimit)
  {
    if (fpsLimiter != null) {
      fpsLimiter.setFpsLimit(fpsLimit);
    }
  }

  /**
   * Sets the FpsLimiter
   *
   * @param fpsLimiter a fpslimiter instance
   */
  public void setFpsLimiter(FpsLimiter fpsLimiter)
  {
    this.fpsLimiter = fpsLimiter;
  }

  /**
   * Sets the lifecycle of the scene
   *
   * @param lifecycle The lifecycle of the scene
   */
  public void setLifecycle(Lifecycle lifecycle)
  {
    this.lifecycle = lifecycle;
    lifecycle.addObserver(this);
  }

  /**
   * Sets the rendering quality.
   *
   * @param context The context object
   * @param quality The enumization object of SBRenderingQuality
   */
  public void setRenderingQuality(Context context, SBRenderingQuality quality)
  {
    if (postRenderingPass == null) {
      // The pass is created lazily with the current camera. The context from later calls is not
      // used.
      postRenderingPass = new SBScenePostRenderingPass(context, camera);
    }

    postRenderingPass.setRenderingQuality(quality);
  }

  /**
   * @param texture The SBTexture texture
   */
  public void setBackgroundTexture(SBTexture texture)
  {
    // generateMaterial builds a new material on every call, which replaces the previous
    // background.
    nativeScene.setBackgroundMaterial(texture.generateMaterial().getNativeMaterial());
  }

  public SBScene(SXR3DScene nativeScene)
  {
    this.nativeScene = nativeScene;

    // Sizes are truncated to int, so 1079.6 becomes 1079. The post-rendering pass is updated only
    // after all viewport listeners have run.
    nativeScene.setViewportUpdateListener((width, height) -> {
      viewportUpdateListeners.forEach(
          listener -> listener.onViewportUpdated((int) width, (int) height));
      if (postRenderingPass != null) {
        postRenderingPass.onSceneUpdated(this);
      }
    });

    // All scene objects are added under this root. The root itself is bound to the native scene
    // and never enters childObjectSet.
    sceneRoot = new SBSceneObject();
    sceneRoot.setName(SCENE_ROOT_NAME);
    sceneRoot.setNativeScene(nativeScene);
    treeChangedListener = new TreeChangedListener()
    {
      @Override
      public void onSceneObjectAdded(SBSceneObject parent, SBSceneObject child)
      {
        // Only changes under an object that is already attached are tracked, so building a
        // detached subtree triggers no callbacks.
        if (childObjectSet.contains(parent)) {
          sceneObjectAttached(child);
        }
      }

      @Override
      public void onSceneObjectRemoved(SBSceneObject parent, SBSceneObject child)
      {
        if (childObjectSet.contains(parent)) {
          sceneObjectDetached(child);
        }
      }
    };
    sceneRoot.addTreeChangedListener(treeChangedListener);
    camera = new SBCamera(nativeScene.getCamera());
    childObjectSet = new HashSet<>();
    // Registered first, so on each viewport change every attached object is updated before any
    // user listener runs.
    addViewportUpdateListener((width, height) -> childObjectSet.forEach(o -> o.onSceneUpdated(this)));
  }

  private void sceneObjectAttached(SBSceneObject sceneObject)
  {
    // The contains check makes attaching idempotent, so onAttached runs at most once per object
    // even when subtrees are re-added.
    sceneObject.callOnHierarchy(node -> {
      if (!childObjectSet.contains(node)) {
        childObjectSet.add(node);
        node.onAttached(this);
      }
    });
  }

  private void sceneObjectDetached(SBSceneObject sceneObject)
  {
    // Objects that are not attached are skipped, so onDetached runs only for objects that were
    // attached.
    sceneObject.callOnHierarchy(node -> {
      if (childObjectSet.contains(node)) {
        childObjectSet.remove(node);
        node.onDetached(this);
      }
    });
  }

}
