// Stand-in for the Ignition SDK: a plain type.
package com.inductiveautomation.perspective.designer.api;

public interface ComponentDesignDelegate {
}
