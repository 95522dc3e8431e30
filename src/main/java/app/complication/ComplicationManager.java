package app.complication;

import android.content.Context;

import app.complication.type.ComplicationType;
import app.complication.type.Corner;
import app.content.ContentManager;
import app.resources.mode.DisplayMode;
import app.widget.cover.WidgetCover;

import c.a0.d.i.a;
import c.a0.g.f_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The four corner complications of a face. Each corner holds at most one Complication, with the
 * id 101 + the corner's index (101 top left ... 104 bottom right). Complications are handed to
 * the listener once started; every change of what they show is reported to the ContentManager.
 */
public class ComplicationManager {
    public static final int FIRST_ID = 101;

    public interface Listener {
        void onComplicationAdded(Corner corner, WidgetCover complication);

        void onComplicationRemoved(Corner corner, WidgetCover complication);
    }

    private final Context context;
    private final DisplayMode mode;
    private final Listener listener;
    private final Complication[] corners = new Complication[Corner.MAX.index()];
    private boolean started = false;
    private boolean ambient = false;
    private boolean preview = true;
    private boolean visible = false;

    public ComplicationManager(Context context, DisplayMode mode, Listener listener) {
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Maps a setting value to its type. The value is the type's name with an optional "edge_"
     * prefix, in any case, with or without underscores and a plural s ("edge_alarm",
     * "edge_recentApp", "edge_monogram"); "d_day" is the day counter. "none" and unknown values
     * give NONE_OR_PUBLIC.
     */
    public static ComplicationType parseType(String value) {
        if (value == null) {
            return ComplicationType.NONE_OR_PUBLIC;
        }
        String v = normalize(value.startsWith("edge_") ? value.substring(5) : value);
        if (v.equals("dday")) {
            return ComplicationType.DAY_COUNTER;
        }
        for (ComplicationType t : ComplicationType.values()) {
            String n = normalize(t.name());
            if (n.equals(v) || n.equals(v + "s") || (n + "s").equals(v)) {
                return t;
            }
        }
        return ComplicationType.NONE_OR_PUBLIC;
    }

    private static String normalize(String s) {
        return s.replace("_", "").toLowerCase(Locale.ENGLISH);
    }

    public void setComplication(Corner corner, ComplicationType type) {
        Complication old = corners[corner.index()];
        if (old != null && old.type == type) {
            return;
        }
        if (old != null) {
            corners[corner.index()] = null;
            if (started) {
                listener.onComplicationRemoved(corner, old);
            }
        }
        if (type != ComplicationType.NONE_OR_PUBLIC) {
            Complication c = new Complication(context, mode, corner, type);
            c.setState(visible, ambient, preview);
            corners[corner.index()] = c;
            if (started) {
                listener.onComplicationAdded(corner, c);
            }
        }
        ContentManager.notifyContentChanged(mode);
    }

    public Complication getComplication(Corner corner) {
        return corners[corner.index()];
    }

    public Iterable<Complication> getComplications() {
        ArrayList<Complication> list = new ArrayList<>();
        for (Complication c : corners) {
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    public void start() {
        if (!started) {
            started = true;
            for (int i = 0; i < corners.length; i++) {
                if (corners[i] != null) {
                    listener.onComplicationAdded(corners[i].corner, corners[i]);
                }
            }
        }
    }

    public void destroy() {
        for (int i = 0; i < corners.length; i++) {
            if (corners[i] != null && started) {
                listener.onComplicationRemoved(corners[i].corner, corners[i]);
            }
            corners[i] = null;
        }
        started = false;
    }

    /**
     * The device state (lock) changed: the corners show again what they may show now, and the
     * labels are collected again.
     */
    public void pause() {
        refresh();
    }

    /** The face resumes after a locale change: the corners and labels are rebuilt the same way. */
    public void resume() {
        refresh();
    }

    private void refresh() {
        for (Complication c : getComplications()) {
            c.setData(c.getProviderData());
        }
        ContentManager.notifyContentChanged(mode);
    }

    public void setAmbient(boolean ambient) {
        this.ambient = ambient;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** What the host tells of taps on the corners' slots (ids 101 to 104). */
    public f_2 createFaceInfo(c.a0.g.f0.a repository) {
        return new f_2(new ArrayList<>(), repository);
    }

    /** Data from a provider for the complication with the given id. */
    public void handleData(int id, a data) {
        int index = id - FIRST_ID;
        if (index < 0 || index >= corners.length || corners[index] == null) {
            return;
        }
        corners[index].setData(data);
        ContentManager.notifyContentChanged(mode);
    }
}
