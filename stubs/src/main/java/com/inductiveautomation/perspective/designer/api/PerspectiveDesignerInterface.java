// Stand-in for the Perspective SDK: Perspective's part of a Designer.
package com.inductiveautomation.perspective.designer.api;

import com.inductiveautomation.ignition.designer.model.DesignerContext;
import com.inductiveautomation.perspective.designer.DesignerComponentRegistry;

import java.util.Map;
import java.util.WeakHashMap;

public class PerspectiveDesignerInterface {
    private static final Map<DesignerContext, PerspectiveDesignerInterface> INSTALLED = new WeakHashMap<>();

    private final DesignerComponentRegistry componentRegistry = new DesignerComponentRegistry();
    private final ComponentDesignDelegateRegistry delegateRegistry = new ComponentDesignDelegateRegistry();

    /**
     * Installs Perspective in the given Designer.
     */
    public PerspectiveDesignerInterface(DesignerContext context) {
        INSTALLED.put(context, this);
    }

    /**
     * Null when Perspective is not installed in that Designer.
     */
    public static PerspectiveDesignerInterface get(DesignerContext context) {
        return INSTALLED.get(context);
    }

    public DesignerComponentRegistry getDesignerComponentRegistry() {
        return componentRegistry;
    }

    public ComponentDesignDelegateRegistry getComponentDesignDelegateRegistry() {
        return delegateRegistry;
    }
}
