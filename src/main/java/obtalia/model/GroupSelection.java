package obtalia.model;

import com.samsung.watchface.stylizer.stylize.EffectItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page of the customization screen: a titled group of selections, changed either by
 * scrolling the candidate list (its first selection) or by touching the candidates' images.
 * The dim effect darkens the background while paging, the focus effect is drawn over the preview,
 * and the default effect is the page's own image.
 */
public class GroupSelection {
    public enum ActionType {CHANGE_CANDIDATE_BY_SCROLL, CHANGE_CANDIDATE_BY_TOUCH}

    protected String groupId;
    protected String title;
    protected ArrayList<Selection> selections;
    protected ActionType actionType = ActionType.CHANGE_CANDIDATE_BY_SCROLL;
    protected EffectItem focusEffect;
    protected EffectItem defaultEffect;
    protected EffectItem dimEffect;

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Selection> getSelections() {
        return selections;
    }

    /**
     * The selection driven by the vertical candidate list.
     */
    public Selection getSelection() {
        return selections.get(0);
    }

    public Selection getSelectionById(String selectionId) {
        for (Selection selection : selections) {
            if (selection.getSelectionId().equals(selectionId)) {
                return selection;
            }
        }
        return null;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public EffectItem getDimEffect() {
        return dimEffect;
    }

    public EffectItem getFocusEffect() {
        return focusEffect;
    }

    public EffectItem getDefaultEffect() {
        return defaultEffect;
    }

    public static class Builder {
        private final GroupSelection group = new GroupSelection();

        public Builder(Selection... selections) {
            group.selections = new ArrayList<>(Arrays.asList(selections));
        }

        public Builder setId(String id) {
            group.groupId = id;
            return this;
        }

        public Builder setTitle(String title) {
            group.title = title;
            return this;
        }

        public Builder setFocusEffect(EffectItem effect) {
            group.focusEffect = effect;
            return this;
        }

        public Builder setDefaultEffect(EffectItem effect) {
            group.defaultEffect = effect;
            return this;
        }

        public Builder setDimEffect(EffectItem effect) {
            group.dimEffect = effect;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            group.actionType = actionType;
            return this;
        }

        public GroupSelection build() {
            return group;
        }
    }
}
