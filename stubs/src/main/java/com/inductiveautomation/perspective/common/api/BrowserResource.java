// Stand-in for the Perspective SDK: a script or style sheet that a page loads for a component.
package com.inductiveautomation.perspective.common.api;

public record BrowserResource(String name, String path, ResourceType type) {

    public enum ResourceType {
        JS, CSS
    }
}
