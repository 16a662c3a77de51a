// Stand-in for the Ignition SDK: the type information of a browsed node.
package com.inductiveautomation.ignition.common.sqltags.model.types;

import com.inductiveautomation.ignition.common.tags.browsing.NodeBrowseInfo;
import com.inductiveautomation.ignition.common.tags.model.TagPath;
import com.inductiveautomation.ignition.common.tags.paths.parser.TagPathParser;

public class DataTypeEx {
    private final NodeBrowseInfo node;

    public DataTypeEx(NodeBrowseInfo node) {
        this.node = node;
    }

    /**
     * The path of the UDT definition that a UDT instance is made from; its item name is the type
     * name. Throws for a node without a type id.
     */
    public TagPath getUDTParentType() {
        return TagPathParser.parse(node.description().getTypeId());
    }
}
