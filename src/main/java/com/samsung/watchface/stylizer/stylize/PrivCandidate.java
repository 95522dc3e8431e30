package com.samsung.watchface.stylizer.stylize;

import obtalia.model.Candidate;

/**
 * A candidate of the watch face's own selections. The label is both its display name and its
 * description.
 */
public class PrivCandidate extends Candidate {
    private PrivCandidate(Builder builder) {
        super(builder.id, builder.label, builder.label, builder.iconResId);
    }

    public static class Builder {
        private final String id;
        private final String label;
        private int iconResId = 0;

        public Builder(String id, String label) {
            this.id = id;
            this.label = label;
        }

        /** Nothing reads whether a candidate stands for a complication. */
        public Builder setComplication(Boolean complication) {
            return this;
        }

        public Builder setComplicationId(String complicationId) {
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
