package com.samsung.android.sxr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The named animation groups of one node, e.g. the glTF clips loaded for it. Groups keep the order
 * in which their animations were added.
 */
public class SXRAnimationController {
    public final SXRNode mNode;

    private final Map<String, List<SXRAnimation>> mGroups = new LinkedHashMap<>();

    public SXRAnimationController(SXRNode node) {
        mNode = node;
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
     * Group names in insertion order, or sorted by name.
     */
    public Collection<String> getGroupNames(boolean sorted) {
        return sorted ? new TreeSet<>(mGroups.keySet()) : Collections.unmodifiableSet(mGroups.keySet());
    }
}
