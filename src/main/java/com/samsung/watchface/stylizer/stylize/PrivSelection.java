package com.samsung.watchface.stylizer.stylize;

import android.graphics.Rect;

import obtalia.model.Candidate;
import obtalia.model.Selection;

import java.util.ArrayList;

/**
 * A selection of the watch face's own properties; the id is the property key.
 */
public class PrivSelection extends Selection {
    private PrivSelection(Builder builder) {
        super(builder.id, builder.title, builder.candidates, builder.bounds, false);
    }

    public void setSelectedIndex(int index) {
        setCandidateIndex(index);
    }

    public static class Builder {
        private final String id;
        private final String title;
        private final ArrayList<Candidate> candidates;
        private Rect bounds;

        public Builder(String id, String title, ArrayList<Candidate> candidates) {
            this.id = id;
            this.title = title;
            // Copied: the caller clears and refills the same list for the next selection.
            this.candidates = new ArrayList<>(candidates);
        }

        public Builder setBounds(Rect bounds) {
            this.bounds = bounds;
            return this;
        }

        public PrivSelection build() {
            return new PrivSelection(this);
        }
    }
}
