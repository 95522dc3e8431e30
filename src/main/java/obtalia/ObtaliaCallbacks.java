package obtalia;

/**
 * Events from ObtaliaMainFragment to its host: candidate taps and changes, group changes, and the
 * two ways of leaving the screen.
 */
public interface ObtaliaCallbacks {
    void onCandidateClicked(String groupId, String selectionId, String candidateId);

    void onCandidateChanged(String groupId, String selectionId, String candidateId);

    void onGroupChanged(String groupId, String selectionId, String candidateId);

    void onDismiss();

    void onSave();
}
