/*
 * Builds the Perspective component descriptor for the data drop container when the class
 * initializes. It parses a property schema and four event payload schemas from classpath JSON
 * files, wraps each event schema in an event descriptor, and passes these, with the shared script
 * and stylesheet resources, to a ComponentDescriptorImpl builder. Static fields initialize in
 * textual order, so every schema exists before the event descriptor that uses it, and DESCRIPTOR,
 * declared last, sees all of them. If any schema file cannot be found, requireNonNull throws
 * during class initialization and the class fails to load.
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

public class DataDropContainer {
    // JSON schemas
    public static final JsonSchema SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DataDropContainer.class.getResourceAsStream("/schemas/data-drop-container.props.json"))
    );
    
    public static final JsonSchema ON_DRAG_ENTER_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DataDropContainer.class.getResourceAsStream("/schemas/datadrop-ondragenter.event.json"))
    );
    
    public static final JsonSchema ON_DRAG_OVER_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DataDropContainer.class.getResourceAsStream("/schemas/datadrop-ondragover.event.json"))
    );
    
    public static final JsonSchema ON_DRAG_LEAVE_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DataDropContainer.class.getResourceAsStream("/schemas/datadrop-ondragleave.event.json"))
    );
    
    public static final JsonSchema ON_DROP_EVENT_SCHEMA = JsonSchema.parse(
        Objects.requireNonNull(DataDropContainer.class.getResourceAsStream("/schemas/datadrop-ondrop.event.json"))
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
    
    public static final ComponentEventDescriptor ON_DROP_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
        "onDrop",
        "Fired when data is dropped on this container",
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
        .setId(DragDropConstants.DATADROP_CONTAINER_TYPE)
        .setModuleId(DragDropConstants.MODULE_ID)
        .setSchema(SCHEMA)
        .setName("Data Drop Container")
        .addPaletteEntry("", "Data Drop Container",
            "Container that accepts dragged data sources and handles drop events.", null, null)
        .setDefaultMetaName("DataDropContainer")
        .setIcon(DragDropConstants.DATA_DROP_ICON)
        .setResources(BROWSER_RESOURCES)
        .setEvents(List.of(
            ON_DRAG_ENTER_EVENT_DESCRIPTOR,
            ON_DRAG_OVER_EVENT_DESCRIPTOR,
            ON_DRAG_LEAVE_EVENT_DESCRIPTOR,
            ON_DROP_EVENT_DESCRIPTOR
        ))
        .build();
}
