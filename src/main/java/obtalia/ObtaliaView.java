package obtalia;

import obtalia.model.GroupSelection;

import java.util.ArrayList;

/**
 * What the host can ask of the customization fragment.
 */
public interface ObtaliaView {
    void finishActivity();

    void setListener(ObtaliaCallbacks obtaliaCallbacks);

    void onCandidateSelected(String groupSelectionId, String selectionId, String candidateId);

    void loadSelections(ArrayList<GroupSelection> selections);
}
