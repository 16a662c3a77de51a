// Stand-in for the Perspective SDK: Perspective's part of a Gateway.
package com.inductiveautomation.perspective.gateway.api;

import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.perspective.common.api.ComponentRegistry;

import java.util.Map;
import java.util.WeakHashMap;

public class PerspectiveContext {
    private static final Map<GatewayContext, PerspectiveContext> CONTEXTS = new WeakHashMap<>();

    private final ComponentRegistry componentRegistry = new ComponentRegistry();
    private final ComponentModelDelegateRegistry modelDelegateRegistry = new ComponentModelDelegateRegistry();

    public static synchronized PerspectiveContext get(GatewayContext context) {
        return CONTEXTS.computeIfAbsent(context, c -> new PerspectiveContext());
    }

    public ComponentRegistry getComponentRegistry() {
        return componentRegistry;
    }

    public ComponentModelDelegateRegistry getComponentModelDelegateRegistry() {
        return modelDelegateRegistry;
    }
}
