package obtalia.model;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * One property of the face (the selection id is its key) with its candidates and the index of the
 * chosen one. The rect places the candidate's image in 360-unit face coordinates.
 */
public class Selection {
    protected final String selectionId;
    protected final ArrayList<Candidate> candidates;
    protected final Rect rect;
    protected final boolean positionOnly;
    protected int candidateIndex = 0;

    public Selection(String selectionId, String title, ArrayList<Candidate> candidates, Rect rect, boolean positionOnly) {
        this.selectionId = selectionId;
        this.candidates = candidates;
        this.rect = rect;
        this.positionOnly = positionOnly;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public ArrayList<Candidate> getCandidates() {
        return candidates;
    }

    public int getCandidateIndex() {
        return candidateIndex;
    }

    public void setCandidateIndex(int candidateIndex) {
        this.candidateIndex = candidateIndex;
    }

    public Rect getRect() {
        return rect;
    }

    public boolean isPositionOnly() {
        return positionOnly;
    }

    public Candidate getCandidateById(String candidateId) {
        for (Candidate candidate : candidates) {
            if (candidate.getCandidateId().equals(candidateId)) {
                return candidate;
            }
        }
        return null;
    }
}
