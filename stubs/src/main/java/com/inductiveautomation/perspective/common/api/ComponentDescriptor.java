// Stand-in for the Perspective SDK: the static description of a component type.
package com.inductiveautomation.perspective.common.api;

import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public interface ComponentDescriptor {

    String id();

    String name();

    String paletteCategory();

    Icon icon();

    List<ComponentEventDescriptor> events();

    Set<BrowserResource> resources();
}
