package obtalia.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import obtalia.R;
import obtalia.model.Candidate;

import java.util.ArrayList;

/**
 * The vertical candidate list of one group. Each item fills the list, so one scroll step is one
 * candidate; the items are transparent and the preview behind shows the candidate.
 */
public class CandidateListAdapter extends RecyclerView.Adapter<CandidateListAdapter.CandidateHolder> {
    private final ArrayList<Candidate> candidates;

    public CandidateListAdapter(ArrayList<Candidate> candidates) {
        this.candidates = candidates;
    }

    @Override
    public CandidateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obtalia_candidate_item, parent, false);
        return new CandidateHolder(view);
    }

    @Override
    public void onBindViewHolder(CandidateHolder holder, int position) {
        holder.itemView.setContentDescription(candidates.get(position).getDisplayName());
    }

    @Override
    public int getItemCount() {
        return candidates.size();
    }

    public static class CandidateHolder extends RecyclerView.ViewHolder {
        public CandidateHolder(View itemView) {
            super(itemView);
        }
    }
}
