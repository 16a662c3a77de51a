// Stand-in for the Ignition SDK: the Gateway as a module hook sees it.
package com.inductiveautomation.ignition.gateway.model;

import com.inductiveautomation.ignition.gateway.tags.model.GatewayTagManager;

public class GatewayContext {
    private final GatewayTagManager tagManager;

    public GatewayContext(GatewayTagManager tagManager) {
        this.tagManager = tagManager;
    }

    public GatewayTagManager getTagManager() {
        return tagManager;
    }
}
