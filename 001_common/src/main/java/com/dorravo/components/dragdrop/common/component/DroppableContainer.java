/*
 * Builds the descriptor for the droppable container when the class initializes. It reads a
 * property schema and four event schemas, for drag enter, drag over, drag leave and drop, from
 * classpath JSON files with a droppable- prefix, turns each event schema into an event descriptor,
 * and hands these with the shared browser resources to the builder. The event names match those of
 * the data drop container, but the schema files, id, icon and palette text differ. Fields
 * initialize from top to bottom, so DESCRIPTOR must stay below everything it references, or it
 * would read fields that are still null.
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

public class DroppableContainer {
    // JSON schemas
    public static final JsonSchema SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DroppableContainer.class.getResourceAsStream("/schemas/droppable-container.props.json"))
    );
    
    public static final JsonSchema ON_DRAG_ENTER_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DroppableContainer.class.getResourceAsStream("/schemas/droppable-ondragenter.event.json"))
    );
    
    public static final JsonSchema ON_DRAG_OVER_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DroppableContainer.class.getResourceAsStream("/schemas/droppable-ondragover.event.json"))
    );
    
    public static final JsonSchema ON_DRAG_LEAVE_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DroppableContainer.class.getResourceAsStream("/schemas/droppable-ondragleave.event.json"))
    );
    
    public static final JsonSchema ON_DROP_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DroppableContainer.class.getResourceAsStream("/schemas/droppable-ondrop.event.json"))
    );
    
    // Event descriptors
    public static final ComponentEventDescriptor ON_DRAG_ENTER_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDragEnter",
        "Fired when a dragged item enters this container",
        ON_DRAG_ENTER_EVENT_SCHEMA
    );
    
    public static final ComponentEventDescriptor ON_DRAG_OVER_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDragOver",
        "Fired continuously while a dragged item is over this container",
        ON_DRAG_OVER_EVENT_SCHEMA
    );
    
    public static final ComponentEventDescriptor ON_DRAG_LEAVE_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDragLeave",
        "Fired when a dragged item leaves this container",
        ON_DRAG_LEAVE_EVENT_SCHEMA
    );
    
    /**
     * The name onDrop is the same string as DragDropConstants.PROP_ON_DROP, but it is written out
     * here rather than referencing that constant.
     */
    public static final ComponentEventDescriptor ON_DROP_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDrop",
        "Fired when a dragged item is dropped on this container",
        ON_DROP_EVENT_SCHEMA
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
        .setId(DragDropConstants.DROPPABLE_CONTAINER_TYPE)
        .setModuleId(DragDropConstants.MODULE_ID)
        .setSchema(SCHEMA)
        .setName("Droppable Container")
        .addPaletteEntry("", "Droppable Container",
            "Container that accepts dragged components and handles drop events.", null, null)
        .setDefaultMetaName("DroppableContainer")
        .setIcon(DragDropConstants.DROP_ICON)
        .setResources(BROWSER_RESOURCES)
        .setEvents(List.of(
            ON_DRAG_ENTER_EVENT_DESCRIPTOR,
            ON_DRAG_OVER_EVENT_DESCRIPTOR,
            ON_DRAG_LEAVE_EVENT_DESCRIPTOR,
            ON_DROP_EVENT_DESCRIPTOR
        ))
        .build();
}
