// Stand-in for the native renderer library "Sgi" behind the SWIG bridge SXRJNI, which can't be had here.
// Plain Java, no native methods: it keeps per handle what the engine would keep (transforms, camera,
// properties, geometry buffers, texture sizes, skins, animation keys), makes the engine's callbacks
// (frames, screenshots, picks, collisions, scene parser) and draws no pixels.
package com.samsung.android.sxr;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings({"unchecked", "unused"})
class SXRJNI {
  // ---- handle table: one map of named values per native object ----
  static final class H extends ConcurrentHashMap<String, Object> {}
  static final ConcurrentHashMap<Long, H> T = new ConcurrentHashMap<>();
  static final AtomicLong NEXT = new AtomicLong();
  static final Map<String, Object> CONFIG = new ConcurrentHashMap<>();

  static long alloc(Object... kv) {
    long p = NEXT.addAndGet(8);
    H h = new H();
    for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) h.put((String) kv[i], kv[i + 1]);
    T.put(p, h);
    return p;
  }
  static Object g(long p, String k) { H h = T.get(p); return h == null ? null : h.get(k); }
  static <V> V g(long p, String k, V def) { Object v = g(p, k); return v == null ? def : (V) v; }
  static void s(long p, String k, Object v) {
    H h = T.get(p);
    if (h == null) return;
    if (v == null) h.remove(k); else h.put(k, v);
  }
  static void del(long p) { T.remove(p); }
  static <V> List<V> list(long p, String k) {
    H h = T.get(p);
    if (h == null) return new ArrayList<>();
    return (List<V>) h.computeIfAbsent(k, x -> Collections.synchronizedList(new ArrayList<>()));
  }
  static <V> TreeMap<Float, V> keys(long p) {
    H h = T.get(p);
    if (h == null) return new TreeMap<>();
    return (TreeMap<Float, V>) h.computeIfAbsent("keys", x -> new TreeMap<Float, V>());
  }
  static ByteBuffer direct(int bytes) { return ByteBuffer.allocateDirect(Math.max(bytes, 0)).order(ByteOrder.nativeOrder()); }
  static float[] f4(float a, float b, float c, float d) { return new float[] {a, b, c, d}; }
  static float[] colorOf(int c) { return f4(((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f, ((c >>> 24) & 255) / 255f); }
  static int argbOf(float[] c) {
    return (Math.round(c[3] * 255) << 24) | (Math.round(c[0] * 255) << 16) | (Math.round(c[1] * 255) << 8) | Math.round(c[2] * 255);
  }
  static Handler sMain;
  static synchronized void post(Runnable r, long delayMs) {
    if (sMain == null) sMain = new Handler(Looper.getMainLooper());
    sMain.postDelayed(r, delayMs);
  }

  // ---- column-major 4x4 math (element i = column i/4, row i%4) ----
  static float[] mul(float[] a, float[] b) {
    float[] r = new float[16];
    for (int c = 0; c < 4; c++)
      for (int row = 0; row < 4; row++) {
        float v = 0;
        for (int k = 0; k < 4; k++) v += a[k * 4 + row] * b[c * 4 + k];
        r[c * 4 + row] = v;
      }
    return r;
  }
  static float[] ident() { float[] m = new float[16]; m[0] = m[5] = m[10] = m[15] = 1; return m; }
  static float[] inv(float[] m) {
    double[] a = new double[16], r = new double[16];
    for (int i = 0; i < 16; i++) { a[i] = m[i]; r[i] = (i % 5 == 0) ? 1 : 0; }
    // Gauss-Jordan on rows (row-major view of the column-major array is the transpose; inverse commutes with it)
    for (int c = 0; c < 4; c++) {
      int piv = c;
      for (int i = c + 1; i < 4; i++) if (Math.abs(a[i * 4 + c]) > Math.abs(a[piv * 4 + c])) piv = i;
      if (Math.abs(a[piv * 4 + c]) < 1e-12) return ident();
      for (int j = 0; j < 4; j++) {
        double t = a[c * 4 + j]; a[c * 4 + j] = a[piv * 4 + j]; a[piv * 4 + j] = t;
        t = r[c * 4 + j]; r[c * 4 + j] = r[piv * 4 + j]; r[piv * 4 + j] = t;
      }
      double d = a[c * 4 + c];
      for (int j = 0; j < 4; j++) { a[c * 4 + j] /= d; r[c * 4 + j] /= d; }
      for (int i = 0; i < 4; i++) {
        if (i == c) continue;
        double f = a[i * 4 + c];
        for (int j = 0; j < 4; j++) { a[i * 4 + j] -= f * a[c * 4 + j]; r[i * 4 + j] -= f * r[c * 4 + j]; }
      }
    }
    float[] out = new float[16];
    for (int i = 0; i < 16; i++) out[i] = (float) r[i];
    return out;
  }
  static float[] compose(float[] t, float[] q, float[] s, float[] pivot) {
    float x = q[0], y = q[1], z = q[2], w = q[3];
    float[] m = new float[16];
    m[0] = (1 - 2 * (y * y + z * z)) * s[0]; m[1] = 2 * (x * y + z * w) * s[0]; m[2] = 2 * (x * z - y * w) * s[0];
    m[4] = 2 * (x * y - z * w) * s[1]; m[5] = (1 - 2 * (x * x + z * z)) * s[1]; m[6] = 2 * (y * z + x * w) * s[1];
    m[8] = 2 * (x * z + y * w) * s[2]; m[9] = 2 * (y * z - x * w) * s[2]; m[10] = (1 - 2 * (x * x + y * y)) * s[2];
    m[15] = 1;
    // T * P * R * S * P^-1: the pivot is the point rotation and scale keep in place
    for (int r = 0; r < 3; r++) m[12 + r] = t[r] + pivot[r] - (m[r] * pivot[0] + m[4 + r] * pivot[1] + m[8 + r] * pivot[2]);
    return m;
  }
  /** Splits m into translation, rotation quaternion (x,y,z,w) and scale, for the given pivot. */
  static float[][] decompose(float[] m, float[] pivot) {
    float[] s = new float[3];
    for (int c = 0; c < 3; c++) s[c] = (float) Math.sqrt(m[c * 4] * m[c * 4] + m[c * 4 + 1] * m[c * 4 + 1] + m[c * 4 + 2] * m[c * 4 + 2]);
    float det = m[0] * (m[5] * m[10] - m[9] * m[6]) - m[4] * (m[1] * m[10] - m[9] * m[2]) + m[8] * (m[1] * m[6] - m[5] * m[2]);
    if (det < 0) s[0] = -s[0];
    float[] r = new float[9];
    for (int c = 0; c < 3; c++) for (int k = 0; k < 3; k++) r[c * 3 + k] = s[c] == 0 ? (c == k ? 1 : 0) : m[c * 4 + k] / s[c];
    float[] q = new float[4];
    float tr = r[0] + r[4] + r[8];
    if (tr > 0) {
      float S = (float) Math.sqrt(tr + 1) * 2;
      q[3] = S / 4; q[0] = (r[5] - r[7]) / S; q[1] = (r[6] - r[2]) / S; q[2] = (r[1] - r[3]) / S;
    } else if (r[0] > r[4] && r[0] > r[8]) {
      float S = (float) Math.sqrt(1 + r[0] - r[4] - r[8]) * 2;
      q[3] = (r[5] - r[7]) / S; q[0] = S / 4; q[1] = (r[3] + r[1]) / S; q[2] = (r[6] + r[2]) / S;
    } else if (r[4] > r[8]) {
      float S = (float) Math.sqrt(1 + r[4] - r[0] - r[8]) * 2;
      q[3] = (r[6] - r[2]) / S; q[0] = (r[3] + r[1]) / S; q[1] = S / 4; q[2] = (r[7] + r[5]) / S;
    } else {
      float S = (float) Math.sqrt(1 + r[8] - r[0] - r[4]) * 2;
      q[3] = (r[1] - r[3]) / S; q[0] = (r[6] + r[2]) / S; q[1] = (r[7] + r[5]) / S; q[2] = S / 4;
    }
    float[] t = new float[3];
    for (int k = 0; k < 3; k++) t[k] = m[12 + k] - pivot[k] + (m[k] * pivot[0] + m[4 + k] * pivot[1] + m[8 + k] * pivot[2]);
    return new float[][] {t, q, s};
  }
  static float[] arr(SXRMatrix4f m) {
    float[] a = new float[16];
    if (m == null) return ident();
    for (int i = 0; i < 16; i++) a[i] = m.getElement(i);
    return a;
  }
  static float[] point(float[] m, float x, float y, float z) {
    return new float[] {m[0] * x + m[4] * y + m[8] * z + m[12], m[1] * x + m[5] * y + m[9] * z + m[13], m[2] * x + m[6] * y + m[10] * z + m[14]};
  }

  // ---- nodes ----
  static final float[] ZERO3 = {0, 0, 0}, ONE3 = {1, 1, 1}, QID = {0, 0, 0, 1};
  static float[] local(long p) {
    return compose(g(p, "t", ZERO3), g(p, "r", QID), g(p, "sc", ONE3), g(p, "pv", ZERO3));
  }
  static float[] world(SXRNode n) {
    float[] m = n == null ? ident() : local(n.swigCPtr);
    for (SXRNode q = n == null ? null : n.mParent; q != null; q = q.mParent) m = mul(local(q.swigCPtr), m);
    return m;
  }
  static void setLocal(long p, float[] m) {
    float[][] d = decompose(m, g(p, "pv", ZERO3));
    s(p, "t", d[0]); s(p, "r", d[1]); s(p, "sc", d[2]);
  }
  /** Geometry handle behind a node: a generator that wraps a native geometry points at it with "native". */
  static long geomOf(long node) {
    long geo = g(node, "geom", 0L);
    long nat = g(geo, "native", 0L);
    return nat != 0 ? nat : geo;
  }
  static float[] bounds(long geo) {
    float[] b = g(geo, "bbox", null);
    if (b != null) return b.clone();
    Object[] pos = buf(geo, SXRGeometry.BUFFER_POSITIONS);
    if (pos == null) return null;
    FloatBuffer f = ((ByteBuffer) pos[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
    int comps = (Integer) pos[0];
    int n = Math.min(g(geo, "vcount", 0), f.capacity() / comps);
    if (n == 0) return null;
    b = new float[] {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
    for (int i = 0; i < n; i++)
      for (int k = 0; k < 3; k++) {
        float v = f.get(i * comps + k);
        b[k] = Math.min(b[k], v); b[3 + k] = Math.max(b[3 + k], v);
      }
    return b;
  }
  static SXRBox3f box(float[] b) { return b == null ? new SXRBox3f() : new SXRBox3f(b[0], b[1], b[2], b[3], b[4], b[5]); }
  static float[] transformBox(float[] b, float[] m) {
    float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
    for (int i = 0; i < 8; i++) {
      float[] q = point(m, b[(i & 1) * 3], b[((i >> 1) & 1) * 3 + 1], b[((i >> 2) & 1) * 3 + 2]);
      for (int k = 0; k < 3; k++) { r[k] = Math.min(r[k], q[k]); r[3 + k] = Math.max(r[3 + k], q[k]); }
    }
    return r;
  }
  static float[] union(float[] a, float[] b) {
    if (a == null) return b;
    if (b == null) return a;
    return new float[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]), Math.max(a[3], b[3]), Math.max(a[4], b[4]), Math.max(a[5], b[5])};
  }
  /** Bounds of a subtree in the space given by m (the node's own space for identity). */
  static float[] treeBounds(SXRNode n, float[] m) {
    float[] b = bounds(geomOf(n.swigCPtr));
    float[] r = b == null ? null : transformBox(b, m);
    for (SXRNode c : new ArrayList<>(n.mChildArray)) r = union(r, treeBounds(c, mul(m, local(c.swigCPtr))));
    return r;
  }

  // ---- geometry buffers: name -> {components, ByteBuffer} ----
  static Object[] buf(long geo, String name) {
    Map<String, Object[]> m = g(geo, "bufs", null);
    return m == null ? null : m.get(name);
  }
  static Map<String, Object[]> bufs(long geo) {
    H h = T.get(geo);
    if (h == null) return new LinkedHashMap<>();
    return (Map<String, Object[]>) h.computeIfAbsent("bufs", x -> Collections.synchronizedMap(new LinkedHashMap<String, Object[]>()));
  }
  static long newGeometry(int vcount, ByteBuffer index, int icount, int indexSize) {
    return alloc("vcount", vcount, "icount", icount, "prim", SXRGeometry.PrimitiveType.Triangles.ordinal(), "index", index, "isize", indexSize);
  }
  static ByteBuffer copy(ByteBuffer b) {
    if (b == null) return null;
    ByteBuffer d = b.duplicate();
    d.clear();
    ByteBuffer r = direct(d.capacity());
    r.put(d);
    r.clear();
    return r;
  }

  // ---- surfaces and the frame pump ----
  static void frame(long p) {
    H h = T.get(p);
    if (h == null) return;
    h.remove("pending");
    if (g(p, "suspended", false)) return;
    SXRSurfaceListenerBase render = g(p, "render", null), draw = g(p, "draw", null);
    h.put("sync", g(p, "sync", 0L) + 1);
    if (render != null) {
      render.onSync();
      render.onAnimationStart();
    }
    runAnimations(p);
    if (render != null) {
      render.onAnimationEnd();
      render.onRenderStart(0);
      render.onRenderEnd(0);
    }
    if (draw != null) draw.onFrameEnd();
    for (Object o : list(p, "drawn").toArray()) ((SXRSurfaceChangesDrawnListenerBase) o).onChangesDrawn();
    list(p, "drawn").clear();
    schedule(p, false);
  }
  /** One frame on request; with continuous rendering the next frame follows at the fps limit, one chain per surface. */
  static void schedule(long p, boolean request) {
    H h = T.get(p);
    if (h == null || g(p, "suspended", false)) return;
    if (!request && !(g(p, "continuous", false) || g(p, "anims", 0) > 0)) return;
    if (h.putIfAbsent("pending", true) != null) return;
    int fps = g(p, "fps", 60);
    post(() -> frame(p), request ? 0 : 1000 / Math.max(fps, 1));
  }

  // ---- animations ----
  /** Plays every running animation of the nodes attached to surface p, at the time of this frame. */
  static void runAnimations(long surface) {
    int running = 0;
    long now = android.os.SystemClock.uptimeMillis();
    for (Object o : list(surface, "nodes").toArray()) running += runAnimations((SXRNode) o, now);
    s(surface, "anims", running);
  }
  static int runAnimations(SXRNode n, long now) {
    int running = 0;
    for (Object o : list(n.swigCPtr, "anims").toArray()) {
      long[] a = (long[]) o; // {id, anim ptr, listener ptr, start time, suspended}
      if (a[4] != 0) continue;
      if (a[3] == 0) a[3] = now;
      if (apply(n, a[1], now - a[3])) running++;
      else list(n.swigCPtr, "anims").remove(o);
    }
    morph(n);
    for (SXRNode c : new ArrayList<>(n.mChildArray)) running += runAnimations(c, now);
    return running;
  }
  /** CPU morphing: the generator's geometry = base + sum of weight * target (targets relative, else minus base). */
  static void morph(SXRNode n) {
    long gen = g(n.swigCPtr, "geom", 0L), out = g(gen, "native", 0L), base = g(gen, "base", 0L);
    long[] targets = g(gen, "targets", null);
    Long wp = props(n.swigCPtr).get(SXRGeometryMorpher.SXRMorphTargetWeights);
    if (targets == null || wp == null || !T.containsKey(base) || !T.containsKey(out)) return;
    FloatBuffer wb = g(wp, "buf", direct(0)).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
    float[] w = new float[Math.min(wb.capacity(), targets.length)];
    wb.get(w);
    if (java.util.Arrays.equals(w, (float[]) g(gen, "weights"))) return;
    s(gen, "weights", w);
    boolean relative = g(gen, "relative", true);
    for (Map.Entry<String, Object[]> e : new LinkedHashMap<>(bufs(out)).entrySet()) {
      Object[] b = buf(base, e.getKey());
      if (b == null) continue;
      FloatBuffer src = ((ByteBuffer) b[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
      FloatBuffer dst = ((ByteBuffer) e.getValue()[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
      int comps = (Integer) b[0];
      float[] v = new float[Math.min(src.capacity(), dst.capacity())];
      src.get(v, 0, v.length);
      for (int t = 0; t < w.length; t++) {
        Object[] tb = buf(targets[t], e.getKey());
        if (tb == null || w[t] == 0) continue;
        FloatBuffer d = ((ByteBuffer) tb[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
        int tc = (Integer) tb[0];
        for (int i = 0; i < v.length; i++) {
          int vert = i / comps, c = i % comps;
          if (c >= tc || vert * tc + c >= d.capacity()) continue;
          v[i] += w[t] * (d.get(vert * tc + c) - (relative ? 0 : src.get(i)));
        }
      }
      dst.put(v, 0, v.length);
    }
    s(out, "bbox", null);
  }
  /** Sets the animated value for elapsed ms; false once the animation is over. */
  static boolean apply(SXRNode n, long anim, long elapsed) {
    int duration = Math.max(g(anim, "duration", 1000), 1);
    int repeat = g(anim, "repeat", 0);
    long t = elapsed - g(anim, "offset", 0);
    if (t < 0) return true;
    long cycle = t / duration;
    boolean done = repeat >= 0 && cycle > repeat;
    float f = done ? 1 : (t % duration) / (float) duration;
    if (g(anim, "autoReverse", false) && (cycle % 2 == 1)) f = 1 - f;
    if (!g(anim, "forward", true)) f = 1 - f;
    float[] v = sample(anim, f);
    if (v == null) return !done;
    String ch = g(anim, "channel", "");
    long p = n.swigCPtr;
    switch (ch) {
      case SXRPropertyNames.NODE_POSITION: s(p, "t", new float[] {v[0], v[1], v[2]}); break;
      case SXRPropertyNames.NODE_SCALE: s(p, "sc", new float[] {v[0], v[1], v[2]}); break;
      case SXRPropertyNames.NODE_ROTATION: s(p, "r", v.length == 4 ? v : arrQ(SXRQuaternion.createRotationEuler(v[0], v[1], v[2], SXRRotationOrder.XYZ))); break;
      case SXRPropertyNames.NODE_OPACITY: s(p, "opacity", v[0]); break;
      default: {
        long prop = propertyOf(n, ch);
        if (prop == 0) break;
        ByteBuffer b = g(prop, "buf", null);
        if (b != null) {
          FloatBuffer fb = b.duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
          for (int i = 0; i < Math.min(v.length, fb.capacity()); i++) fb.put(i, v[i]);
        } else if (v.length == 1) s(prop, "v", v[0]);
        else s(prop, "v", v);
      }
    }
    return !done;
  }
  static long propertyOf(SXRNode n, String name) {
    Map<String, Long> props = g(n.swigCPtr, "props", Collections.emptyMap());
    Long prop = props.get(name);
    if (prop != null) return prop;
    for (Object m : list(n.swigCPtr, "materials").toArray()) {
      Map<String, Long> mp = g((Long) m, "props", Collections.emptyMap());
      if (mp.get(name) != null) return mp.get(name);
    }
    return 0;
  }
  static float[] arrQ(SXRQuaternion q) { return new float[] {q.x, q.y, q.z, q.w}; }
  /** Key frames interpolated at f in 0..1 (linear; quaternions by normalized lerp on the short arc). */
  static float[] sample(long anim, float f) {
    TreeMap<Float, Object> k = new TreeMap<>(keys(anim));
    if (k.isEmpty()) {
      Object a = g(anim, "start"), b = g(anim, "end");
      if (a == null || b == null) return null;
      k.put(0f, a); k.put(1f, b);
    }
    Map.Entry<Float, Object> lo = k.floorEntry(f), hi = k.ceilingEntry(f);
    if (lo == null) lo = hi;
    if (hi == null) hi = lo;
    float[] a = vec(lo.getValue()), b = vec(hi.getValue());
    float w = hi.getKey().equals(lo.getKey()) ? 0 : (f - lo.getKey()) / (hi.getKey() - lo.getKey());
    float[] r = new float[Math.min(a.length, b.length)];
    float sign = 1;
    if (r.length == 4 && g(anim, "quat", false)) {
      float d = 0;
      for (int i = 0; i < 4; i++) d += a[i] * b[i];
      if (d < 0) sign = -1;
    }
    for (int i = 0; i < r.length; i++) r[i] = a[i] + (sign * b[i] - a[i]) * w;
    if (sign < 0 || (r.length == 4 && g(anim, "quat", false))) {
      float l = (float) Math.sqrt(r[0] * r[0] + r[1] * r[1] + r[2] * r[2] + r[3] * r[3]);
      for (int i = 0; l > 0 && i < 4; i++) r[i] /= l;
    }
    return r;
  }
  static float[] vec(Object o) { return o instanceof Float ? new float[] {(Float) o} : (float[]) o; }
  static <V> Pair<Float, V>[] pairs(long anim) {
    TreeMap<Float, V> k = keys(anim);
    List<Pair<Float, V>> r = new ArrayList<>();
    synchronized (k) { for (Map.Entry<Float, V> e : k.entrySet()) r.add(Pair.create(e.getKey(), e.getValue())); }
    return r.toArray(new Pair[0]);
  }

  // =================================================================================================
  static int CheckDepth(int depth) { return depth; }
  static int getData(Enum<?> e) { return e == null ? 0 : e.ordinal(); }

  // ---- SXRAlphaBlendProperty ----
  static long new_SXRAlphaBlendProperty() {
    return alloc("src", SXRMaterialCommon.BlendFactor.SrcAlpha.ordinal(), "dst", SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha.ordinal(),
        "srcA", SXRMaterialCommon.BlendFactor.One.ordinal(), "dstA", SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha.ordinal(), "color", f4(0, 0, 0, 0));
  }
  static int SXRAlphaBlendProperty_getBlendEquationAlpha(long p, SXRAlphaBlendProperty o) { return g(p, "eqA", 0); }
  static int SXRAlphaBlendProperty_getBlendEquationColor(long p, SXRAlphaBlendProperty o) { return g(p, "eq", 0); }
  static int SXRAlphaBlendProperty_getColor(long p, SXRAlphaBlendProperty o) { return argbOf(g(p, "color", f4(0, 0, 0, 0))); }
  static SXRVector4f SXRAlphaBlendProperty_getColor4f(long p, SXRAlphaBlendProperty o) { float[] c = g(p, "color", f4(0, 0, 0, 0)); return new SXRVector4f(c[0], c[1], c[2], c[3]); }
  static int SXRAlphaBlendProperty_getDestinationFactor(long p, SXRAlphaBlendProperty o) { return g(p, "dst", 0); }
  static int SXRAlphaBlendProperty_getDestinationFactorAlpha(long p, SXRAlphaBlendProperty o) { return g(p, "dstA", 0); }
  static int SXRAlphaBlendProperty_getDestinationFactorColor(long p, SXRAlphaBlendProperty o) { return g(p, "dst", 0); }
  static int SXRAlphaBlendProperty_getSourceFactor(long p, SXRAlphaBlendProperty o) { return g(p, "src", 0); }
  static int SXRAlphaBlendProperty_getSourceFactorAlpha(long p, SXRAlphaBlendProperty o) { return g(p, "srcA", 0); }
  static int SXRAlphaBlendProperty_getSourceFactorColor(long p, SXRAlphaBlendProperty o) { return g(p, "src", 0); }
  static boolean SXRAlphaBlendProperty_isEnabled(long p, SXRAlphaBlendProperty o) { return g(p, "on", false); }
  static void SXRAlphaBlendProperty_setBlendEquation(long p, SXRAlphaBlendProperty o, int color, int alpha) { s(p, "eq", color); s(p, "eqA", alpha); }
  static void SXRAlphaBlendProperty_setColor__SWIG_0(long p, SXRAlphaBlendProperty o, int argb) { s(p, "color", colorOf(argb)); }
  static void SXRAlphaBlendProperty_setColor__SWIG_1(long p, SXRAlphaBlendProperty o, float r, float g, float b, float a) { s(p, "color", f4(r, g, b, a)); }
  static void SXRAlphaBlendProperty_setEnabled(long p, SXRAlphaBlendProperty o, boolean on) { s(p, "on", on); }
  static void SXRAlphaBlendProperty_setFactors(long p, SXRAlphaBlendProperty o, int src, int dst) { s(p, "src", src); s(p, "dst", dst); s(p, "srcA", src); s(p, "dstA", dst); }
  static void SXRAlphaBlendProperty_setFactorsSeparate(long p, SXRAlphaBlendProperty o, int src, int dst, int srcA, int dstA) { s(p, "src", src); s(p, "dst", dst); s(p, "srcA", srcA); s(p, "dstA", dstA); }
  static void SXRAlphaBlendProperty_setFrom(long p, SXRAlphaBlendProperty o, long q, SXRAlphaBlendProperty other) { copyState(q, p); }
  static void copyState(long from, long to) {
    H a = T.get(from), b = T.get(to);
    if (a == null || b == null) return;
    for (Map.Entry<String, Object> e : a.entrySet()) b.put(e.getKey(), e.getValue() instanceof float[] ? ((float[]) e.getValue()).clone() : e.getValue());
  }

  // ---- SXRAlphaProperty ----
  static long new_SXRAlphaProperty() { return alloc(); }
  static int SXRAlphaProperty_getFunction(long p, SXRAlphaProperty o) { return g(p, "fn", 0); }
  static float SXRAlphaProperty_getReference(long p, SXRAlphaProperty o) { return g(p, "ref", 0f); }
  static void SXRAlphaProperty_setFunction(long p, SXRAlphaProperty o, int fn, float ref) { s(p, "fn", fn); s(p, "ref", ref); }

  // ---- SXRAnimation, clips, key frames ----
  static long new_SXRAnimationClip(int duration) { return alloc("duration", duration); }
  static void delete_SXRAnimationClip(long p) { del(p); }
  static int SXRAnimationClip_getDuration(long p, SXRAnimationClip o) { return g(p, "duration", 0); }
  static long SXRAnimationClip_getHandle(long p, SXRAnimationClip o) { return p; }
  static void delete_SXRAnimation(long p) { del(p); }
  static int SXRAnimation_getBlendingDuration(long p, SXRAnimation o) { return g(p, "blend", 0); }
  static int SXRAnimation_getDuration(long p, SXRAnimation o) { return g(p, "duration", 1000); }
  static int SXRAnimation_getFillAfterMode(long p, SXRAnimation o) { return g(p, "fillAfter", 0); }
  static int SXRAnimation_getFpsLimit(long p, SXRAnimation o) { return g(p, "fps", 0); }
  static long SXRAnimation_getHandle(long p, SXRAnimation o) { return p; }
  static int SXRAnimation_getOffset(long p, SXRAnimation o) { return g(p, "offset", 0); }
  static int SXRAnimation_getOnSuspendBehaviour(long p, SXRAnimation o) { return g(p, "suspend", 0); }
  static int SXRAnimation_getRepeatCount(long p, SXRAnimation o) { return g(p, "repeat", 0); }
  static boolean SXRAnimation_isAutoReverseEnabled(long p, SXRAnimation o) { return g(p, "autoReverse", false); }
  static boolean SXRAnimation_isDeferredStartEnabled(long p, SXRAnimation o) { return g(p, "deferred", false); }
  static boolean SXRAnimation_isDirectionForward(long p, SXRAnimation o) { return g(p, "forward", true); }
  static boolean SXRAnimation_isFillBeforeEnabled(long p, SXRAnimation o) { return g(p, "fillBefore", false); }
  static void SXRAnimation_setAutoReverseEnabled(long p, SXRAnimation o, boolean v) { s(p, "autoReverse", v); }
  static void SXRAnimation_setBlendingDuration(long p, SXRAnimation o, int v) { s(p, "blend", v); }
  static void SXRAnimation_setDeferredStartEnabled(long p, SXRAnimation o, boolean v) { s(p, "deferred", v); }
  static void SXRAnimation_setDirection(long p, SXRAnimation o, boolean forward) { s(p, "forward", forward); }
  static void SXRAnimation_setDuration(long p, SXRAnimation o, int v) { s(p, "duration", v); }
  static void SXRAnimation_setFillAfterMode(long p, SXRAnimation o, int v) { s(p, "fillAfter", v); }
  static void SXRAnimation_setFillBeforeEnabled(long p, SXRAnimation o, boolean v) { s(p, "fillBefore", v); }
  static void SXRAnimation_setFpsLimit(long p, SXRAnimation o, int v) { s(p, "fps", v); }
  static void SXRAnimation_setOffset(long p, SXRAnimation o, int v) { s(p, "offset", v); }
  static void SXRAnimation_setOnSuspendBehaviour(long p, SXRAnimation o, int v) { s(p, "suspend", v); }
  static void SXRAnimation_setRepeatCount(long p, SXRAnimation o, int v) { s(p, "repeat", v); }

  static long new_SXRFloatAnimation(String channel) { return alloc("channel", channel); }
  static boolean SXRFloatAnimation_addKeyFrame(long p, SXRFloatAnimation o, float key, float v) { TreeMap<Float, Float> k = keys(p); synchronized (k) { k.put(key, v); } return true; }
  static float SXRFloatAnimation_getEndValue(long p, SXRFloatAnimation o) { return g(p, "end", 0f); }
  static Pair<Float, Float>[] SXRFloatAnimation_getKeyFrameList(long p, SXRFloatAnimation o) { return pairs(p); }
  static float SXRFloatAnimation_getStartValue(long p, SXRFloatAnimation o) { return g(p, "start", 0f); }
  static boolean SXRFloatAnimation_removeKeyFrame(long p, SXRFloatAnimation o, float key) { TreeMap<Float, Float> k = keys(p); synchronized (k) { return k.remove(key) != null; } }
  static void SXRFloatAnimation_setEndValue(long p, SXRFloatAnimation o, float v) { s(p, "end", v); }
  static void SXRFloatAnimation_setStartValue(long p, SXRFloatAnimation o, float v) { s(p, "start", v); }

  static long new_SXRFloatArrayAnimationClip(int duration) { return alloc("duration", duration, "keys", new TreeMap<Float, float[]>()); }
  static boolean SXRFloatArrayAnimationClip_addKeyFrame(long p, SXRFloatArrayAnimationClip o, float key, float[] v) { return addKey(p, key, v); }
  static boolean SXRFloatArrayAnimationClip_findKeyFrame(long p, SXRFloatArrayAnimationClip o, float key) { TreeMap<Float, float[]> k = keys(p); synchronized (k) { return k.containsKey(key); } }
  static float[] SXRFloatArrayAnimationClip_getKeyFrame(long p, SXRFloatArrayAnimationClip o, float key) { TreeMap<Float, float[]> k = keys(p); synchronized (k) { float[] v = k.get(key); return v == null ? null : v.clone(); } }
  static Pair<Float, float[]>[] SXRFloatArrayAnimationClip_getKeyFrameList(long p, SXRFloatArrayAnimationClip o) { return pairs(p); }
  static boolean SXRFloatArrayAnimationClip_isCompleted(long p, SXRFloatArrayAnimationClip o) { TreeMap<Float, float[]> k = keys(p); synchronized (k) { return !k.isEmpty() && k.lastKey() >= 1f; } }
  static boolean SXRFloatArrayAnimationClip_removeKeyFrame(long p, SXRFloatArrayAnimationClip o, float key) { TreeMap<Float, float[]> k = keys(p); synchronized (k) { return k.remove(key) != null; } }
  static boolean addKey(long p, float key, float[] v) { TreeMap<Float, float[]> k = keys(p); synchronized (k) { k.put(key, v.clone()); } return true; }

  static long new_SXRFloatArrayAnimation__SWIG_0(String channel) { return alloc("channel", channel); }
  static long new_SXRFloatArrayAnimation__SWIG_1(String channel, long clip, SXRFloatArrayAnimationClip c) {
    return alloc("channel", channel, "keys", g(clip, "keys", new TreeMap<Float, float[]>()), "duration", g(clip, "duration", null));
  }
  static boolean SXRFloatArrayAnimation_addKeyFrame(long p, SXRFloatArrayAnimation o, float key, float[] v) { return addKey(p, key, v); }
  static float[] SXRFloatArrayAnimation_getEndValue(long p, SXRFloatArrayAnimation o) { return g(p, "end", null); }
  static Pair<Float, float[]>[] SXRFloatArrayAnimation_getKeyFrameList(long p, SXRFloatArrayAnimation o) { return pairs(p); }
  static float[] SXRFloatArrayAnimation_getStartValue(long p, SXRFloatArrayAnimation o) { return g(p, "start", null); }
  static boolean SXRFloatArrayAnimation_removeKeyFrame(long p, SXRFloatArrayAnimation o, float key) { TreeMap<Float, float[]> k = keys(p); synchronized (k) { return k.remove(key) != null; } }
  static void SXRFloatArrayAnimation_setEndValue(long p, SXRFloatArrayAnimation o, float[] v) { s(p, "end", v == null ? null : v.clone()); }
  static void SXRFloatArrayAnimation_setStartValue(long p, SXRFloatArrayAnimation o, float[] v) { s(p, "start", v == null ? null : v.clone()); }

  // ---- scalar properties ----
  static long new_SXRProperty() { return alloc(); }
  static void delete_SXRProperty(long p) {
    SXRSurfaceTextureProperty.SurfaceTextureCallback callback = g(p, "callback", null);
    android.graphics.SurfaceTexture texture = g(p, "surfaceTexture", null);
    SXRSurfaceRendererBase renderer = g(p, "updater", null);
    del(p);
    if (texture != null) post(() -> { callback.onSurfaceTextureDestroy(); texture.release(); }, 0);
    if (renderer != null) post(renderer::onDestroyTexture, 0);
  }
  static long SXRProperty_getHandle(long p, SXRProperty o) { return p; }
  static long new_SXRBoolProperty() { return alloc(); }
  static boolean SXRBoolProperty_get(long p, SXRBoolProperty o) { return g(p, "v", false); }
  static void SXRBoolProperty_set(long p, SXRBoolProperty o, boolean v) { s(p, "v", v); }
  static long new_SXRIntProperty() { return alloc(); }
  static int SXRIntProperty_get(long p, SXRIntProperty o) { return g(p, "v", 0); }
  static void SXRIntProperty_set(long p, SXRIntProperty o, int v) { s(p, "v", v); }
  static long new_SXRFloatProperty() { return alloc(); }
  static float SXRFloatProperty_get(long p, SXRFloatProperty o) { return g(p, "v", 0f); }
  static void SXRFloatProperty_set(long p, SXRFloatProperty o, float v) { s(p, "v", v); }
  static long new_SXRColorMaskProperty() { return alloc("v", 15); }
  static int SXRColorMaskProperty_getMask(long p, SXRColorMaskProperty o) { return g(p, "v", 15); }
  static void SXRColorMaskProperty_setMask(long p, SXRColorMaskProperty o, int v) { s(p, "v", v); }
  static long new_SXRCullFaceProperty() { return alloc(); }
  static int SXRCullFaceProperty_get(long p, SXRCullFaceProperty o) { return g(p, "v", 0); }
  static void SXRCullFaceProperty_set(long p, SXRCullFaceProperty o, int v) { s(p, "v", v); }
  static long new_SXRLineWidthProperty() { return alloc("v", 1f); }
  static float SXRLineWidthProperty_getWidth(long p, SXRLineWidthProperty o) { return g(p, "v", 1f); }
  static void SXRLineWidthProperty_setWidth(long p, SXRLineWidthProperty o, float v) { s(p, "v", v); }
  static long new_SXRPolygonOffsetProperty() { return alloc(); }
  static float SXRPolygonOffsetProperty_getFactor(long p, SXRPolygonOffsetProperty o) { return g(p, "factor", 0f); }
  static float SXRPolygonOffsetProperty_getUnits(long p, SXRPolygonOffsetProperty o) { return g(p, "units", 0f); }
  static void SXRPolygonOffsetProperty_set(long p, SXRPolygonOffsetProperty o, float factor, float units) { s(p, "factor", factor); s(p, "units", units); }
  static long new_SXRDepthProperty() { return alloc(); }
  static int SXRDepthProperty_getDepthFunctionType(long p, SXRDepthProperty o) { return g(p, "fn", 0); }
  static boolean SXRDepthProperty_isEnabled(long p, SXRDepthProperty o) { return g(p, "on", true); }
  static boolean SXRDepthProperty_isWriteEnabled(long p, SXRDepthProperty o) { return g(p, "write", true); }
  static void SXRDepthProperty_setDepthFunctionType(long p, SXRDepthProperty o, int v) { s(p, "fn", v); }
  static void SXRDepthProperty_setEnabled(long p, SXRDepthProperty o, boolean v) { s(p, "on", v); }
  static void SXRDepthProperty_setWriteEnabled(long p, SXRDepthProperty o, boolean v) { s(p, "write", v); }
  static long new_SXRStencilProperty() { return alloc("mask", -1, "gmask", -1); }
  static int SXRStencilProperty_getFunction(long p, SXRStencilProperty o) { return g(p, "fn", 0); }
  static int SXRStencilProperty_getGlobalMask(long p, SXRStencilProperty o) { return g(p, "gmask", -1); }
  static int SXRStencilProperty_getMask(long p, SXRStencilProperty o) { return g(p, "mask", -1); }
  static int SXRStencilProperty_getOperationDepthFail(long p, SXRStencilProperty o) { return g(p, "zfail", 0); }
  static int SXRStencilProperty_getOperationDepthPass(long p, SXRStencilProperty o) { return g(p, "zpass", 0); }
  static int SXRStencilProperty_getOperationStencilFail(long p, SXRStencilProperty o) { return g(p, "sfail", 0); }
  static int SXRStencilProperty_getReference(long p, SXRStencilProperty o) { return g(p, "ref", 0); }
  static boolean SXRStencilProperty_isEnabled(long p, SXRStencilProperty o) { return g(p, "on", false); }
  static void SXRStencilProperty_setEnabled(long p, SXRStencilProperty o, boolean v) { s(p, "on", v); }
  static void SXRStencilProperty_setFrom(long p, SXRStencilProperty o, long q, SXRStencilProperty other) { copyState(q, p); }
  static void SXRStencilProperty_setFunction(long p, SXRStencilProperty o, int fn, int ref, int mask) { s(p, "fn", fn); s(p, "ref", ref); s(p, "mask", mask); }
  static void SXRStencilProperty_setGlobalMask(long p, SXRStencilProperty o, int v) { s(p, "gmask", v); }
  static void SXRStencilProperty_setStencilOperation(long p, SXRStencilProperty o, int sfail, int zfail, int zpass) { s(p, "sfail", sfail); s(p, "zfail", zfail); s(p, "zpass", zpass); }
  static long new_SXRShaderProperty(int type, String source) { return alloc(); }
  static long new_SXRShaderProgramProperty(long vs, SXRShaderProperty v, long fs, SXRShaderProperty f) { return alloc(); }
  static void SXRShaderProgramProperty_addGeometryShader(long p, SXRShaderProgramProperty o, long gs, SXRShaderProperty g) {}
  static void SXRShaderProgramProperty_addTessellationShaders(long p, SXRShaderProgramProperty o, long tc, SXRShaderProperty c, long te, SXRShaderProperty e) {}

  // ---- float arrays ----
  static long new_SXRFloatArrayProperty(int size) { return alloc("buf", direct(size * 4)); }
  static ByteBuffer SXRFloatArrayProperty_getBuffer(long p, SXRFloatArrayProperty o) { return g(p, "buf", direct(0)); }
  static void SXRFloatArrayProperty_setSize(long p, SXRFloatArrayProperty o, int size) {
    ByteBuffer old = g(p, "buf", direct(0)), b = direct(size * 4);
    ByteBuffer d = old.duplicate();
    d.clear();
    d.limit(Math.min(d.capacity(), b.capacity()));
    b.put(d);
    b.clear();
    s(p, "buf", b);
  }

  // ---- buffers ----
  static void delete_SXRBuffer(long p) { del(p); }
  static ByteBuffer SXRBuffer_getByteBuffer(long p, SXRBuffer o) { return g(p, "buf", null); }
  static long SXRBuffer_getHandle(long p, SXRBuffer o) { return p; }
  static void SXRBuffer_invalidate(long p, SXRBuffer o) {}
  static boolean SXRBuffer_isMappable(long p, SXRBuffer o) { return true; }
  static long new_SXRIndexBuffer(int count, int bytesPerIndex, int alignment, int sbits, int usage) {
    return alloc("buf", direct(count * bytesPerIndex), "count", count, "isize", bytesPerIndex);
  }
  static int SXRIndexBuffer_getIndexCount(long p, SXRIndexBuffer o) { return g(p, "count", 0); }
  static void SXRIndexBuffer_setSize(long p, SXRIndexBuffer o, int count) {
    ByteBuffer b = direct(count * g(p, "isize", 2)), old = g(p, "buf", direct(0)).duplicate();
    old.clear();
    old.limit(Math.min(old.capacity(), b.capacity()));
    b.put(old);
    b.clear();
    s(p, "buf", b);
    s(p, "count", count);
  }
  static long new_SXRCompositeVertexBufferBuilder() { return alloc(); }
  static void delete_SXRCompositeVertexBufferBuilder(long p) { del(p); }
  static long SXRCompositeVertexBufferBuilder_getHandle(long p, SXRCompositeVertexBufferBuilder o) { return p; }
  static void SXRCompositeVertexBufferBuilder_addBuffer(long p, SXRCompositeVertexBufferBuilder o, String name, long vb, SXRVertexBuffer b) { list(p, "items").add(new Object[] {name, vb}); }
  static void SXRCompositeVertexBufferBuilder_build(long p, SXRCompositeVertexBufferBuilder o, long geo, SXRGeometryNative g, int a, int b) {
    for (Object it : list(p, "items").toArray()) addBuffer(geo, (String) ((Object[]) it)[0], (Long) ((Object[]) it)[1]);
  }
  static void addBuffer(long geo, String name, long b) {
    bufs(geo).put(name, new Object[] {g(b, "comps", 1), g(b, "buf", direct(0))});
    s(geo, "bbox", null);
  }

  // ---- geometry ----
  static long new_SXRGeometryNative__SWIG_0(long indices, SXRIndexBuffer ib) {
    int count = g(indices, "count", 0);
    return newGeometry(0, g(indices, "buf", null), count, g(indices, "isize", 2));
  }
  static long new_SXRGeometryNative__SWIG_1(int vertices) { return newGeometry(vertices, null, 0, 2); }
  static void delete_SXRGeometryNative(long p) { del(p); }
  static void delete_SXRGeometry(long p) { del(p); }
  static void SXRGeometryNative_addBuffer(long p, SXRGeometryNative o, String name, long b, SXRBuffer buf) { addBuffer(p, name, b); }
  static long SXRGeometryNative_clone(long p, SXRGeometryNative o) {
    long c = newGeometry(g(p, "vcount", 0), copy(g(p, "index", null)), g(p, "icount", 0), g(p, "isize", 2));
    s(c, "prim", g(p, "prim", 6));
    s(c, "bbox", g(p, "bbox", null));
    for (Map.Entry<String, Object[]> e : new LinkedHashMap<>(bufs(p)).entrySet()) bufs(c).put(e.getKey(), new Object[] {e.getValue()[0], copy((ByteBuffer) e.getValue()[1])});
    return c;
  }
  static SXRBox3f SXRGeometryNative_getBoundingBox(long p, SXRGeometryNative o) { return box(bounds(p)); }
  static int SXRGeometryNative_getBufferDimension(long p, SXRGeometryNative o, int i) { Object[] b = bufAt(p, i); return b == null ? 0 : (Integer) b[0]; }
  static SXRGeometry.BufferInfo SXRGeometryNative_getBufferInfo(long p, SXRGeometryNative o, int i) {
    Object[] b = bufAt(p, i);
    int comps = b == null ? 0 : (Integer) b[0];
    return new SXRGeometry.BufferInfo(SXRGeometryNative_getBufferName(p, o, i), SXRGeometry.DataType.Float.ordinal(), comps, false, 0, comps * 4);
  }
  static Object[] bufAt(long p, int i) { List<Object[]> l = new ArrayList<>(bufs(p).values()); return i >= 0 && i < l.size() ? l.get(i) : null; }
  static String SXRGeometryNative_getBufferName(long p, SXRGeometryNative o, int i) { List<String> l = new ArrayList<>(bufs(p).keySet()); return i >= 0 && i < l.size() ? l.get(i) : null; }
  static int SXRGeometryNative_getBuffersCount(long p, SXRGeometryNative o) { return bufs(p).size(); }
  static long SXRGeometryNative_getHandle(long p, SXRGeometryNative o) { return p; }
  static ByteBuffer SXRGeometryNative_getIndexBuffer(long p, SXRGeometryNative o) { return g(p, "index", null); }
  static SXRGeometry.Info SXRGeometryNative_getInfo(long p, SXRGeometryNative o) {
    return new SXRGeometry.Info(g(p, "prim", 6), g(p, "icount", 0), g(p, "vcount", 0), bufs(p).size());
  }
  static SXRGeometryUpdater.PartVertexBuffer SXRGeometryNative_getPartVertexBuffer(long p, SXRGeometryNative o, String name) {
    Object[] b = buf(p, name);
    return b == null ? null : new SXRGeometryUpdater.PartVertexBuffer((ByteBuffer) b[1], 0, (Integer) b[0] * 4);
  }
  static ByteBuffer SXRGeometryNative_getVertexBuffer(long p, SXRGeometryNative o, String name) { Object[] b = buf(p, name); return b == null ? null : (ByteBuffer) b[1]; }
  static void SXRGeometryNative_invalidate__SWIG_0(long p, SXRGeometryNative o) { s(p, "bbox", null); }
  static void SXRGeometryNative_invalidate__SWIG_1(long p, SXRGeometryNative o, int mask) { s(p, "bbox", null); }
  static void SXRGeometryNative_invalidate__SWIG_2(long p, SXRGeometryNative o, String key) { s(p, "bbox", null); }
  static boolean SXRGeometryNative_isMappable(long p, SXRGeometryNative o, String name) { return buf(p, name) != null; }
  static void SXRGeometryNative_setBoundingBox(long p, SXRGeometryNative o, SXRBox3f b) {
    SXRVector3f mn = b.getMin(), mx = b.getMax();
    s(p, "bbox", new float[] {mn.x, mn.y, mn.z, mx.x, mx.y, mx.z});
  }
  static void SXRGeometryNative_setIndexCount(long p, SXRGeometryNative o, int n) { s(p, "icount", n); }
  static void SXRGeometryNative_setVertexCount(long p, SXRGeometryNative o, int n) { s(p, "vcount", n); }
  /** Packs the targets' buffers into one float texture (target-major, then buffer, then vertex) plus its layout. */
  static Pair<SXRProperty, SXRProperty> SXRGeometryNative_packMorphTargets(SXRGeometryNative[] targets) {
    List<Float> data = new ArrayList<>();
    int vcount = 0, nbufs = 0;
    for (SXRGeometryNative t : targets) {
      vcount = Math.max(vcount, g(t.swigCPtr, "vcount", 0));
      nbufs = Math.max(nbufs, bufs(t.swigCPtr).size());
      for (Object[] b : new ArrayList<>(bufs(t.swigCPtr).values())) {
        FloatBuffer f = ((ByteBuffer) b[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < f.capacity(); i++) data.add(f.get(i));
      }
    }
    float[] packed = new float[data.size()];
    for (int i = 0; i < packed.length; i++) packed[i] = data.get(i);
    return Pair.create(new SXRFloatArrayProperty(packed), new SXRFloatArrayProperty(new float[] {targets.length, nbufs, vcount}));
  }

  // ---- configuration and context ----
  static String SXRConfiguration_getBuildDate() { return "stand-in"; }
  static int SXRConfiguration_getGLESVersion(boolean actual) { return (Integer) CONFIG.getOrDefault("gles", 3); }
  static boolean SXRConfiguration_isDebugInfoEnabled() { return (Boolean) CONFIG.getOrDefault("debug", false); }
  static boolean SXRConfiguration_isSystraceEnabled() { return (Boolean) CONFIG.getOrDefault("systrace", false); }
  static void SXRConfiguration_setDebugInfoEnabled(boolean v) { CONFIG.put("debug", v); }
  static void SXRConfiguration_setGLESVersion(int v) { CONFIG.put("gles", v); }
  static void SXRConfiguration_setSystraceEnabled(boolean v) { CONFIG.put("systrace", v); }
  static long new_SXRContext(Context context, String name, boolean b) { return alloc(); }
  static void delete_SXRContext(long p) { del(p); }
  // Empty in this stub, so no rendering context is ever bound to the calling thread; the native
  // library makes its context current on that thread here.
  static void SXRContext_attachCurrentThread(long p, SXRContext o) {}
  static void SXRContext_detachCurrentThread(long p, SXRContext o) {}
  // Always returns true without touching the window, so a surface here never fails to attach; the
  // native library creates its render surface on the given window and can fail.
  static boolean SXRContext_attachToNativeWindow__SWIG_0(long p, SXRContext o, long sp, SXRSurface sf, Surface window, SXRContextConfiguration c, boolean b) { return true; }
  static boolean SXRContext_attachToNativeWindow__SWIG_1(long p, SXRContext o, long sp, SXRSurface sf, Surface window, SXRContextConfiguration c) { return true; }
  static void SXRContext_attachToSurface__SWIG_0(long p, SXRContext o, long sp, SXRSurface sf, long shared, SXRSurface sh, int w, int h, SXRContextConfiguration c) { resize(sp, w, h); }
  static void SXRContext_attachToSurface__SWIG_1(long p, SXRContext o, long sp, SXRSurface sf, int w, int h, SXRContextConfiguration c) { resize(sp, w, h); }
  static void SXRContext_detachFromNativeWindow(long p, SXRContext o, long sp, SXRSurface sf) {}

  // ---- data readers: the stand-in reads straight from what they were made over ----
  static long new_SXRAssetDataReaderNative__SWIG_0(AssetManager.AssetInputStream in) { return alloc("src", in); }
  static long new_SXRAssetDataReaderNative__SWIG_1(AssetManager am, String name) { return alloc("am", am, "src", name); }
  static long new_SXRByteBufferDataReaderNative(ByteBuffer b) { return alloc("src", b); }
  static long new_SXRFileDataReaderNative(FileInputStream in) { return alloc("src", in); }
  static long new_SXRStreamDataReaderNative(InputStream in) { return alloc("src", in); }
  static void SXRStreamDataReaderNative_mark(long p, SXRStreamDataReaderNative o, int limit) {}
  static byte[] readAll(long reader) throws java.io.IOException {
    Object src = g(reader, "src");
    if (src instanceof ByteBuffer) {
      ByteBuffer b = ((ByteBuffer) src).duplicate();
      byte[] r = new byte[b.remaining()];
      b.get(r);
      return r;
    }
    InputStream in = src instanceof String ? ((AssetManager) g(reader, "am")).open((String) src) : (InputStream) src;
    if (in == null) return null;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    byte[] chunk = new byte[16384];
    for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
    // file and asset streams are the reader's own; a plain stream stays with its owner
    if (in instanceof FileInputStream || in instanceof AssetManager.AssetInputStream) in.close();
    return out.toByteArray();
  }

  // ---- directors: remember the Java object ----
  static long new_SXRCollisionListenerBase() { return alloc(); }
  static void delete_SXRCollisionListenerBase(long p) { del(p); }
  static void SXRCollisionListenerBase_director_connect(SXRCollisionListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static void SXRCollisionListenerBase_onCollision(long p, SXRCollisionListenerBase o, SXRCollider a, SXRCollider b, int status) {}
  static long new_SXRFrameStreamListenerBase() { return alloc(); }
  static void delete_SXRFrameStreamListenerBase(long p) { del(p); }
  static void SXRFrameStreamListenerBase_director_connect(SXRFrameStreamListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRSceneParserListenerBase() { return alloc(); }
  static void delete_SXRSceneParserListenerBase(long p) { del(p); }
  static void SXRSceneParserListenerBase_director_connect(SXRSceneParserListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static void SXRSceneParserListenerBase_onPolygonOffset(long p, SXRSceneParserListenerBase o, float factor, float units) {}
  static long new_SXRSceneResourceProviderBase() { return alloc(); }
  static void delete_SXRSceneResourceProviderBase(long p) { del(p); }
  static void SXRSceneResourceProviderBase_director_connect(SXRSceneResourceProviderBase self, long p, boolean own, boolean weak) { s(p, "self", self); }

  // ---- collisions: world bounds of collider nodes that overlap ----
  static long new_SXRCollider() { return alloc(); }
  static void delete_SXRCollider(long p) { del(p); }
  static long new_SXRColliderNode(long node, SXRNode n) { return alloc("node", n); }
  static SXRNode SXRColliderNode_getNode(long p, SXRColliderNode o) { return g(p, "node", null); }
  static long new_SXRCollisionDetector() { return alloc(); }
  static void delete_SXRCollisionDetector(long p) { del(p); }
  static void SXRCollisionDetector_addCollider(long p, SXRCollisionDetector o, long c, SXRCollider col) { if (!list(p, "colliders").contains(col)) list(p, "colliders").add(col); }
  static void SXRCollisionDetector_removeCollider(long p, SXRCollisionDetector o, long c, SXRCollider col) { list(p, "colliders").remove(col); }
  static void SXRCollisionDetector_setCollisionListener(long p, SXRCollisionDetector o, long l, SXRCollisionListenerBase listener) { s(p, "listener", listener); }
  static void SXRCollisionDetector_performCollisionDetection(long p, SXRCollisionDetector o) {
    Object[] cs = list(p, "colliders").toArray();
    SXRCollisionListenerBase l = g(p, "listener", null);
    Map<String, Boolean> was = g(p, "touching", new ConcurrentHashMap<>());
    s(p, "touching", was);
    for (int i = 0; i < cs.length; i++)
      for (int j = i + 1; j < cs.length; j++) {
        SXRCollider a = (SXRCollider) cs[i], b = (SXRCollider) cs[j];
        float[] ba = colliderBounds(a), bb = colliderBounds(b);
        boolean hit = ba != null && bb != null && ba[0] <= bb[3] && bb[0] <= ba[3] && ba[1] <= bb[4] && bb[1] <= ba[4] && ba[2] <= bb[5] && bb[2] <= ba[5];
        String key = a.swigCPtr + ":" + b.swigCPtr;
        boolean before = was.getOrDefault(key, false);
        was.put(key, hit);
        SXRCollisionStatus st = hit ? (before ? SXRCollisionStatus.Continue : SXRCollisionStatus.New) : (before ? SXRCollisionStatus.Ended : null);
        if (st != null && l != null) l.onCollision(a, b, st.ordinal());
      }
  }
  static float[] colliderBounds(SXRCollider c) {
    SXRNode n = c instanceof SXRColliderNode ? ((SXRColliderNode) c).getNode() : null;
    return n == null ? null : treeBounds(n, world(n));
  }

  // ---- surface ----
  static long new_SXRSurface(float w, float h, SXRContextConfiguration c) { return alloc("w", w, "h", h, "fps", 60); }
  static void delete_SXRSurface(long p) { del(p); }
  static void resize(long p, float w, float h) {
    boolean changed = g(p, "w", 0f) != w || g(p, "h", 0f) != h;
    s(p, "w", w); s(p, "h", h);
    SXRSurfaceListenerBase l = g(p, "size", null);
    if (changed && l != null) l.onResize(w, h);
  }
  static boolean SXRSurface_IsRenderThread(long p, SXRSurface o) { return Looper.myLooper() == Looper.getMainLooper(); }
  static void SXRSurface_addChangesDrawnListener(long p, SXRSurface o, long l, SXRSurfaceChangesDrawnListenerBase listener) { list(p, "drawn").add(listener); schedule(p, true); }
  static void SXRSurface_addCollisionDetector(long p, SXRSurface o, long d, SXRCollisionDetector det) { list(p, "detectors").add(det); }
  static void SXRSurface_removeCollisionDetector(long p, SXRSurface o, long d, SXRCollisionDetector det) { list(p, "detectors").remove(det); }
  static int SXRSurface_getCollisionDetectorCount(long p, SXRSurface o) { return list(p, "detectors").size(); }
  static void SXRSurface_addNode(long p, SXRSurface o, long n, SXRNode node, int pos, boolean insert) {
    List<Object> l = list(p, "nodes");
    synchronized (l) { l.remove(node); l.add(pos < 0 || pos > l.size() ? l.size() : pos, node); }
    schedule(p, true);
  }
  static void SXRSurface_removeNode(long p, SXRSurface o, long n, SXRNode node) { list(p, "nodes").remove(node); }
  static void SXRSurface_destroy(long p, SXRSurface o) { s(p, "suspended", true); }
  static int SXRSurface_getFpsLimit(long p, SXRSurface o) { return g(p, "fps", 60); }
  static void SXRSurface_setFpsLimit(long p, SXRSurface o, int fps) { s(p, "fps", fps); }
  static float SXRSurface_getHeight(long p, SXRSurface o) { return g(p, "h", 0f); }
  static float SXRSurface_getWidth(long p, SXRSurface o) { return g(p, "w", 0f); }
  static void SXRSurface_setSize(long p, SXRSurface o, float w, float h) { resize(p, w, h); }
  static long SXRSurface_getRenderSyncCount() { long n = 0; for (H h : T.values()) n += h.get("sync") instanceof Long ? (Long) h.get("sync") : 0; return n; }
  static long SXRSurface_getSyncCount(long p, SXRSurface o) { return g(p, "sync", 0L); }
  static boolean SXRSurface_isSuspended(long p, SXRSurface o) { return g(p, "suspended", false); }
  static void SXRSurface_suspend(long p, SXRSurface o) { s(p, "suspended", true); }
  static void SXRSurface_resume(long p, SXRSurface o) { s(p, "suspended", false); schedule(p, true); }
  static void SXRSurface_requestSync(long p, SXRSurface o) { schedule(p, true); }
  static void SXRSurface_onVsync(long p, SXRSurface o, long frameTimeNanos) { schedule(p, false); } // joins the chain
  static void SXRSurface_setContinuousRendering(long p, SXRSurface o, boolean on) { s(p, "continuous", on); if (on) schedule(p, true); }
  static void SXRSurface_setDefaultRenderTarget(long p, SXRSurface o, long t, SXRRenderTarget target) {}
  static void SXRSurface_setDrawFrameListener(long p, SXRSurface o, long l, SXRSurfaceListenerBase listener) { s(p, "draw", listener); }
  static void SXRSurface_setRenderListener(long p, SXRSurface o, long l, SXRSurfaceListenerBase listener) { s(p, "render", listener); schedule(p, true); }
  static void SXRSurface_setSizeChangeListener(long p, SXRSurface o, long l, SXRSurfaceListenerBase listener) { s(p, "size", listener); }
  static void SXRSurface_setFrameStreamListener(long p, SXRSurface o, int w, int h, long l, SXRFrameStreamListenerBase listener) {}
  // The bitmap is passed back exactly as the caller gave it, with no pixels read, unlike the
  // native library, which fills it from the rendered frame.
  static void SXRSurface_makeScreenShot__SWIG_0(long p, SXRSurface o, Bitmap bitmap, int l, int t, int r, int b, int flags, long mask, long h, SXRGraphicBufferScreenshotListenerBase holder) {
    if (holder != null) post(() -> holder.onCompleted(bitmap), 0);
  }
  static void SXRSurface_makeScreenShot__SWIG_1(long p, SXRSurface o, int w, int h, int l, int t, int r, int b, int flags, long mask, long hp, SXRPropertyScreenshotListenerBase holder) {
    long tex = screenshot(g(p, "w", 0f), g(p, "h", 0f), w, h, l, t, r, b);
    if (holder != null) post(() -> holder.onCompleted(tex), 0);
  }
  // The returned texture has only a width and height and no image, unlike the native library,
  // which captures the frame into it.
  static SXRTextureProperty SXRSurface_makeScreenShot__SWIG_2(long p, SXRSurface o, int w, int h, int l, int t, int r, int b, int flags, long mask) {
    return new SXRBitmapTexture2DProperty(screenshot(g(p, "w", 0f), g(p, "h", 0f), w, h, l, t, r, b), true);
  }
  /** A texture of the screenshot's size: the requested size, else the area, else the whole target. */
  static long screenshot(float tw, float th, int w, int h, int l, int t, int r, int b) {
    return alloc("w", w > 0 ? w : r > l ? r - l : Math.round(tw), "h", h > 0 ? h : b > t ? b - t : Math.round(th));
  }

  // ---- nodes ----
  static long new_SXRNode(boolean b) { return alloc(); }
  static long new_SXRNodeImage() { return alloc(); }
  static long new_SXRNodeLight() { return alloc("color", f4(1, 1, 1, 1), "intensity", 1f); }
  static long new_SXRNodeMesh() { return alloc(); }
  static long new_SXRNodePointLight() { return alloc("color", f4(1, 1, 1, 1), "intensity", 1f, "att", new float[] {1, 0, 0}); }
  static long new_SXRNodeSpotLight() { return alloc("color", f4(1, 1, 1, 1), "intensity", 1f, "att", new float[] {1, 0, 0}); }
  static long new_SXRNodeText() { return alloc("text", ""); }
  static void delete_SXRNode(long p) { del(p); }
  static int SXRNode_addAnimation(long p, SXRNode n, long anim, SXRAnimation a, long l, SXRAnimationNativeListener listener, long interp, long timing, SXRAnimationTimingFunction tf) {
    int id = g(p, "animId", 0) + 1;
    s(p, "animId", id);
    list(p, "anims").add(new long[] {id, anim, l, 0, 0});
    for (Long sp : surfacesOf(n)) s(sp, "anims", g(sp, "anims", 0) + 1);
    redraw(n);
    return id;
  }
  static List<Long> surfacesOf(SXRNode n) {
    List<Long> r = new ArrayList<>();
    SXRNode top = n;
    while (top.mParent != null) top = top.mParent;
    for (Map.Entry<Long, H> e : T.entrySet()) {
      Object nodes = e.getValue().get("nodes");
      if (nodes != null && ((List<Object>) nodes).contains(top)) r.add(e.getKey());
    }
    return r;
  }
  static long[] anim(long p, int id) { for (Object o : list(p, "anims").toArray()) if (((long[]) o)[0] == id) return (long[]) o; return null; }
  static void SXRNode_removeAllAnimations(long p, SXRNode n) { list(p, "anims").clear(); }
  static void SXRNode_removeAnimation(long p, SXRNode n, int id) { list(p, "anims").remove(anim(p, id)); }
  static void SXRNode_resumeAllAnimations(long p, SXRNode n) { for (Object o : list(p, "anims").toArray()) ((long[]) o)[4] = 0; }
  static void SXRNode_resumeAnimation(long p, SXRNode n, int id) { long[] a = anim(p, id); if (a != null) a[4] = 0; }
  static void SXRNode_suspendAllAnimations(long p, SXRNode n) { for (Object o : list(p, "anims").toArray()) ((long[]) o)[4] = 1; }
  static void SXRNode_suspendAnimation(long p, SXRNode n, int id) { long[] a = anim(p, id); if (a != null) a[4] = 1; }
  static void SXRNode_addMaterial(long p, SXRNode n, long m, SXRMaterialNative mat) { list(p, "materials").add(m); }
  static void SXRNode_removeMaterial(long p, SXRNode n, long m, SXRMaterialNative mat) { list(p, "materials").remove((Object) m); }
  static void SXRNode_addNodeNative(long p, SXRNode n, long c, SXRNode child, int index) {}
  static void SXRNode_removeAllNodesNative(long p, SXRNode n) {}
  static void SXRNode_removeNodeNative(long p, SXRNode n, long c, SXRNode child) {}
  static SXRBox3f SXRNode_getBoundingBox(long p, SXRNode n) { return box(bounds(geomOf(p))); }
  static SXRBox3f SXRNode_getWorldBoundingBox(long p, SXRNode n) { return box(treeBounds(n, world(n))); }
  static SXRMatrix4f SXRNode_getLocalTransform(long p, SXRNode n) { return new SXRMatrix4f(local(p)); }
  static SXRMatrix4f SXRNode_getWorldTransform(long p, SXRNode n) { return new SXRMatrix4f(world(n)); }
  static void SXRNode_setLocalTransform(long p, SXRNode n, SXRMatrix4f m) { setLocal(p, arr(m)); }
  static void SXRNode_setWorldTransform(long p, SXRNode n, SXRMatrix4f m) { setLocal(p, n.mParent == null ? arr(m) : mul(inv(world(n.mParent)), arr(m))); }
  static float SXRNode_getOpacity(long p, SXRNode n) { return g(p, "opacity", 1f); }
  static void SXRNode_setOpacity(long p, SXRNode n, float v) { s(p, "opacity", v); }
  static SXRVector3f SXRNode_getPivot(long p, SXRNode n) { float[] v = g(p, "pv", ZERO3); return new SXRVector3f(v[0], v[1], v[2]); }
  static SXRVector3f SXRNode_getPosition(long p, SXRNode n) { float[] v = g(p, "t", ZERO3); return new SXRVector3f(v[0], v[1], v[2]); }
  static SXRVector3f SXRNode_getScale(long p, SXRNode n) { float[] v = g(p, "sc", ONE3); return new SXRVector3f(v[0], v[1], v[2]); }
  static SXRQuaternion SXRNode_getRotation(long p, SXRNode n) { float[] q = g(p, "r", QID); return new SXRQuaternion(q[0], q[1], q[2], q[3]); }
  static void SXRNode_setPivot(long p, SXRNode n, float x, float y, float z) { s(p, "pv", new float[] {x, y, z}); }
  static void SXRNode_setPosition(long p, SXRNode n, float x, float y, float z) { s(p, "t", new float[] {x, y, z}); }
  static void SXRNode_setScale(long p, SXRNode n, float x, float y, float z) { s(p, "sc", new float[] {x, y, z}); }
  static void SXRNode_setRotation__SWIG_0(long p, SXRNode n, float x, float y, float z) { s(p, "r", arrQ(SXRQuaternion.createRotationEuler(x, y, z, SXRRotationOrder.XYZ))); }
  static void SXRNode_setRotation__SWIG_1(long p, SXRNode n, float x, float y, float z, float w) { s(p, "r", f4(x, y, z, w)); }
  static int SXRNode_getRenderingOrder(long p, SXRNode n) { return g(p, "order", 0); }
  static void SXRNode_setRenderingOrder(long p, SXRNode n, int v) { s(p, "order", v); }
  static float SXRNode_getShadowDepthFixedBias(long p, SXRNode n) { return g(p, "fixedBias", 0f); }
  static float SXRNode_getShadowDepthNormalBias(long p, SXRNode n) { return g(p, "normalBias", 0f); }
  static void SXRNode_setShadowDepthBias(long p, SXRNode n, float fixed, float normal) { s(p, "fixedBias", fixed); s(p, "normalBias", normal); }
  static boolean SXRNode_getVisibility(long p, SXRNode n) { return g(p, "visible", true); }
  static void SXRNode_setVisibility(long p, SXRNode n, boolean v) { s(p, "visible", v); }
  static long SXRNode_getVisibilityMask(long p, SXRNode n) { return g(p, "mask", -1L); }
  static void SXRNode_setVisibilityMask(long p, SXRNode n, long v) { s(p, "mask", v); }
  static boolean SXRNode_isDoubleSidedShadowEnabled(long p, SXRNode n) { return g(p, "dsShadow", false); }
  static boolean SXRNode_isLightReceivingEnabled(long p, SXRNode n) { return g(p, "light", true); }
  static boolean SXRNode_isShadowCastingEnabled(long p, SXRNode n) { return g(p, "caster", false); }
  static boolean SXRNode_isShadowReceivingEnabled(long p, SXRNode n) { return g(p, "receiver", false); }
  static void SXRNode_setDoubleSidedShadow(long p, SXRNode n, boolean v) { s(p, "dsShadow", v); }
  static void SXRNode_setLightReceiving(long p, SXRNode n, boolean v) { s(p, "light", v); }
  static void SXRNode_setShadowCasting(long p, SXRNode n, boolean v) { s(p, "caster", v); }
  static void SXRNode_setShadowReceiving(long p, SXRNode n, boolean v) { s(p, "receiver", v); }
  static void SXRNode_setBlendMode(long p, SXRNode n, int v) { s(p, "blend", v); }
  static void SXRNode_setColor(long p, SXRNode n, float r, float g, float b, float a) { s(p, "color", f4(r, g, b, a)); }
  static void SXRNode_setNonRemovable(long p, SXRNode n, boolean v) {}
  static void SXRNode_setGeometryGenerator(long p, SXRNode n, long geo, SXRGeometry g) { s(p, "geom", geo); }
  static Map<String, Long> props(long p) {
    H h = T.get(p);
    return h == null ? new ConcurrentHashMap<>() : (Map<String, Long>) h.computeIfAbsent("props", x -> new ConcurrentHashMap<String, Long>());
  }
  static void SXRNode_setProperty(long p, SXRNode n, String name, long prop, SXRProperty v) { props(p).put(name, prop); }
  static void SXRNode_removeProperty__SWIG_0(long p, SXRNode n, int index) { List<String> k = new ArrayList<>(props(p).keySet()); if (index >= 0 && index < k.size()) props(p).remove(k.get(index)); }
  static void SXRNode_removeProperty__SWIG_1(long p, SXRNode n, String name) { props(p).remove(name); }

  /** Ray picking: hits in the subtree of n, nearest first, until the listener stops. Async picks complete on the main looper. */
  static void SXRNode_traceRayNative(long p, SXRNode n, SXRRay ray, long lp, SXRTraceRayListenerBase listener, long cp, SXRNode camera, boolean async) {
    Runnable trace = () -> {
      List<float[]> hits = new ArrayList<>();
      List<SXRNode> nodes = new ArrayList<>();
      collectHits(n, ray, hits, nodes);
      Integer[] order = new Integer[hits.size()];
      for (int i = 0; i < order.length; i++) order[i] = i;
      java.util.Arrays.sort(order, (a, b) -> Float.compare(hits.get(a)[6], hits.get(b)[6]));
      for (Integer i : order) {
        float[] h = hits.get(i);
        if (!listener.onNode(nodes.get(i).swigCPtr, h[0], h[1], h[2], h[3], h[4], h[5], h[6])) break;
      }
    };
    if (async) post(() -> { trace.run(); listener.onCompleted(); }, 0);
    else trace.run();
  }
  static void collectHits(SXRNode n, SXRRay ray, List<float[]> hits, List<SXRNode> nodes) {
    long p = n.swigCPtr;
    if (!g(p, "visible", true)) return;
    long geo = geomOf(p);
    float[] b = bounds(geo);
    if (b != null && (g(p, "mask", -1L) & ray.getObjectVisibilityMask()) != 0) {
      float[] w = world(n), wi = inv(w);
      SXRVector3f o = ray.getOrigin(), d = ray.getDirection();
      float[] lo = point(wi, o.x, o.y, o.z), lt = point(wi, o.x + d.x, o.y + d.y, o.z + d.z);
      float[] ld = {lt[0] - lo[0], lt[1] - lo[1], lt[2] - lo[2]};
      float t = ray.isIntersectGeometryEnabled() && buf(geo, SXRGeometry.BUFFER_POSITIONS) != null ? hitTriangles(geo, lo, ld) : hitBox(b, lo, ld);
      if (t >= 0) {
        float[] lh = {lo[0] + ld[0] * t, lo[1] + ld[1] * t, lo[2] + ld[2] * t};
        float[] wh = point(w, lh[0], lh[1], lh[2]);
        float dist = (float) Math.sqrt((wh[0] - o.x) * (wh[0] - o.x) + (wh[1] - o.y) * (wh[1] - o.y) + (wh[2] - o.z) * (wh[2] - o.z));
        hits.add(new float[] {lh[0], lh[1], lh[2], wh[0], wh[1], wh[2], dist});
        nodes.add(n);
      }
    }
    for (SXRNode c : new ArrayList<>(n.mChildArray)) collectHits(c, ray, hits, nodes);
  }
  static float hitBox(float[] b, float[] o, float[] d) {
    float tmin = 0, tmax = Float.MAX_VALUE;
    for (int k = 0; k < 3; k++) {
      if (Math.abs(d[k]) < 1e-9f) { if (o[k] < b[k] || o[k] > b[3 + k]) return -1; continue; }
      float t1 = (b[k] - o[k]) / d[k], t2 = (b[3 + k] - o[k]) / d[k];
      tmin = Math.max(tmin, Math.min(t1, t2));
      tmax = Math.min(tmax, Math.max(t1, t2));
    }
    return tmin <= tmax ? tmin : -1;
  }
  static float hitTriangles(long geo, float[] o, float[] d) {
    Object[] pos = buf(geo, SXRGeometry.BUFFER_POSITIONS);
    FloatBuffer f = ((ByteBuffer) pos[1]).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
    int comps = (Integer) pos[0], icount = g(geo, "icount", 0), isize = g(geo, "isize", 2);
    ByteBuffer idx = g(geo, "index", null);
    int n = idx != null && icount > 0 ? icount : Math.min(g(geo, "vcount", 0), f.capacity() / comps);
    int prim = g(geo, "prim", 6), strip = SXRGeometry.PrimitiveType.TriangleStrip.ordinal(), fan = SXRGeometry.PrimitiveType.TriangleFan.ordinal();
    float best = -1;
    for (int i = 0; i + 2 < n; i += prim == strip || prim == fan ? 1 : 3) {
      float[][] v = new float[3][];
      for (int k = 0; k < 3; k++) {
        int e = prim == fan && k == 0 ? 0 : i + k; // a fan's triangles share its first vertex
        int vi = idx != null && icount > 0 ? (isize == 4 ? idx.getInt(e * 4) : idx.getShort(e * 2) & 0xffff) : e;
        v[k] = new float[] {f.get(vi * comps), f.get(vi * comps + 1), f.get(vi * comps + 2)};
      }
      float t = hitTriangle(v, o, d);
      if (t >= 0 && (best < 0 || t < best)) best = t;
    }
    return best;
  }
  static float hitTriangle(float[][] v, float[] o, float[] d) {
    float[] e1 = sub(v[1], v[0]), e2 = sub(v[2], v[0]), h = cross(d, e2);
    float a = dot(e1, h);
    if (Math.abs(a) < 1e-9f) return -1;
    float[] s = sub(o, v[0]);
    float u = dot(s, h) / a;
    if (u < 0 || u > 1) return -1;
    float[] q = cross(s, e1);
    float w = dot(d, q) / a;
    if (w < 0 || u + w > 1) return -1;
    float t = dot(e2, q) / a;
    return t >= 0 ? t : -1;
  }
  static float[] sub(float[] a, float[] b) { return new float[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]}; }
  static float dot(float[] a, float[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }
  static float[] cross(float[] a, float[] b) { return new float[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]}; }

  // ---- node kinds ----
  static RectF SXRNodeImage_getContentRect(long p, SXRNodeImage o) { return new RectF(g(p, "rect", new RectF(0, 0, 1, 1))); }
  static SXRVector2f SXRNodeImage_getSize(long p, SXRNodeImage o) { float[] v = g(p, "size", new float[2]); return new SXRVector2f(v[0], v[1]); }
  static void SXRNodeImage_setContentRect(long p, SXRNodeImage o, float l, float t, float r, float b) { s(p, "rect", new RectF(l, t, r, b)); }
  static void SXRNodeImage_setSize(long p, SXRNodeImage o, float w, float h) { s(p, "size", new float[] {w, h}); s(p, "bbox", new float[] {0, 0, 0, w, h, 0}); }
  static SXRVector4f SXRNodeLight_getColor(long p, SXRNodeLight o) { float[] c = g(p, "color", f4(1, 1, 1, 1)); return new SXRVector4f(c[0], c[1], c[2], c[3]); }
  static float SXRNodeLight_getIntensity(long p, SXRNodeLight o) { return g(p, "intensity", 1f); }
  static void SXRNodeLight_setColor(long p, SXRNodeLight o, float r, float g, float b, float a) { s(p, "color", f4(r, g, b, a)); }
  static void SXRNodeLight_setIntensity(long p, SXRNodeLight o, float v) { s(p, "intensity", v); }
  static float SXRNodePointLight_getConstantAttenuation(long p, SXRNodePointLight o) { return g(p, "att", new float[] {1, 0, 0})[0]; }
  static float SXRNodePointLight_getLinearAttenuation(long p, SXRNodePointLight o) { return g(p, "att", new float[] {1, 0, 0})[1]; }
  static float SXRNodePointLight_getQuadraticAttenuation(long p, SXRNodePointLight o) { return g(p, "att", new float[] {1, 0, 0})[2]; }
  static void SXRNodePointLight_setAttenuation(long p, SXRNodePointLight o, float c, float l, float q) { s(p, "att", new float[] {c, l, q}); }
  static float SXRNodePointLight_getDistance(long p, SXRNodePointLight o) { return g(p, "distance", 0f); }
  static void SXRNodePointLight_setDistance(long p, SXRNodePointLight o, float v) { s(p, "distance", v); }
  static float SXRNodeSpotLight_getFalloffAngel(long p, SXRNodeSpotLight o) { return g(p, "falloffAngle", 0f); }
  static float SXRNodeSpotLight_getFalloffExponent(long p, SXRNodeSpotLight o) { return g(p, "falloffExp", 0f); }
  static void SXRNodeSpotLight_setFalloff(long p, SXRNodeSpotLight o, float angle, float exponent) { s(p, "falloffAngle", angle); s(p, "falloffExp", exponent); }
  static SXRVector3f SXRNodeMesh_getSize(long p, SXRNodeMesh o) { float[] v = g(p, "size", ZERO3); return new SXRVector3f(v[0], v[1], v[2]); }
  static void SXRNodeMesh_setSize(long p, SXRNodeMesh o, float x, float y, float z) { s(p, "size", new float[] {x, y, z}); }
  static long SXRNodeMesh_getSkin(long p, SXRNodeMesh o) { return g(p, "skin", 0L); }
  static void SXRNodeMesh_setSkin(long p, SXRNodeMesh o, long skin, SXRSkin sk) { s(p, "skin", skin == 0 ? null : skin); }
  static void SXRNodeMesh_getWeights(long p, SXRNodeMesh o, long w, SXRFloatArrayProperty wp, float[] out) {
    FloatBuffer f = g(w, "buf", direct(0)).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
    for (int i = 0; i < Math.min(out.length, f.capacity()); i++) out[i] = f.get(i);
  }
  static void SXRNodeMesh_setWeight(long p, SXRNodeMesh o, long w, SXRFloatArrayProperty wp, float v, int index) {
    FloatBuffer f = g(w, "buf", direct(0)).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
    if (index >= 0 && index < f.capacity()) f.put(index, v);
    redraw(o);
  }
  /** A change that shows on screen asks the node's surfaces for a frame. */
  static void redraw(SXRNode n) { if (n != null) for (Long sp : surfacesOf(n)) schedule(sp, true); }
  static void SXRNodeMesh_setWeights(long p, SXRNodeMesh o, long w, SXRFloatArrayProperty wp, float[] v) {
    FloatBuffer f = g(w, "buf", direct(0)).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
    for (int i = 0; i < Math.min(v.length, f.capacity()); i++) f.put(i, v[i]);
    redraw(o);
  }
  static void SXRNodeText_enableTrimSpaces(long p, SXRNodeText o, boolean v) { s(p, "trim", v); }
  static boolean SXRNodeText_isTrimSpacesEnabled(long p, SXRNodeText o) { return g(p, "trim", false); }
  static float SXRNodeText_getLineSpacingAdd(long p, SXRNodeText o) { return g(p, "spacingAdd", 0f); }
  static float SXRNodeText_getLineSpacingMult(long p, SXRNodeText o) { return g(p, "spacingMult", 1f); }
  static void SXRNodeText_setLineSpacing(long p, SXRNodeText o, float add, float mult) { s(p, "spacingAdd", add); s(p, "spacingMult", mult); }
  static int SXRNodeText_getMaxLinesCount(long p, SXRNodeText o) { return g(p, "maxLines", 0); }
  static void SXRNodeText_setMaxLinesCount(long p, SXRNodeText o, int v) { s(p, "maxLines", v); }
  static float SXRNodeText_getPageHeight(long p, SXRNodeText o) { return g(p, "pageHeight", 0f); }
  static void SXRNodeText_setPageHeight(long p, SXRNodeText o, float v) { s(p, "pageHeight", v); }
  static int SXRNodeText_getShadowColor(long p, SXRNodeText o) { return g(p, "shadowColor", 0); }
  static void SXRNodeText_setShadowColor(long p, SXRNodeText o, int v) { s(p, "shadowColor", v); }
  static SXRVector2f SXRNodeText_getShadowOffset(long p, SXRNodeText o) { float[] v = g(p, "shadowOffset", new float[2]); return new SXRVector2f(v[0], v[1]); }
  static void SXRNodeText_setShadowOffset(long p, SXRNodeText o, float x, float y) { s(p, "shadowOffset", new float[] {x, y}); }
  static float SXRNodeText_getShadowRadius(long p, SXRNodeText o) { return g(p, "shadowRadius", 0f); }
  static void SXRNodeText_setShadowRadius(long p, SXRNodeText o, float v) { s(p, "shadowRadius", v); }
  static float SXRNodeText_getShadowThickness(long p, SXRNodeText o) { return g(p, "shadowThickness", 0f); }
  static void SXRNodeText_setShadowThickness(long p, SXRNodeText o, float v) { s(p, "shadowThickness", v); }
  static SXRVector2f SXRNodeText_getSize(long p, SXRNodeText o) { float[] v = g(p, "size", new float[2]); return new SXRVector2f(v[0], v[1]); }
  static void SXRNodeText_setSize(long p, SXRNodeText o, float w, float h) { s(p, "size", new float[] {w, h}); s(p, "bbox", new float[] {0, 0, 0, w, h, 0}); }
  static String SXRNodeText_getText(long p, SXRNodeText o) { return g(p, "text", ""); }
  static void SXRNodeText_setText(long p, SXRNodeText o, String v) { s(p, "text", v == null ? "" : v); }
  static int SXRNodeText_getTextGravity(long p, SXRNodeText o) { return g(p, "gravity", 0); }
  static void SXRNodeText_setTextGravity(long p, SXRNodeText o, int v) { s(p, "gravity", v); }
  static float SXRNodeText_getTextSize(long p, SXRNodeText o) { return g(p, "textSize", 0f); }
  static void SXRNodeText_setTextSize(long p, SXRNodeText o, float v) { s(p, "textSize", v); }
  static long SXRNodeText_getTypeface(long p, SXRNodeText o) { return g(p, "typeface", 0L); }
  // Empty in this stub, so the text color is not stored and has no effect, unlike the native text
  // node, which applies it.
  static void SXRNodeText_setTypeface(long p, SXRNodeText o, long t, SXRTypeface tf) { s(p, "typeface", t); }
  static void SXRNodeText_setColor(long p, SXRNodeText o, int v) {}

  // ---- materials, post effects ----
  static final AtomicLong MATERIAL_IDS = new AtomicLong();
  static long new_SXRMaterialNative(String name) { return alloc("name", name, "id", (int) MATERIAL_IDS.incrementAndGet()); }
  static void delete_SXRMaterialNative(long p) { del(p); }
  static long SXRMaterialNative_getHandle(long p, SXRMaterialNative o) { return p; }
  static int SXRMaterialNative_getId(long p, SXRMaterialNative o) { return g(p, "id", 0); }
  static void SXRMaterialNative_setProperty(long p, SXRMaterialNative o, String name, long prop, SXRProperty v) { props(p).put(name, prop); }
  static void SXRMaterialNative_removeProperty(long p, SXRMaterialNative o, String name) { props(p).remove(name); }
  static long new_SXRPostEffect() { return alloc(); }
  static void delete_SXRPostEffect(long p) { del(p); }
  static long SXRPostEffect_getHandle(long p, SXRPostEffect o) { return p; }
  static SXRVector2f SXRPostEffect_getViewportPosition(long p, SXRPostEffect o) { float[] v = g(p, "vp", new float[4]); return new SXRVector2f(v[0], v[1]); }
  static SXRVector2f SXRPostEffect_getViewportSize(long p, SXRPostEffect o) { float[] v = g(p, "vp", new float[4]); return new SXRVector2f(v[2], v[3]); }
  static void SXRPostEffect_resetViewport(long p, SXRPostEffect o) { s(p, "vp", null); }
  static void SXRPostEffect_setViewport(long p, SXRPostEffect o, float x, float y, float w, float h) { s(p, "vp", new float[] {x, y, w, h}); }
  // The material and render target of a post effect are ignored here, so no effect pass is ever
  // run; the native library draws the effect with them.
  static void SXRPostEffect_setMaterial(long p, SXRPostEffect o, long m, SXRMaterialNative mat) {}
  static void SXRPostEffect_setRenderTarget(long p, SXRPostEffect o, long t, SXRRenderTarget target) {}

  // ---- render targets ----
  static long new_SXRRenderTargetTexture() { return alloc(); }
  static void SXRRenderTargetTexture_attachRenderBuffer(long p, SXRRenderTargetTexture o, int slot, long b, SXRRenderBuffer rb) { attach(p, slot, b); }
  static void SXRRenderTargetTexture_attachTexture2D(long p, SXRRenderTargetTexture o, int slot, long t, SXRTexture2DAttachmentProperty tex, int level) { attach(p, slot, t); }
  static void SXRRenderTargetTexture_attachTextureCube(long p, SXRRenderTargetTexture o, int slot, long t, SXRTextureCubeAttachmentProperty tex, int face, int level) { attach(p, slot, t); }
  static void attach(long p, int slot, long t) {
    props(p).put(String.valueOf(slot), t);
    int w = g(t, "w", 0), h = g(t, "h", 0);
    if (w > 0 && g(p, "w", 0) == 0) { s(p, "w", w); s(p, "h", h); }
  }
  static void SXRRenderTargetTexture_detach(long p, SXRRenderTargetTexture o, int slot) { props(p).remove(String.valueOf(slot)); }
  static int SXRRenderTargetTexture_getAntiAliasingType(long p, SXRRenderTargetTexture o) { return g(p, "aa", 0); }
  static void SXRRenderTargetTexture_setAntiAliasingType(long p, SXRRenderTargetTexture o, int v) { s(p, "aa", v); }
  static SXRRenderTargetTexture.Attachment[] SXRRenderTargetTexture_getAttachments(long p, SXRRenderTargetTexture o) {
    List<SXRRenderTargetTexture.Attachment> r = new ArrayList<>();
    for (SXRRenderTargetTexture.Attachment a : SXRRenderTargetTexture.Attachment.values()) if (props(p).containsKey(String.valueOf(a.ordinal()))) r.add(a);
    return r.toArray(new SXRRenderTargetTexture.Attachment[0]);
  }
  static int SXRRenderTargetTexture_getHeight(long p, SXRRenderTargetTexture o) { return g(p, "h", 0); }
  static int SXRRenderTargetTexture_getWidth(long p, SXRRenderTargetTexture o) { return g(p, "w", 0); }
  static void SXRRenderTargetTexture_setResolution(long p, SXRRenderTargetTexture o, int w, int h) { s(p, "w", w); s(p, "h", h); }
  static void SXRRenderTargetTexture_setFrameStreamListener(long p, SXRRenderTargetTexture o, int slot, int format, int type, long l, SXRFrameStreamListenerBase listener) {}

  // ---- textures ----
  static long new_SXRTexture2DAttachmentProperty(boolean b, int w, int h, int f, int t, int min, int mag, int wrap) { return alloc("w", w, "h", h); }
  // These getters return the null handle 0 in this stub, where the native attachment returns the
  // camera matrices it was rendered with.
  static long SXRTexture2DAttachmentProperty_getCameraProjection(long p, SXRTexture2DAttachmentProperty o) { return 0; }
  static long SXRTexture2DAttachmentProperty_getCameraView(long p, SXRTexture2DAttachmentProperty o) { return 0; }
  static long SXRTexture2DAttachmentProperty_getCameraWorld(long p, SXRTexture2DAttachmentProperty o) { return 0; }
  static long new_SXRTextureCubeAttachmentProperty(boolean b, int w, int h, int f, int t, int min, int mag, int wrap, int x) { return alloc("w", w, "h", h); }
  static long SXRTextureCubeAttachmentProperty_getCameraProjection(long p, SXRTextureCubeAttachmentProperty o) { return 0; }
  static long SXRTextureCubeAttachmentProperty_getCameraView(long p, SXRTextureCubeAttachmentProperty o) { return 0; }
  static long SXRTextureCubeAttachmentProperty_getCameraWorld(long p, SXRTextureCubeAttachmentProperty o) { return 0; }
  static long new_SXRTexture2DDirectProperty__SWIG_0(int w, int h, int format, int type) { return alloc("w", w, "h", h, "stride", w * 4, "buf", direct(w * h * 4)); }
  static long new_SXRTexture2DDirectProperty__SWIG_1(int w, int h, int format, int type, int min, int mag, int wrapS, int wrapT) { return alloc("w", w, "h", h, "stride", w * 4, "buf", direct(w * h * 4)); }
  static long SXRTexture2DDirectProperty_getBuffer__SWIG_0(long p, SXRTexture2DDirectProperty o) { return alloc("buf", g(p, "buf", direct(0))); }
  static int SXRTexture2DDirectProperty_getStride(long p, SXRTexture2DDirectProperty o) { return g(p, "stride", 0); }
  static void SXRTexture2DDirectProperty_fillAsYV12(long p, SXRTexture2DDirectProperty o, long y, SXRDataReaderBase yr, long u, SXRDataReaderBase ur, long v, SXRDataReaderBase vr) {}
  static long new_SXRTexture2DExternalProperty__SWIG_0(String name) { return alloc(); }
  static long new_SXRTexture2DExternalProperty__SWIG_1(String name, boolean a) { return alloc(); }
  static long new_SXRTexture2DExternalProperty__SWIG_2(String name, boolean a, boolean b) { return alloc(); }
  static void SXRTexture2DExternalProperty_setUpdater(long p, SXRTexture2DExternalProperty o, long updater) {
    SXRSurfaceRendererBase renderer = g(updater, "self", null);
    s(p, "updater", renderer);
    int id = g(p, "textureId", 0) != 0 ? g(p, "textureId", 0) : TEXTURE_IDS.incrementAndGet();
    s(p, "textureId", id);
    if (renderer != null) post(() -> renderer.onCreateTexture(id), 0);
  }
  static void SXRTexture2DExternalProperty_textureUpdated(long p, SXRTexture2DExternalProperty o) {}
  static void SXRTexture2DExternalProperty_updateTextureMatrix(long p, SXRTexture2DExternalProperty o, SXRMatrix4f m) {}
  static long new_SXRTexture2DExternalPropertyWeakRef(long t, SXRTexture2DExternalProperty tex) { return alloc("tex", t); }
  static void delete_SXRTexture2DExternalPropertyWeakRef(long p) { del(p); }
  static boolean SXRTexture2DExternalPropertyWeakRef_textureUpdated(long p, SXRTexture2DExternalPropertyWeakRef o) {
    long t = g(p, "tex", 0L);
    if (!T.containsKey(t)) return false;
    return true;
  }
  static boolean SXRTexture2DExternalPropertyWeakRef_updateTextureMatrix(long p, SXRTexture2DExternalPropertyWeakRef o, SXRMatrix4f m) {
    long t = g(p, "tex", 0L);
    if (!T.containsKey(t)) return false;
    return true;
  }
  static long new_SXRTexture3DProperty__SWIG_0() { return alloc(); }
  static long new_SXRTexture3DProperty__SWIG_1(int w, int h, int d) { return alloc("w", w, "h", h, "d", d); }
  // Empty in this stub, so the patch bitmap is never uploaded and the texture keeps only its size,
  // unlike the native library, which writes the patch into the texture.
  static void SXRTexture3DProperty_addPatch(long p, SXRTexture3DProperty o, Bitmap b, int x, int y, int z, int level, boolean mip) {}
  static int SXRTexture3DProperty_getDepth(long p, SXRTexture3DProperty o) { return g(p, "d", 0); }
  static int SXRTexture3DProperty_getHeight(long p, SXRTexture3DProperty o) { return g(p, "h", 0); }
  static int SXRTexture3DProperty_getWidth(long p, SXRTexture3DProperty o) { return g(p, "w", 0); }
  static boolean SXRTexture3DProperty_isGenerateMipmapsEnabled(long p, SXRTexture3DProperty o) { return g(p, "mip", false); }
  static void SXRTexture3DProperty_setGenerateMipmapsEnabled(long p, SXRTexture3DProperty o, boolean v) { s(p, "mip", v); }
  static void SXRTexture3DProperty_setBitmap(long p, SXRTexture3DProperty o, Bitmap b, int depth, boolean mip, int level) {
    s(p, "w", b.getWidth()); s(p, "h", b.getHeight() / Math.max(depth, 1)); s(p, "d", depth); s(p, "mip", mip);
  }
  static void SXRTexture3DProperty_setWrapType(long p, SXRTexture3DProperty o, int s, int t, int r) { s(p, "wrapS", s); s(p, "wrapT", t); s(p, "wrapR", r); }
  static void delete_SXRTextureBuffer(long p) { del(p); }
  static void SXRTextureBuffer_close(long p, SXRTextureBuffer o) { s(p, "buf", null); }
  static ByteBuffer SXRTextureBuffer_getBuffer(long p, SXRTextureBuffer o) { return g(p, "buf", null); }
  static boolean SXRTextureBuffer_isEmpty(long p, SXRTextureBuffer o) { return g(p, "buf") == null; }

  // ---- image decoding: sizes are kept, pixels are not ----
  static Bitmap SXRImageLoaderFactory_decodeBitmap(InputStream in, int type) { return BitmapFactory.decodeStream(in); }
  static long bitmapTexture(Bitmap b) { return alloc("w", b.getWidth(), "h", b.getHeight()); }
  static SXRBitmapTexture2DProperty SXRImageLoaderFactory_decodeTexture(InputStream in, int type) {
    Bitmap b = BitmapFactory.decodeStream(in);
    return b == null ? null : new SXRBitmapTexture2DProperty(bitmapTexture(b), true);
  }
  static boolean SXRImageLoaderFactory_decodeAndSet(InputStream in, int type, long p, SXRBitmapTexture2DProperty o, int level) {
    Bitmap b = BitmapFactory.decodeStream(in);
    if (b == null) return false;
    s(p, "w", b.getWidth()); s(p, "h", b.getHeight());
    return true;
  }
  static SXRCubeMapTextureProperty SXRImageLoaderFactory_decodeCubemap(InputStream in, int type) {
    Bitmap b = BitmapFactory.decodeStream(in);
    if (b == null) return null;
    return new SXRCubeMapTextureProperty(alloc(), true);
  }
  static SXRTexture3DProperty SXRImageLoaderFactory_decodeTexture3D(InputStream in, int depth, int type) {
    Bitmap b = BitmapFactory.decodeStream(in);
    return b == null ? null : new SXRTexture3DProperty(alloc("w", b.getWidth(), "h", b.getHeight() / Math.max(depth, 1), "d", depth), true);
  }

  // ---- skins ----
  static long new_SXRSkin(SXRNode[] skeleton, SXRMatrix4f[] bindPoses) { return alloc("skeleton", skeleton == null ? new SXRNode[0] : skeleton.clone(), "poses", copyPoses(bindPoses)); }
  static SXRMatrix4f[] copyPoses(SXRMatrix4f[] m) {
    if (m == null) return new SXRMatrix4f[0];
    SXRMatrix4f[] r = new SXRMatrix4f[m.length];
    for (int i = 0; i < m.length; i++) r[i] = new SXRMatrix4f(arr(m[i]));
    return r;
  }
  static void delete_SXRSkin(long p) { del(p); }
  static long SXRSkin_clone(long p, SXRSkin o) { return new_SXRSkin(g(p, "skeleton", new SXRNode[0]), g(p, "poses", new SXRMatrix4f[0])); }
  static SXRMatrix4f[] SXRSkin_getBindPoses(long p, SXRSkin o) { return copyPoses(g(p, "poses", new SXRMatrix4f[0])); }
  static SXRNode[] SXRSkin_getSkeleton(long p, SXRSkin o) { return g(p, "skeleton", new SXRNode[0]).clone(); }
  static void SXRSkin_setBindPoses(long p, SXRSkin o, SXRMatrix4f[] m) { s(p, "poses", copyPoses(m)); }
  static void SXRSkin_setSkeleton(long p, SXRSkin o, SXRNode[] n) { s(p, "skeleton", n == null ? new SXRNode[0] : n.clone()); }

  // ---- scene import (glTF through the served reader) ----
  static long new_SXRSceneImporter(long rp, SXRSceneResourceProviderBase provider, long lp, SXRSceneParserListenerBase listener, long flags) {
    return alloc("provider", provider, "listener", listener, "flags", flags);
  }
  static void delete_SXRSceneImporter(long p) { del(p); }
  static void SXRSceneImporter_load(long p, SXRSceneImporter o, String path) {
    SXRGltfImport.load(g(p, "provider", null), g(p, "listener", null), path, g(p, "flags", 0L));
  }

  // ---- glTF export model ----
  static final int LIGHT_RECEIVER = 1, SHADOW_RECEIVER = 2, SHADOW_CASTER = 4;
  static int SXRGlTFModel_LIGHT_RECEIVER_get() { return LIGHT_RECEIVER; }
  static int SXRGlTFModel_SHADOW_RECEIVER_get() { return SHADOW_RECEIVER; }
  static int SXRGlTFModel_SHADOW_CASTER_get() { return SHADOW_CASTER; }
  static int SXRGlTFModel_DEFAULT_NODE_FLAGS_get() { return LIGHT_RECEIVER | SHADOW_RECEIVER | SHADOW_CASTER; }
  static SXRGltfExport model(long p) { return g(p, "model", null); }
  static long nativeOf(long geometry) { long n = g(geometry, "native", 0L); return n != 0 ? n : geometry; }
  static long new_SXRGlTFModel(String generator, String copyright, String extensions, String extras, boolean draco, boolean skipMorphed) {
    return alloc("model", new SXRGltfExport(generator, copyright, extensions, extras));
  }
  static void delete_SXRGlTFModel(long p) { del(p); }
  static int SXRGlTFModel_addAnimation(long p, SXRGlTFModel o, String name) { return model(p).animation(name); }
  static int SXRGlTFModel_addCamera(long p, SXRGlTFModel o, String name, SXRMatrix4f projection, String ext, String extras) { return model(p).camera(name, arr(projection), ext, extras); }
  static void SXRGlTFModel_addChannel__SWIG_0(long p, SXRGlTFModel o, int anim, int node, long a, SXRVector2fAnimation v) { model(p).channel(anim, node, a); }
  static void SXRGlTFModel_addChannel__SWIG_1(long p, SXRGlTFModel o, int anim, int node, long a, SXRVector3fAnimation v) { model(p).channel(anim, node, a); }
  static void SXRGlTFModel_addChannel__SWIG_2(long p, SXRGlTFModel o, int anim, int node, long a, SXRVector4fAnimation v) { model(p).channel(anim, node, a); }
  static void SXRGlTFModel_addChannel__SWIG_3(long p, SXRGlTFModel o, int anim, int node, long a, SXRQuaternionAnimation v) { model(p).channel(anim, node, a); }
  static void SXRGlTFModel_addChannel__SWIG_4(long p, SXRGlTFModel o, int anim, int node, long a, SXRFloatArrayAnimation v) { model(p).channel(anim, node, a); }
  static void SXRGlTFModel_addChannel__SWIG_5(long p, SXRGlTFModel o, int anim, int node, long a, SXRFloatAnimation v) { model(p).channel(anim, node, a); }
  // glTF has no material animation channels; these are not written
  static void SXRGlTFModel_addMaterialAnimationChannel__SWIG_0(long p, SXRGlTFModel o, int anim, int m, long a, SXRVector2fAnimation v) {}
  static void SXRGlTFModel_addMaterialAnimationChannel__SWIG_1(long p, SXRGlTFModel o, int anim, int m, long a, SXRVector3fAnimation v) {}
  static void SXRGlTFModel_addMaterialAnimationChannel__SWIG_2(long p, SXRGlTFModel o, int anim, int m, long a, SXRVector4fAnimation v) {}
  static void SXRGlTFModel_addMaterialAnimationChannel__SWIG_3(long p, SXRGlTFModel o, int anim, int m, long a, SXRQuaternionAnimation v) {}
  static void SXRGlTFModel_addMaterialAnimationChannel__SWIG_4(long p, SXRGlTFModel o, int anim, int m, long a, SXRFloatArrayAnimation v) {}
  static void SXRGlTFModel_addMaterialAnimationChannel__SWIG_5(long p, SXRGlTFModel o, int anim, int m, long a, SXRFloatAnimation v) {}
  static void SXRGlTFModel_addChildNode(long p, SXRGlTFModel o, int parent, int child) { model(p).child(parent, child); }
  static int SXRGlTFModel_addExternalTexture__SWIG_0(long p, SXRGlTFModel o, String name, String uri, int min, int mag, int wrapS, int wrapT, String ext, String extras) {
    return model(p).texture(name, uri, min, mag, wrapS, wrapT, ext, extras);
  }
  static int SXRGlTFModel_addExternalTexture__SWIG_1(long p, SXRGlTFModel o, String name, String uri, long t, SXRTextureProperty tex, String ext, String extras) {
    return model(p).texture(name, uri, g(t, "min", SXRTexture.FilterType.LinearMipmapLinear.ordinal()), g(t, "mag", SXRTexture.FilterType.Linear.ordinal()),
        g(t, "wrapS", SXRTexture.WrapType.Repeat.ordinal()), g(t, "wrapT", SXRTexture.WrapType.Repeat.ordinal()), ext, extras);
  }
  static void SXRGlTFModel_addJoints(long p, SXRGlTFModel o, int skin, int[] joints) { model(p).joints(skin, joints); }
  static int SXRGlTFModel_addMaterial__SWIG_0(long p, SXRGlTFModel o, String name, SXRGlTFExporter.MaterialMetallicRoughness m, String ext, String extras) {
    return model(p).material(name, m.mBaseColorFactor, m.mMetallicFactor, m.mRoughnessFactor, m.mBaseColorTexture, m.mBaseColorTextureCoord,
        m.mMetallicRougnessTexture, m.mMetallicRougnessTextureCoord, false, ext, extras);
  }
  static int SXRGlTFModel_addMaterial__SWIG_1(long p, SXRGlTFModel o, String name, SXRGlTFExporter.MaterialUnlit m, String ext, String extras) {
    return model(p).material(name, m.mBaseColorFactor, m.mSubstMaterialMetallicFactor, m.mSubstMaterialRoughnessFactor, m.mBaseColorTexture, m.mBaseColorTextureCoord,
        m.mSubstMaterialMetallicRougnessTexture, m.mSubstMaterialMetallicRougnessTextureCoord, true, ext, extras);
  }
  static int SXRGlTFModel_addMesh(long p, SXRGlTFModel o, String name, long geometry, SXRGeometry g, int material, String ext, String extras) {
    return model(p).mesh(name, nativeOf(geometry), null, null, null, material, ext, extras);
  }
  static int SXRGlTFModel_addMorpher(long p, SXRGlTFModel o, String name, long base, SXRGeometryNative b, SXRGeometryNative[] targets, float[] weights, String[] names, int material, boolean sparse, String ext, String extras) {
    long[] t = new long[targets.length];
    for (int i = 0; i < t.length; i++) t[i] = targets[i].swigCPtr;
    return model(p).mesh(name, base, t, weights, names, material, ext, extras);
  }
  static int SXRGlTFModel_addCPUMorpher(long p, SXRGlTFModel o, String name, long geometry, SXRGeometry g, float[] weights, String[] names, int material, boolean sparse, String ext, String extras) {
    // the generator's own geometry holds the morphed result; the base is written with the targets
    return model(p).mesh(name, g(geometry, "base", nativeOf(geometry)), g(geometry, "targets", new long[0]), weights, names, material, ext, extras);
  }
  // The flags argument is dropped, so light and shadow settings never reach the written node.
  static int SXRGlTFModel_addNode(long p, SXRGlTFModel o, String name, SXRMatrix4f matrix, int mesh, int skin, int camera, long flags, String ext, String extras) {
    return model(p).node(name, arr(matrix), mesh, skin, camera, ext, extras);
  }
  static void SXRGlTFModel_addScene(long p, SXRGlTFModel o, int root) { model(p).scene(root); }
  static int SXRGlTFModel_addSkin(long p, SXRGlTFModel o, String name, long skin, SXRSkin s) { return model(p).skin(name, g(skin, "poses", new SXRMatrix4f[0])); }
  static void SXRGlTFModel_save(long p, SXRGlTFModel o, String path, int storage) { model(p).save(path, storage); }

  // ---- members of the wrappers added with this stand-in ----
  static long new_SXRDataReaderBase() { return alloc(); }
  static void delete_SXRDataReaderBase(long p) { del(p); }
  static void SXRDataReaderBase_director_connect(SXRDataReaderBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRValueInterpolatorNative() { return alloc(); }
  static void delete_SXRValueInterpolatorNative(long p) { del(p); }
  static void SXRValueInterpolatorNative_director_connect(SXRValueInterpolatorNative self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRGraphicBufferScreenshotListenerBase() { return alloc(); }
  static void delete_SXRGraphicBufferScreenshotListenerBase(long p) { del(p); }
  static void SXRGraphicBufferScreenshotListenerBase_director_connect(SXRGraphicBufferScreenshotListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRPropertyScreenshotListenerBase() { return alloc(); }
  static void delete_SXRPropertyScreenshotListenerBase(long p) { del(p); }
  static void SXRPropertyScreenshotListenerBase_director_connect(SXRPropertyScreenshotListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRSurfaceChangesDrawnListenerBase() { return alloc(); }
  static void delete_SXRSurfaceChangesDrawnListenerBase(long p) { del(p); }
  static void SXRSurfaceChangesDrawnListenerBase_director_connect(SXRSurfaceChangesDrawnListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRSurfaceListenerBase() { return alloc(); }
  static void delete_SXRSurfaceListenerBase(long p) { del(p); }
  static void SXRSurfaceListenerBase_director_connect(SXRSurfaceListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRSurfaceRendererBase() { return alloc(); }
  static void delete_SXRSurfaceRendererBase(long p) { del(p); }
  static void SXRSurfaceRendererBase_director_connect(SXRSurfaceRendererBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static long new_SXRTraceRayListenerBase() { return alloc(); }
  static void delete_SXRTraceRayListenerBase(long p) { del(p); }
  static void SXRTraceRayListenerBase_director_connect(SXRTraceRayListenerBase self, long p, boolean own, boolean weak) { s(p, "self", self); }
  static void delete_SXRTypeface(long p) { del(p); }
  static void delete_SXRRenderTarget(long p) { del(p); }
  static long new_SXRRenderTargetScreen() { return alloc(); }
  static long new_SXRRenderBuffer(int format) { return alloc(); }
  static void delete_SXRRenderBuffer(long p) { del(p); }
  static long new_SXRVertexBuffer(int vertices, int components, int usage) { return alloc("buf", direct(vertices * components * 4), "comps", components); }
  static void SXRArrayProperty_invalidate(long p, SXRArrayProperty o) {}
  static long new_SXRVector3fProperty(float x, float y, float z) { return alloc("v", new float[] {x, y, z}); }
  static SXRVector3f SXRVector3fProperty_get(long p, SXRVector3fProperty o) { float[] v = g(p, "v", ZERO3); return new SXRVector3f(v[0], v[1], v[2]); }
  static void SXRVector3fProperty_set(long p, SXRVector3fProperty o, float x, float y, float z) { s(p, "v", new float[] {x, y, z}); }
  static long new_SXRVector4fProperty(float x, float y, float z, float w) { return alloc("v", f4(x, y, z, w)); }
  static SXRVector4f SXRVector4fProperty_get(long p, SXRVector4fProperty o) { float[] v = g(p, "v", f4(0, 0, 0, 0)); return new SXRVector4f(v[0], v[1], v[2], v[3]); }
  static void SXRVector4fProperty_set(long p, SXRVector4fProperty o, float x, float y, float z, float w) { s(p, "v", f4(x, y, z, w)); }
  static void SXRGeometryNative_setPrimitiveType(long p, SXRGeometryNative o, int type) { s(p, "prim", type); }

  // ---- geometry generators: a generator points at the native geometry it draws ----
  static long SXRGeometryGeneratorFactory_createStaticGeometryGenerator(long geometry, SXRGeometryNative g) { return alloc("native", geometry); }
  static long SXRGeometryGeneratorFactory_createMorphGeometryGenerator(long base, SXRGeometryNative b, SXRGeometryNative[] targets, boolean relative) {
    long[] t = new long[targets.length];
    for (int i = 0; i < t.length; i++) t[i] = targets[i].swigCPtr;
    return alloc("native", SXRGeometryNative_clone(base, b), "base", base, "targets", t, "relative", relative);
  }
  static long SXRGeometryGeneratorFactory_getBaseGeometry(long generator, SXRGeometryDynamic g) { return g(generator, "native", 0L); }
  static long SXRGeometryGeneratorFactory_createNinePatchGeometryGenerator(int w, int h, byte[] chunk) { return alloc("bbox", new float[] {0, 0, 0, w, h, 0}); }

  // ---- texture properties ----
  static long new_SXRBitmapTexture2DProperty(int wrapS, int wrapT) { return alloc("wrapS", wrapS, "wrapT", wrapT); }
  static int SXRBitmapTexture2DProperty_getWidth(long p, SXRBitmapTexture2DProperty o) { return g(p, "w", 0); }
  static int SXRBitmapTexture2DProperty_getHeight(long p, SXRBitmapTexture2DProperty o) { return g(p, "h", 0); }
  static int SXRBitmapTexture2DProperty_getNumMipmaps(long p, SXRBitmapTexture2DProperty o) { return g(p, "mips", 1); }
  static void SXRBitmapTexture2DProperty_setNumMipmaps(long p, SXRBitmapTexture2DProperty o, int n) { s(p, "mips", n); }
  static void SXRBitmapTexture2DProperty_setBitmap(long p, SXRBitmapTexture2DProperty o, Bitmap b, boolean mipmaps, int level) {
    if (level == 0) { s(p, "w", b.getWidth()); s(p, "h", b.getHeight()); }
    s(p, "mip", mipmaps);
  }
  static void SXRBitmapTexture2DProperty_addPatch(long p, SXRBitmapTexture2DProperty o, Bitmap b, int level, int face, android.graphics.Rect r, boolean mip) {}
  static long new_SXRCubeMapTextureProperty(int min, int mag, int wrapS, int wrapT, int wrapR) { return alloc("min", min, "mag", mag, "wrapS", wrapS, "wrapT", wrapT, "wrapR", wrapR); }
  static void SXRCubeMapTextureProperty_setBitmaps__SWIG_0(long p, SXRCubeMapTextureProperty o, Bitmap a, Bitmap b, Bitmap c, Bitmap d, Bitmap e, Bitmap f, boolean mip) {}
  static void SXRCubeMapTextureProperty_setBitmaps__SWIG_1(long p, SXRCubeMapTextureProperty o, Bitmap b, int w, int h, boolean mip) {}
  static void SXRCubeMapTextureProperty_setTextures(long p, SXRCubeMapTextureProperty o, long a, SXRBitmapTexture2DProperty ap, long b, SXRBitmapTexture2DProperty bp,
      long c, SXRBitmapTexture2DProperty cp, long d, SXRBitmapTexture2DProperty dp, long e, SXRBitmapTexture2DProperty ep, long f, SXRBitmapTexture2DProperty fp) {}
  /** The engine makes the SurfaceTexture on its thread; here it is made (detached, no GL) on the main looper. */
  static long new_SXRSurfaceTextureProperty(SXRSurfaceTextureProperty.SurfaceTextureCallback callback, String uniform) {
    long p = alloc("callback", callback, "name", uniform);
    post(() -> {
      if (!T.containsKey(p)) return;
      android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(false);
      s(p, "surfaceTexture", texture);
      callback.onSurfaceTextureAvailable(texture);
    }, 0);
    return p;
  }
  static final java.util.concurrent.atomic.AtomicInteger TEXTURE_IDS = new java.util.concurrent.atomic.AtomicInteger();
  static SXRVector4f SXRTextureProperty_getBorderColor(long p, SXRTextureProperty o) { float[] c = g(p, "border", f4(0, 0, 0, 0)); return new SXRVector4f(c[0], c[1], c[2], c[3]); }
  static void SXRTextureProperty_setBorderColor__SWIG_0(long p, SXRTextureProperty o, SXRVector4f c) { s(p, "border", f4(c.x, c.y, c.z, c.w)); }
  static void SXRTextureProperty_setBorderColor__SWIG_1(long p, SXRTextureProperty o, int argb) { s(p, "border", colorOf(argb)); }
  static int SXRTextureProperty_getMagFilter(long p, SXRTextureProperty o) { return g(p, "mag", SXRTexture.FilterType.Linear.ordinal()); }
  static int SXRTextureProperty_getMinFilter(long p, SXRTextureProperty o) { return g(p, "min", SXRTexture.FilterType.Linear.ordinal()); }
  static void SXRTextureProperty_setMagFilter(long p, SXRTextureProperty o, int v) { s(p, "mag", v); }
  static void SXRTextureProperty_setMinFilter(long p, SXRTextureProperty o, int v) { s(p, "min", v); }
  static int SXRTextureProperty_getWrapR(long p, SXRTextureProperty o) { return g(p, "wrapR", SXRTexture.WrapType.Repeat.ordinal()); }
  static int SXRTextureProperty_getWrapS(long p, SXRTextureProperty o) { return g(p, "wrapS", SXRTexture.WrapType.Repeat.ordinal()); }
  static int SXRTextureProperty_getWrapT(long p, SXRTextureProperty o) { return g(p, "wrapT", SXRTexture.WrapType.Repeat.ordinal()); }
  static void SXRTextureProperty_setWrapType(long p, SXRTextureProperty o, int s, int t) { s(p, "wrapS", s); s(p, "wrapT", t); }
  static boolean SXRTextureProperty_isGenerateMipmapsEnabled(long p, SXRTextureProperty o) { return g(p, "mip", false); }
  static void SXRTextureProperty_setGenerateMipmapsEnabled(long p, SXRTextureProperty o, boolean v) { s(p, "mip", v); }
  static void SXRTextureProperty_setLinearColor(long p, SXRTextureProperty o, boolean v) {}

  // ---- lights with shadows ----
  static long new_SXRNodeDirectionalLight() { return alloc("color", f4(1, 1, 1, 1), "intensity", 1f); }
  static SXRVector2f SXRNodeDirectLight_getShadowMapResolution(long p, SXRNodeDirectLight o) { float[] v = g(p, "shadowRes", new float[] {1024, 1024}); return new SXRVector2f(v[0], v[1]); }
  static void SXRNodeDirectLight_setShadowMapResolution(long p, SXRNodeDirectLight o, float w, float h) { s(p, "shadowRes", new float[] {w, h}); }
  static float SXRNodeDirectLight_getShadowStrength(long p, SXRNodeDirectLight o) { return g(p, "shadowStrength", 1f); }
  static void SXRNodeDirectLight_setShadowStrength(long p, SXRNodeDirectLight o, float v) { s(p, "shadowStrength", v); }

  // ---- cameras: projection kept with its perspective parameters, viewport, passes ----
  static long new_SXRNodeCamera(boolean attached) { return newCamera(); }
  static long new_SXRNodeCameraDefault() { return newCamera(); }
  static long newCamera() {
    long p = alloc("fovY", (float) Math.toRadians(45), "aspect", 1f, "zNear", 0.1f, "zFar", 1000f, "clear", true, "clearDepth", true, "culling", true);
    perspective(p);
    return p;
  }
  static void perspective(long p) {
    float f = 1 / (float) Math.tan(g(p, "fovY", 1f) / 2), n = g(p, "zNear", 0.1f), far = g(p, "zFar", 1000f);
    float[] m = new float[16];
    m[0] = f / g(p, "aspect", 1f); m[5] = f; m[10] = (far + n) / (n - far); m[11] = -1; m[14] = 2 * far * n / (n - far);
    s(p, "proj", m);
  }
  static void SXRNodeCamera_setProjection(long p, SXRNodeCamera o, SXRMatrix4f projection) {
    float[] m = arr(projection);
    s(p, "proj", m);
    if (m[11] != 0 && m[5] != 0 && m[0] != 0) {
      s(p, "fovY", 2 * (float) Math.atan(1 / m[5])); s(p, "aspect", m[5] / m[0]);
      s(p, "zNear", m[14] / (m[10] - 1)); s(p, "zFar", m[14] / (m[10] + 1));
    }
  }
  static SXRMatrix4f SXRNodeCamera_getProjection(long p, SXRNodeCamera o) { return new SXRMatrix4f(g(p, "proj", ident()).clone()); }
  static float SXRNodeCamera_getFovY(long p, SXRNodeCamera o) { return g(p, "fovY", 1f); }
  static float SXRNodeCamera_getAspect(long p, SXRNodeCamera o) { return g(p, "aspect", 1f); }
  static float SXRNodeCamera_getZNear(long p, SXRNodeCamera o) { return g(p, "zNear", 0.1f); }
  static float SXRNodeCamera_getZFar(long p, SXRNodeCamera o) { return g(p, "zFar", 1000f); }
  static void SXRNodeCamera_setFovY(long p, SXRNodeCamera o, float v) { s(p, "fovY", v); perspective(p); }
  static void SXRNodeCamera_setAspect(long p, SXRNodeCamera o, float v) { s(p, "aspect", v); perspective(p); }
  static void SXRNodeCamera_setZNear(long p, SXRNodeCamera o, float v) { s(p, "zNear", v); perspective(p); }
  static void SXRNodeCamera_setZFar(long p, SXRNodeCamera o, float v) { s(p, "zFar", v); perspective(p); }
  static void SXRNodeCamera_setViewport(long p, SXRNodeCamera o, float x, float y, float w, float h) { s(p, "viewport", new float[] {x, y, w, h}); }
  static SXRVector2f SXRNodeCamera_getViewportSize(long p, SXRNodeCamera o) { float[] v = g(p, "viewport", new float[] {0, 0, 1, 1}); return new SXRVector2f(v[2], v[3]); }
  static void SXRNodeCamera_setClearColor__SWIG_0(long p, SXRNodeCamera o, boolean on, int color) { s(p, "clear", on); s(p, "clearColor", color); }
  static void SXRNodeCamera_setClearColor__SWIG_1(long p, SXRNodeCamera o, int color) { s(p, "clearColor", color); }
  static int SXRNodeCamera_getClearColor(long p, SXRNodeCamera o) { return g(p, "clearColor", 0); }
  static void SXRNodeCamera_setClearColorEnabled(long p, SXRNodeCamera o, boolean v) { s(p, "clear", v); }
  static boolean SXRNodeCamera_isClearColorEnabled(long p, SXRNodeCamera o) { return g(p, "clear", true); }
  static void SXRNodeCamera_setClearDepth(long p, SXRNodeCamera o, boolean v) { s(p, "clearDepth", v); }
  static boolean SXRNodeCamera_isClearDepthEnabled(long p, SXRNodeCamera o) { return g(p, "clearDepth", true); }
  static void SXRNodeCamera_setClearStencil(long p, SXRNodeCamera o, boolean on, int v) { s(p, "clearStencil", v); }
  static int SXRNodeCamera_getClearStencil(long p, SXRNodeCamera o) { return g(p, "clearStencil", 0); }
  static void SXRNodeCamera_setRenderPassName(long p, SXRNodeCamera o, String v) { s(p, "pass", v); }
  static String SXRNodeCamera_getRenderPassName(long p, SXRNodeCamera o) { return g(p, "pass", null); }
  static void SXRNodeCamera_setRenderPassOrder(long p, SXRNodeCamera o, int v) { s(p, "passOrder", v); }
  static int SXRNodeCamera_getRenderPassOrder(long p, SXRNodeCamera o) { return g(p, "passOrder", 0); }
  static void SXRNodeCamera_setShadowPass(long p, SXRNodeCamera o, boolean v) { s(p, "shadowPass", v); }
  static boolean SXRNodeCamera_isShadowPassEnabled(long p, SXRNodeCamera o) { return g(p, "shadowPass", false); }
  static void SXRNodeCamera_setFrustumCulling(long p, SXRNodeCamera o, boolean v) { s(p, "culling", v); }
  static boolean SXRNodeCamera_isFrustumCullingEnabled(long p, SXRNodeCamera o) { return g(p, "culling", true); }
  // The calls from here to setRenderTarget are empty in this stub, so scissors, sorting,
  // activation and the render target have no effect; the native camera applies each of them when
  // it renders.
  static void SXRNodeCamera_setScissors(long p, SXRNodeCamera o, boolean v) {}
  static void SXRNodeCamera_setScissorsRect(long p, SXRNodeCamera o, float x, float y, float w, float h) {}
  static void SXRNodeCamera_setSortingMode(long p, SXRNodeCamera o, int v) {}
  static void SXRNodeCamera_activate(long p, SXRNodeCamera o) {}
  static void SXRNodeCamera_setRenderTarget(long p, SXRNodeCamera o, long t, SXRRenderTarget target) {}
  static void SXRNodeCamera_addPostEffect(long p, SXRNodeCamera o, long e, SXRPostEffect effect) { list(p, "effects").add(e); }
  static void SXRNodeCamera_removePostEffect(long p, SXRNodeCamera o, long e, SXRPostEffect effect) { list(p, "effects").remove((Object) e); }
  static void SXRNodeCamera_removeAllPostEffects(long p, SXRNodeCamera o) { list(p, "effects").clear(); }
  // The image-based lighting textures and intensities are ignored in this stub; the native camera
  // uses them to light the scene.
  static void SXRNodeCamera_setIBLBrdf(long p, SXRNodeCamera o, long t, SXRTextureProperty tex) {}
  static void SXRNodeCamera_setIBLDiffuse(long p, SXRNodeCamera o, long t, SXRTextureProperty tex) {}
  static void SXRNodeCamera_setIBLSpecular(long p, SXRNodeCamera o, long t, SXRTextureProperty tex) {}
  static void SXRNodeCamera_setIBLIntensity(long p, SXRNodeCamera o, float diffuse, float specular) {}
  /** World ray through viewport point (x, y) (y down): unprojects the near and far planes. */
  static SXRRay SXRNodeCamera_getRay(long p, SXRNodeCamera o, float x, float y) {
    float[] vp = g(p, "viewport", new float[] {0, 0, 1, 1});
    float nx = 2 * (x - vp[0]) / (vp[2] == 0 ? 1 : vp[2]) - 1, ny = 1 - 2 * (y - vp[1]) / (vp[3] == 0 ? 1 : vp[3]);
    float[] m = inv(mul(g(p, "proj", ident()), inv(world(o))));
    float[] a = unproject(m, nx, ny, -1), b = unproject(m, nx, ny, 1);
    return new SXRRay(new SXRVector3f(a[0], a[1], a[2]), new SXRVector3f(b[0] - a[0], b[1] - a[1], b[2] - a[2]));
  }
  static float[] unproject(float[] m, float x, float y, float z) {
    float w = m[3] * x + m[7] * y + m[11] * z + m[15];
    float[] r = point(m, x, y, z);
    return new float[] {r[0] / w, r[1] / w, r[2] / w};
  }
  static void SXRNodeCamera_makeScreenShot__SWIG_0(long p, SXRNodeCamera o, Bitmap bitmap, int l, int t, int r, int b, int flags, long mask, long h, SXRBitmapScreenshotListenerHolder holder) {
    if (holder != null) post(() -> holder.onCompleted(bitmap), 0);
  }
  static void SXRNodeCamera_makeScreenShot__SWIG_1(long p, SXRNodeCamera o, int w, int h, int l, int t, int r, int b, int flags, long mask, long hp, SXRPropertyScreenshotListenerHolder holder) {
    float[] vp = g(p, "viewport", new float[4]);
    long tex = screenshot(vp[2], vp[3], w, h, l, t, r, b);
    if (holder != null) post(() -> holder.onCompleted(tex), 0);
  }
  static long SXRNodeCamera_makeScreenShot__SWIG_2(long p, SXRNodeCamera o, int w, int h, int l, int t, int r, int b, int flags, long mask) {
    float[] vp = g(p, "viewport", new float[4]);
    return screenshot(vp[2], vp[3], w, h, l, t, r, b);
  }
}
