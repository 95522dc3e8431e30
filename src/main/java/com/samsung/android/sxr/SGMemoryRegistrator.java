package com.samsung.android.sxr;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps native pointers back to their Java wrappers, e.g. a picked node id to its SXRNode. Entries
 * are weak, so registration keeps no wrapper alive.
 */
public final class SGMemoryRegistrator {
    private static final SGMemoryRegistrator sInstance = new SGMemoryRegistrator();

    private final ConcurrentHashMap<Long, WeakReference<Object>> mObjects = new ConcurrentHashMap<>();

    private SGMemoryRegistrator() {
    }

    public static SGMemoryRegistrator getInstance() {
        return sInstance;
    }

    public void Register(Object object, long pointer) {
        mObjects.put(pointer, new WeakReference<>(object));
    }

    public Object GetObjectByPointer(long pointer) {
        WeakReference<Object> ref = mObjects.get(pointer);
        return (ref == null) ? null : ref.get();
    }
}
