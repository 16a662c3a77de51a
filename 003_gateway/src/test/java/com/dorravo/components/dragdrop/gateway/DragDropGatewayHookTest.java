/*
 * Tests the Gateway hook over the example tag export. start() calls setup and then startup and
 * returns the Perspective context tied to that Gateway context. send() asks the data-drop factory
 * for a fresh delegate on a new Component, fires one event at it and reads back the client events
 * it queued. The tests check that three components but only two model delegates are registered and
 * then removed on shutdown, how getUdtStructure answers good and bad paths, and that the hook does
 * not report itself as free.
 */
package com.dorravo.components.dragdrop.gateway;

import com.inductiveautomation.ignition.common.gson.JsonParser;
import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.ignition.gateway.tags.model.GatewayTagManager;
import com.inductiveautomation.perspective.gateway.api.Component;
import com.inductiveautomation.perspective.gateway.api.PerspectiveContext;
import com.inductiveautomation.perspective.gateway.messages.EventFiredMsg;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DragDropGatewayHookTest {
    private static final String DROPPABLE = "dragdrop.droppable.container";
    private static final String DATA_DROP = "dragdrop.data-drop.container";

    private final DragDropGatewayHook hook = new DragDropGatewayHook();

    /** Starts the hook on a Gateway whose tag tree is the example's: [default]Pump1. */
    private PerspectiveContext start() throws IOException {
        // The path is relative to the working directory, so these tests expect to run from a
        // folder beside example/.
        GatewayContext context = new GatewayContext(new GatewayTagManager(Path.of("../example/tags.json")));
        // setup has to come before startup, the same order the example host uses.
        hook.setup(context);
        hook.startup(new LicenseState());
        return PerspectiveContext.get(context);
    }

    /** Sends one event to a new data-drop delegate and returns what it fired back to the client. */
    private static List<String> send(PerspectiveContext perspective, String eventName, String event) {
        Component component = new Component();
        // Each call builds a new Component and a new delegate, so nothing carries over between
        // sends, and getClientEvents holds only what this one event produced.
        perspective.getComponentModelDelegateRegistry().getFactories().get(DATA_DROP).apply(component)
            .handleEvent(new EventFiredMsg(eventName, JsonParser.parseString(event).getAsJsonObject()));
        // Each client event becomes its name, a space and the text of its payload.
        return component.getClientEvents().stream().map(e -> e.getEventName() + " " + e.getEvent()).toList();
    }

    @Test
    void startupRegistersComponentsAndDelegatesAndShutdownRemovesThem() throws IOException {
        PerspectiveContext perspective = start();
        assertEquals(Set.of("dragdrop.draggable.container", DROPPABLE, DATA_DROP),
            perspective.getComponentRegistry().getComponents().keySet());
        assertEquals(Set.of(DROPPABLE, DATA_DROP), perspective.getComponentModelDelegateRegistry().getFactories().keySet());

        hook.shutdown();
        assertTrue(perspective.getComponentRegistry().getComponents().isEmpty());
        assertTrue(perspective.getComponentModelDelegateRegistry().getFactories().isEmpty());
    }

    @Test
    void getUdtStructureAnswersOnceWithTheStructureOrEmpty() throws IOException {
        PerspectiveContext perspective = start();
        // As asserted here, atomic members map to their data type name, while a nested folder or
        // UDT becomes an object with its own members and a dataType of Folder or the UDT's type
        // name.
        assertEquals(List.of("udtStructureResponse {\"members\":{\"Speed\":\"Float8\",\"Running\":\"Boolean\","
                + "\"Alarms\":{\"members\":{\"High\":\"Boolean\"},\"dataType\":\"Folder\"},"
                + "\"Motor\":{\"members\":{\"Current\":\"Float4\"},\"dataType\":\"Motor\"}}}"),
            send(perspective, "getUdtStructure", "{\"tagPath\": \"[default]Pump1\"}"));
        // An unclosed source bracket and a path with no tag behind it each still get exactly one
        // response, carrying an empty object.
        assertEquals(List.of("udtStructureResponse {}"), send(perspective, "getUdtStructure", "{\"tagPath\": \"[default\"}"));
        assertEquals(List.of("udtStructureResponse {}"), send(perspective, "getUdtStructure", "{\"tagPath\": \"[default]Pump9\"}"));
        // Another event name, or a getUdtStructure event without tagPath, gets no response at all.
        assertEquals(List.of(), send(perspective, "dropped", "{\"tagPath\": \"[default]Pump1\"}"));
        assertEquals(List.of(), send(perspective, "getUdtStructure", "{}"));
    }

    @Test
    void isNotFreeOnStandardEdition() {
        // The stub PlatformEdition never reports Maker, so this runs as on the standard edition.
        assertFalse(hook.isFreeModule());
    }
}
