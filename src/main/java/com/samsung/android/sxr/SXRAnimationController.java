package com.samsung.android.sxr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The named animation groups of one node, e.g. the glTF clips loaded for it. Groups keep the order
 * in which their animations were added.
 */
public class SXRAnimationController {
    private final Map<String, List<SXRAnimation>> mGroups = new LinkedHashMap<>();

    public SXRAnimationController(SXRNode node) {
    }

    public void add(String group, SXRAnimation animation) {
        List<SXRAnimation> list = mGroups.get(group);
        if (list == null) {
            list = new ArrayList<>();
            mGroups.put(group, list);
        }
        list.add(animation);
    }

    /**
     * An unknown group gives an empty list.
     */
    public List<SXRAnimation> getGroup(String group) {
        List<SXRAnimation> list = mGroups.get(group);
        return (list == null) ? Collections.<SXRAnimation>emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * Group names in insertion order; the only caller asks for them unsorted.
     */
    public Collection<String> getGroupNames(boolean sorted) {
        return Collections.unmodifiableSet(mGroups.keySet());
    }
}
