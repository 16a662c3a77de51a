/*
 * Builds the descriptor for the draggable container when the class initializes. It parses a
 * property schema and two event schemas, one for drag start and one for drag end, from classpath
 * JSON files, wraps the event schemas in event descriptors, and hands them with the shared browser
 * resources to the builder. Declaration order matters, because each static field may only use
 * fields initialized above it.
 */
package com.dorravo.components.dragdrop.common.component;

import com.inductiveautomation.ignition.common.jsonschema.JsonSchema;
import com.inductiveautomation.perspective.common.api.BrowserResource;
import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.common.api.ComponentDescriptorImpl;
import com.inductiveautomation.perspective.common.api.ComponentEventDescriptor;
import com.dorravo.components.dragdrop.common.DragDropConstants;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DraggableContainer {
    // JSON schemas
    public static final JsonSchema SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DraggableContainer.class.getResourceAsStream("/schemas/draggable-container.props.json"))
    );
    
    public static final JsonSchema ON_DRAG_START_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DraggableContainer.class.getResourceAsStream("/schemas/draggable-ondragstart.event.json"))
    );
    
    public static final JsonSchema ON_DRAG_END_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DraggableContainer.class.getResourceAsStream("/schemas/draggable-ondragend.event.json"))
    );
    
    // Event descriptors
    public static final ComponentEventDescriptor ON_DRAG_START_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDragStart",
        "Fired when a drag operation starts from this container",
        ON_DRAG_START_EVENT_SCHEMA
    );
    
    public static final ComponentEventDescriptor ON_DRAG_END_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDragEnd",
        "Fired when a drag operation ends from this container",
        ON_DRAG_END_EVENT_SCHEMA
    );

    // Browser resources
    public static final Set<BrowserResource> BROWSER_RESOURCES = Set.of(
        new BrowserResource(
            "dragdrop-js",
            DragDropConstants.COMPONENT_JS_PATH,
            BrowserResource.ResourceType.JS
        ),
        new BrowserResource(
            "dragdrop-css",
            DragDropConstants.COMPONENT_CSS_PATH, 
            BrowserResource.ResourceType.CSS
        )
    );

    // Component descriptor
    public static final ComponentDescriptor DESCRIPTOR = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
        .setPaletteCategory(DragDropConstants.COMPONENT_CATEGORY)
        .setId(DragDropConstants.DRAGGABLE_CONTAINER_TYPE)
        .setModuleId(DragDropConstants.MODULE_ID)
        .setSchema(SCHEMA)
        .setName("Draggable Container")
        .addPaletteEntry("", "Draggable Container",
            "Container that makes child components draggable when drag mode is enabled.", null, null)
        .setDefaultMetaName("DraggableContainer")
        .setIcon(DragDropConstants.DRAG_ICON)
        .setResources(BROWSER_RESOURCES)
        .setEvents(List.of(
            ON_DRAG_START_EVENT_DESCRIPTOR,
            ON_DRAG_END_EVENT_DESCRIPTOR
        ))
        .build();
}
