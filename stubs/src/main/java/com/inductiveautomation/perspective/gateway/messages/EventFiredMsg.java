// Stand-in for the Perspective SDK: an event sent between a component's client and its delegate.
package com.inductiveautomation.perspective.gateway.messages;

import com.google.gson.JsonObject;

public class EventFiredMsg {
    private final String eventName;
    private final JsonObject event;

    public EventFiredMsg(String eventName, JsonObject event) {
        this.eventName = eventName;
        this.event = event;
    }

    public String getEventName() {
        return eventName;
    }

    public JsonObject getEvent() {
        return event;
    }
}
