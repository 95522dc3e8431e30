package com.samsung.watchface.stylizer.stylize;

/**
 * An overlay image of a group with the colour it is tinted with (multiplied) and how its alpha
 * follows the page scroll.
 */
public class EffectItem {
    public enum EffectType {EFFECT_NONE, EFFECT_GETTING_DARKER, EFFECT_GETTING_BRIGHTER}

    private final int color;
    private final EffectType effectType;
    private final int imageId;

    public EffectItem(int color, EffectType effectType, int imageId) {
        this.color = color;
        this.effectType = effectType;
        this.imageId = imageId;
    }

    public int getColor() {
        return color;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public int getImageId() {
        return imageId;
    }
}
