// Stand-in for the Perspective SDK: the component types that Perspective knows, by id.
package com.inductiveautomation.perspective.common.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentRegistry {
    private final Map<String, ComponentDescriptor> components = new LinkedHashMap<>();

    public void registerComponent(ComponentDescriptor descriptor) {
        components.put(descriptor.id(), descriptor);
    }

    public void removeComponent(String id) {
        components.remove(id);
    }

    public Map<String, ComponentDescriptor> getComponents() {
        return Collections.unmodifiableMap(components);
    }
}
