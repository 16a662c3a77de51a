// Stand-in for the Perspective SDK: a component descriptor and its builder.
package com.inductiveautomation.perspective.common.api;

import com.google.gson.JsonObject;
import com.inductiveautomation.ignition.common.jsonschema.JsonSchema;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public record ComponentDescriptorImpl(String id, String moduleId, String name, String paletteCategory,
        String defaultMetaName, JsonSchema schema, Icon icon, Set<BrowserResource> resources,
        List<ComponentEventDescriptor> events, List<PaletteEntry> paletteEntries) implements ComponentDescriptor {

    public record PaletteEntry(String variantId, String label, String tooltip, Image thumbnail, JsonObject props) {
    }

    public static class ComponentBuilder {
        private String id;
        private String moduleId;
        private String name;
        private String paletteCategory;
        private String defaultMetaName;
        private JsonSchema schema;
        private Icon icon;
        private Set<BrowserResource> resources = Set.of();
        private List<ComponentEventDescriptor> events = List.of();
        private final List<PaletteEntry> paletteEntries = new ArrayList<>();

        public static ComponentBuilder newBuilder() {
            return new ComponentBuilder();
        }

        public ComponentBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public ComponentBuilder setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public ComponentBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ComponentBuilder setPaletteCategory(String paletteCategory) {
            this.paletteCategory = paletteCategory;
            return this;
        }

        public ComponentBuilder setDefaultMetaName(String defaultMetaName) {
            this.defaultMetaName = defaultMetaName;
            return this;
        }

        public ComponentBuilder setSchema(JsonSchema schema) {
            this.schema = schema;
            return this;
        }

        public ComponentBuilder setIcon(Icon icon) {
            this.icon = icon;
            return this;
        }

        public ComponentBuilder setResources(Set<BrowserResource> resources) {
            this.resources = resources;
            return this;
        }

        public ComponentBuilder setEvents(List<ComponentEventDescriptor> events) {
            this.events = events;
            return this;
        }

        public ComponentBuilder addPaletteEntry(String variantId, String label, String tooltip, Image thumbnail,
                JsonObject props) {
            paletteEntries.add(new PaletteEntry(variantId, label, tooltip, thumbnail, props));
            return this;
        }

        public ComponentDescriptor build() {
            return new ComponentDescriptorImpl(id, moduleId, name, paletteCategory, defaultMetaName, schema, icon,
                resources, events, List.copyOf(paletteEntries));
        }
    }
}
