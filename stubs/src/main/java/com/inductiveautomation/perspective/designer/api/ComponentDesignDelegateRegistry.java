// Stand-in for the Perspective SDK: the Designer's design delegates, by component type.
package com.inductiveautomation.perspective.designer.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentDesignDelegateRegistry {
    private final Map<String, ComponentDesignDelegate> delegates = new LinkedHashMap<>();

    public void register(String componentType, ComponentDesignDelegate delegate) {
        delegates.put(componentType, delegate);
    }

    public void remove(String componentType) {
        delegates.remove(componentType);
    }

    public Map<String, ComponentDesignDelegate> getDelegates() {
        return Collections.unmodifiableMap(delegates);
    }
}
