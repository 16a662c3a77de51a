// Stand-in for the Perspective SDK: an event that a component fires, with its payload's schema.
package com.inductiveautomation.perspective.common.api;

import com.inductiveautomation.ignition.common.jsonschema.JsonSchema;

public record ComponentEventDescriptor(String name, String description, JsonSchema schema) {
}
