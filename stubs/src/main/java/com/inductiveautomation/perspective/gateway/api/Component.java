// Stand-in for the Perspective SDK: one component instance in a session, holding the events that
// its delegate fired until the client takes them.
package com.inductiveautomation.perspective.gateway.api;

import com.inductiveautomation.perspective.gateway.messages.EventFiredMsg;

import java.util.ArrayList;
import java.util.List;

public class Component {
    private final List<EventFiredMsg> clientEvents = new ArrayList<>();

    public List<EventFiredMsg> getClientEvents() {
        return clientEvents;
    }
}
