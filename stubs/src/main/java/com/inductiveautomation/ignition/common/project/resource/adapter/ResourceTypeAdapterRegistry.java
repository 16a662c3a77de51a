// Stand-in for the Ignition SDK: a plain type.
package com.inductiveautomation.ignition.common.project.resource.adapter;

public interface ResourceTypeAdapterRegistry {
}
