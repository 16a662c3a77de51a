// Stand-in for the Ignition SDK: the kinds of node in a tag tree.
package com.inductiveautomation.ignition.common.tags.config.types;

public enum TagObjectType {
    Folder, UdtInstance, UdtType, Node, AtomicTag
}
