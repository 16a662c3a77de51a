/*
 * Checks the packed module end to end. Both scope hooks load from the built module file, the
 * Gateway hook starts on the example tag export, and every browser resource of the three
 * registered components must open from the hook's mounted folder. The paths are relative to the
 * example folder, and the module has to be built first.
 */
package com.dorravo.components.dragdrop.example;

import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.designer.model.AbstractDesignerModuleHook;
import com.inductiveautomation.ignition.gateway.model.AbstractGatewayModuleHook;
import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.ignition.gateway.tags.model.GatewayTagManager;
import com.inductiveautomation.perspective.common.api.BrowserResource;
import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.gateway.api.PerspectiveContext;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class ExampleHostTest {

    @Test
    void packedModuleLoadsItsHooksAndItsGatewayJarHoldsTheBrowserResources() throws Exception {
        Path moduleFile = Path.of("../build/target/dragdrop.modl");
        assertInstanceOf(AbstractDesignerModuleHook.class, ExampleHost.loadHook(moduleFile, "D"));
        AbstractGatewayModuleHook hook = (AbstractGatewayModuleHook) ExampleHost.loadHook(moduleFile, "G");
        GatewayContext context = new GatewayContext(new GatewayTagManager(Path.of("tags.json")));
        hook.setup(context);
        hook.startup(new LicenseState());

        Collection<ComponentDescriptor> components = PerspectiveContext.get(context).getComponentRegistry().getComponents().values();
        // Three components, the same count the Gateway hook test expects.
        assertEquals(3, components.size());
        for (ComponentDescriptor component : components) {
            for (BrowserResource resource : component.resources()) {
                // try-with-resources accepts a null stream and skips closing it, so a missing file
                // reaches the assertion below, with its path as the failure message, instead of
                // throwing NullPointerException.
                try (InputStream file = ExampleHost.mountedResource(hook, resource.path())) {
                    assertNotNull(file, resource.path());
                }
            }
        }
    }
}
