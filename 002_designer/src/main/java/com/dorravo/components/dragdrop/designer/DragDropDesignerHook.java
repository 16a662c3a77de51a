/*
 * Makes three drag-and-drop containers available in the Perspective designer while this module
 * runs, and withdraws them when it stops. At startup it looks up the Perspective designer
 * interface and keeps it in a field. Through that interface it registers each component descriptor
 * and a design delegate under the same descriptor id. Shutdown uses the stored interface to remove
 * the components and delegates by those ids, so it relies on startup having run first.
 */
package com.dorravo.components.dragdrop.designer;

import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.designer.model.AbstractDesignerModuleHook;
import com.inductiveautomation.ignition.designer.model.DesignerContext;
import com.inductiveautomation.perspective.designer.DesignerComponentRegistry;
import com.inductiveautomation.perspective.designer.api.ComponentDesignDelegateRegistry;
import com.inductiveautomation.perspective.designer.api.PerspectiveDesignerInterface;
import com.dorravo.components.dragdrop.common.component.DataDropContainer;
import com.dorravo.components.dragdrop.common.component.DraggableContainer;
import com.dorravo.components.dragdrop.common.component.DroppableContainer;
import com.dorravo.components.dragdrop.designer.delegates.DataDropContainerDesignDelegate;
import com.dorravo.components.dragdrop.designer.delegates.DraggableContainerDesignDelegate;
import com.dorravo.components.dragdrop.designer.delegates.DroppableContainerDesignDelegate;

/**
 * Designer hook for the drag and drop components.
 */
public class DragDropDesignerHook extends AbstractDesignerModuleHook {

    /**
     * Set by startup and read by shutdown. It stays null if startup never ran or the lookup
     * returned nothing, and shutdown then removes nothing.
     */
    private PerspectiveDesignerInterface perspectiveDesignerInterface;

    @Override
    public void startup(DesignerContext context, LicenseState activationState) throws Exception {
        super.startup(context, activationState);

        // The superclass startup runs before this lookup, so the base hook is initialised before
        // any registration happens.
        perspectiveDesignerInterface = PerspectiveDesignerInterface.get(context);
        
        // When Perspective's designer interface is unavailable, no component or delegate is
        // registered, and the field stays null so shutdown skips removal too.
        if (perspectiveDesignerInterface != null) {
            DesignerComponentRegistry componentRegistry = perspectiveDesignerInterface.getDesignerComponentRegistry();
            ComponentDesignDelegateRegistry delegateRegistry = perspectiveDesignerInterface.getComponentDesignDelegateRegistry();

            // Register components with descriptors
            componentRegistry.registerComponent(DraggableContainer.DESCRIPTOR);
            componentRegistry.registerComponent(DroppableContainer.DESCRIPTOR);
            componentRegistry.registerComponent(DataDropContainer.DESCRIPTOR);

            // Register design delegates for each component
            delegateRegistry.register(DraggableContainer.DESCRIPTOR.id(), new DraggableContainerDesignDelegate());
            delegateRegistry.register(DroppableContainer.DESCRIPTOR.id(), new DroppableContainerDesignDelegate());
            delegateRegistry.register(DataDropContainer.DESCRIPTOR.id(), new DataDropContainerDesignDelegate());
        }
    }

    @Override
    public void shutdown() {
        // The superclass shutdown runs first, and the removals below follow it.
        super.shutdown();
        
        if (perspectiveDesignerInterface != null) {
            DesignerComponentRegistry componentRegistry = perspectiveDesignerInterface.getDesignerComponentRegistry();
            // The component registry is null-checked before the three components are removed by
            // id.
            if (componentRegistry != null) {
                componentRegistry.removeComponent(DraggableContainer.DESCRIPTOR.id());
                componentRegistry.removeComponent(DroppableContainer.DESCRIPTOR.id());
                componentRegistry.removeComponent(DataDropContainer.DESCRIPTOR.id());
            }
            // The delegates are removed by the same three ids after the components.
            ComponentDesignDelegateRegistry delegateRegistry = perspectiveDesignerInterface.getComponentDesignDelegateRegistry();
            delegateRegistry.remove(DraggableContainer.DESCRIPTOR.id());
            delegateRegistry.remove(DroppableContainer.DESCRIPTOR.id());
            delegateRegistry.remove(DataDropContainer.DESCRIPTOR.id());
        }
        
    }
}
