// Stand-in for the Ignition SDK: a tag path, "[source]a/b/c".
package com.inductiveautomation.ignition.common.tags.model;

import java.util.ArrayList;
import java.util.List;

public record TagPath(String source, List<String> pathComponents) {

    public TagPath getChildPath(String name) {
        List<String> components = new ArrayList<>(pathComponents);
        components.add(name);
        return new TagPath(source, components);
    }

    public String getItemName() {
        return pathComponents.isEmpty() ? "" : pathComponents.get(pathComponents.size() - 1);
    }
}
