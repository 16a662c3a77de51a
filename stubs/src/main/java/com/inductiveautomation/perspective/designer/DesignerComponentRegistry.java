// Stand-in for the Perspective SDK: the Designer's palette of component types.
package com.inductiveautomation.perspective.designer;

import com.inductiveautomation.perspective.common.api.ComponentRegistry;

public class DesignerComponentRegistry extends ComponentRegistry {
}
