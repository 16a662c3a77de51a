// Stand-in for the Perspective SDK: the Gateway side of one component instance.
package com.inductiveautomation.perspective.gateway.api;

import com.google.gson.JsonObject;
import com.inductiveautomation.perspective.gateway.messages.EventFiredMsg;

public abstract class ComponentModelDelegate {
    protected final Component component;

    protected ComponentModelDelegate(Component component) {
        this.component = component;
    }

    public void startup() {
        onStartup();
    }

    protected abstract void onStartup();

    protected abstract void onShutdown();

    /**
     * Receives an event from the component's client.
     */
    public void handleEvent(EventFiredMsg message) {
    }

    /**
     * Sends an event to the component's client.
     */
    public void fireEvent(String eventName, JsonObject event) {
        component.getClientEvents().add(new EventFiredMsg(eventName, event));
    }
}
