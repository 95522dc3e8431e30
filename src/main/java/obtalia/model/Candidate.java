package obtalia.model;

import android.content.Context;
import android.graphics.Bitmap;

import obtalia.image.BitmapLoader;

/**
 * One value a selection can take. Only candidates with an icon are drawn over the preview (the
 * corner complications); list candidates have none.
 */
public class Candidate {
    protected final String candidateId;
    protected final String displayName;
    protected final String description;
    protected final int iconResId;

    public Candidate(String candidateId, String displayName, String description, int iconResId) {
        this.candidateId = candidateId;
        this.displayName = displayName;
        this.description = description;
        this.iconResId = iconResId;
    }

    public String getCandidateId() {
        return candidateId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isVisible() {
        return iconResId != 0;
    }

    public Bitmap loadBitmap(Context context) {
        return BitmapLoader.getInstance().load(context, iconResId);
    }
}
