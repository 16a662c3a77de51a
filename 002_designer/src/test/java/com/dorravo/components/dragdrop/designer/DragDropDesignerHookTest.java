/*
 * Runs the Designer hook on a plain DesignerContext. The first test builds a
 * PerspectiveDesignerInterface on that context before startup, checks that the palette and the
 * design-delegate registries each hold exactly the three drag-and-drop ids, and then checks that
 * shutdown empties both. The second test leaves out the Perspective interface and passes as long
 * as startup and shutdown do not throw.
 */
package com.dorravo.components.dragdrop.designer;

import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.designer.model.DesignerContext;
import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.designer.api.PerspectiveDesignerInterface;
import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DragDropDesignerHookTest {
    private final DragDropDesignerHook hook = new DragDropDesignerHook();

    @Test
    void startupFillsThePaletteAndShutdownEmptiesIt() throws Exception {
        DesignerContext context = new DesignerContext();
        // Created on the context before startup, and the test reads both registries back through
        // this same object; the second test leaves this step out.
        PerspectiveDesignerInterface perspective = new PerspectiveDesignerInterface(context);
        hook.startup(context, new LicenseState());

        Set<String> ids = Set.of("dragdrop.draggable.container", "dragdrop.droppable.container",
            "dragdrop.data-drop.container");
        assertEquals(ids, perspective.getDesignerComponentRegistry().getComponents().keySet());
        assertEquals(ids, perspective.getComponentDesignDelegateRegistry().getDelegates().keySet());
        for (ComponentDescriptor descriptor : perspective.getDesignerComponentRegistry().getComponents().values()) {
            assertEquals("Drag Drop Components", descriptor.paletteCategory());
            // Every palette entry must share the one category and carry an icon 16 pixels wide.
            assertEquals(16, descriptor.icon().getIconWidth());
        }

        // Shutdown has to remove every registration that startup made, or the emptiness checks
        // below fail.
        hook.shutdown();
        assertTrue(perspective.getDesignerComponentRegistry().getComponents().isEmpty());
        assertTrue(perspective.getComponentDesignDelegateRegistry().getDelegates().isEmpty());
    }

    @Test
    void withoutPerspectiveStartupAndShutdownRegisterNothing() throws Exception {
        hook.startup(new DesignerContext(), new LicenseState());
        hook.shutdown();
    }
}
