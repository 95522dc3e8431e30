package com.samsung.watchface.stylizer.stylize;

import obtalia.model.Candidate;

/**
 * A candidate of the watch face's own selections. The label is both its display name and its
 * description; a complication candidate also names the complication it stands for.
 */
public class PrivCandidate extends Candidate {
    private final boolean complication;
    private final String complicationId;

    private PrivCandidate(Builder builder) {
        super(builder.id, builder.label, builder.label, builder.iconResId);
        this.complication = builder.complication;
        this.complicationId = builder.complicationId;
    }

    public static class Builder {
        private final String id;
        private final String label;
        private boolean complication = false;
        private String complicationId;
        private int iconResId = 0;

        public Builder(String id, String label) {
            this.id = id;
            this.label = label;
        }

        public Builder setComplication(Boolean complication) {
            this.complication = complication;
            return this;
        }

        public Builder setComplicationId(String complicationId) {
            this.complicationId = complicationId;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public PrivCandidate build() {
            return new PrivCandidate(this);
        }
    }
}
