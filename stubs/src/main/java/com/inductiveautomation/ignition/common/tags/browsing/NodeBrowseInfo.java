// Stand-in for the Ignition SDK: a browsed node together with its full path.
package com.inductiveautomation.ignition.common.tags.browsing;

import com.inductiveautomation.ignition.common.tags.model.TagPath;

public record NodeBrowseInfo(TagPath path, NodeDescription description) {

    public static NodeBrowseInfo create(TagPath parent, NodeDescription node) {
        return new NodeBrowseInfo(parent.getChildPath(node.getName()), node);
    }
}
