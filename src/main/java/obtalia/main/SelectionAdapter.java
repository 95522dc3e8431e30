/*
 * Binds one pager page per group from the selections list it is given. Each page shows the group's
 * default effect bitmap, loaded through the shared BitmapLoader, with the group title as its
 * screen-reader label. The list is held rather than copied, so the owner's changes appear once the
 * adapter is notified.
 */
package obtalia.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import obtalia.R;
import obtalia.image.BitmapLoader;
import obtalia.model.GroupSelection;

import java.util.ArrayList;

/**
 * Pages of the horizontal pager, one per group; each page shows the group's default effect image.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionHolder> {
    private final ArrayList<GroupSelection> selections;

    public SelectionAdapter(ArrayList<GroupSelection> selections) {
        this.selections = selections;
    }

    @Override
    public SelectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obtalia_selection_item, parent, false);
        return new SelectionHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectionHolder holder, int position) {
        GroupSelection group = selections.get(position);
        // A recycled holder may still show an earlier group's image, so a group without a default
        // effect clears it.
        if (group.getDefaultEffect() != null) {
            holder.image.setImageBitmap(BitmapLoader.getInstance().load(holder.image.getContext(), group.getDefaultEffect().getImageId()));
        } else {
            holder.image.setImageDrawable(null);
        }
        // The title is set on every bind, so a recycled page never keeps another group's label.
        holder.image.setContentDescription(group.getTitle());
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    public static class SelectionHolder extends RecyclerView.ViewHolder {
        /**
         * The page image; the fragment cancels animations left on it when a drag starts.
         */
        public ImageView image;

        public SelectionHolder(View itemView) {
            super(itemView);
            // Binding depends on selectionImage existing in obtalia_selection_item; without it
            // image is null.
            image = itemView.findViewById(R.id.selectionImage);
        }
    }
}
