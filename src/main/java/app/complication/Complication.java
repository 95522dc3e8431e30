package app.complication;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.samsung.android.watch.watchface.widget.FillColorWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import app.complication.type.ComplicationType;
import app.complication.type.Corner;
import app.resources.mode.DisplayMode;
import app.resources.text.TextNode;
import app.widget.cover.WidgetCover;

import c.a0.d.i.a;
import c.a0.g.h_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One corner complication: a tile in its corner showing the type's name, or the provider's text
 * once data has arrived. While the device is locked the provider's text is hidden; in ambient the
 * tile's background is hidden.
 */
public class Complication extends WidgetCover {
    public static final int SIZE = 80;
    /** Tile colours, picked by type, so neighbouring types look different. */
    private static final int[] COLORS = {
            0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1, 0xFF6D4C41, 0xFF3949AB
    };

    public final Corner corner;
    public final ComplicationType type;
    private a data = null;
    private FillColorWidget background;
    private TextWidget text;

    public Complication(Context context, DisplayMode mode, Corner corner, ComplicationType type) {
        super(context, "Complication", mode);
        this.corner = corner;
        this.type = type;
    }

    /** The tile's bounds on the 360x360 face. */
    public Rect getBounds() {
        int x = (corner == Corner.TOP_LEFT || corner == Corner.BOTTOM_LEFT) ? 40 : 240;
        int y = (corner == Corner.TOP_LEFT || corner == Corner.TOP_RIGHT) ? 40 : 240;
        return new Rect(x, y, x + SIZE, y + SIZE);
    }

    /** The type as words, e.g. DAY_COUNTER gives "Day counter". */
    public String getTypeName() {
        String s = type.name().replace('_', ' ').toLowerCase(Locale.ENGLISH);
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public void createWidgets() {
        Rect b = getBounds();
        getWidget().setGeometry(b.left, b.top, SIZE, SIZE);
        background = new FillColorWidget();
        background.setGeometry(0, 0, SIZE, SIZE);
        background.setColor(COLORS[type.ordinal() % COLORS.length]);
        getWidget().add(background);
        text = new TextWidget();
        text.setGeometry(0, 0, SIZE, SIZE);
        getWidget().add(text);
        updateText();
    }

    public a getProviderData() {
        return data;
    }

    public void setData(a data) {
        this.data = data;
        updateText();
    }

    /** The text shown: the provider's text, unless there is none or the device is locked. */
    public String getText() {
        CharSequence t = (data != null && !isLocked()) ? data.getText() : null;
        return (t != null) ? t.toString() : getTypeName();
    }

    /** The label a screen reader speaks for this corner. */
    public h_2 getLabel() {
        return new h_2(getTypeName() + ", " + getText());
    }

    private void updateText() {
        if (text == null) {
            return;
        }
        TextNode.Builder builder = new TextNode.Builder();
        builder.setFont("sans-serif", 14);
        builder.setColor(Color.WHITE);
        builder.setText(getText());
        builder.setCenter();
        builder.setMaxLines();
        builder.setEllipsis();
        text.setTextNodes(builder.build());
    }

    @Override
    public void onLockedChanged(boolean locked) {
        updateText();
    }

    @Override
    public void onAmbientChanged(boolean ambient) {
        background.setVisible(!ambient);
    }

    @Override
    public void animateShown(boolean shown, boolean startAnimate, ArrayList<Animator> animators) {
        background.setVisible(!shown);
    }
}
