// Stand-in for the Perspective SDK: factories of model delegates, by component type.
package com.inductiveautomation.perspective.gateway.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class ComponentModelDelegateRegistry {
    private final Map<String, Function<Component, ComponentModelDelegate>> factories = new HashMap<>();

    public void register(String componentType, Function<Component, ComponentModelDelegate> factory) {
        factories.put(componentType, factory);
    }

    public void remove(String componentType) {
        factories.remove(componentType);
    }

    public Map<String, Function<Component, ComponentModelDelegate>> getFactories() {
        return Collections.unmodifiableMap(factories);
    }
}
