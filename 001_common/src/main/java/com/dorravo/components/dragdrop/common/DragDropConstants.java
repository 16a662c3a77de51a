/*
 * Holds the string ids, property and event names, defaults, palette category, resource paths and
 * icons that the module's component descriptors share. Every field is static and final, so each
 * value is set once when the class initializes.
 */
package com.dorravo.components.dragdrop.common;

import javax.swing.Icon;

public class DragDropConstants {
    
    // Module identification
    public static final String MODULE_ID = "com.dorravo.components.dragdrop";
    public static final String URL_ALIAS = "dragdrop";
    
    // Component type identifiers
    public static final String DRAGGABLE_CONTAINER_TYPE = "dragdrop.draggable.container";
    public static final String DROPPABLE_CONTAINER_TYPE = "dragdrop.droppable.container";
    public static final String DATADROP_CONTAINER_TYPE = "dragdrop.data-drop.container";
    
    // Property names
    public static final String PROP_ENABLED = "enabled";
    public static final String PROP_DRAG_TYPE = "dragType";
    public static final String PROP_DRAG_DATA = "dragData";
    public static final String PROP_ACCEPTED_TYPES = "acceptedTypes";
    public static final String PROP_DROP_EFFECT = "dropEffect";
    
    // Event names
    public static final String PROP_ON_DROP = "onDrop";
    public static final String PROP_ON_DRAG_START = "onDragStart";
    public static final String PROP_ON_DRAG_END = "onDragEnd";
    
    // Defaults
    public static final String DEFAULT_DRAG_TYPE = "component";
    public static final String DEFAULT_DROP_EFFECT = "move";
    
    // Categories
    public static final String COMPONENT_CATEGORY = "Drag Drop Components";
    
    // Browser resource paths
    public static final String COMPONENT_JS_PATH = "/res/dragdrop/js/components.js";
    public static final String COMPONENT_CSS_PATH = "/res/dragdrop/css/dragdrop.css";

    // Component icons
    public static final Icon DRAG_ICON = IconUtil.loadIcon(DragDropConstants.class, "/icons/drag-arrow-icon-16.png");
    public static final Icon DROP_ICON = IconUtil.loadIcon(DragDropConstants.class, "/icons/drop-icon-16.png");
    public static final Icon DATA_DROP_ICON = IconUtil.loadIcon(DragDropConstants.class, "/icons/data-drop-icon-16.png");
}
