/*
 * Design delegate that the designer hook registers under the droppable container's descriptor id.
 * It logs to the console when created.
 */
package com.dorravo.components.dragdrop.designer.delegates;

import com.inductiveautomation.perspective.designer.api.ComponentDesignDelegate;

public class DroppableContainerDesignDelegate implements ComponentDesignDelegate {
    
    public DroppableContainerDesignDelegate() {
        System.out.println("\u00f0\u0178\u017d\u00af DroppableContainerDesignDelegate created");
    }
    
    /**
     * Always returns true and prints a console line on each call.
     */
    public boolean isPipingEnabled() {
        System.out.println("\u00f0\u0178\u017d\u00af DroppableContainerDesignDelegate.isPipingEnabled() called - returning true");
        return true;
    }
}
