// Stand-in for the Ignition SDK: one node of a browse, read from a tag in the tag export format.
package com.inductiveautomation.ignition.common.tags.browsing;

import com.google.gson.JsonObject;
import com.inductiveautomation.ignition.common.sqltags.model.types.DataType;
import com.inductiveautomation.ignition.common.tags.config.types.TagObjectType;

public class NodeDescription {
    private final JsonObject tag;

    public NodeDescription(JsonObject tag) {
        this.tag = tag;
    }

    public String getName() {
        return tag.get("name").getAsString();
    }

    public TagObjectType getObjectType() {
        return TagObjectType.valueOf(tag.get("tagType").getAsString());
    }

    public DataType getDataType() {
        return tag.has("dataType") ? DataType.valueOf(tag.get("dataType").getAsString()) : DataType.Unknown;
    }

    public boolean hasChildren() {
        return tag.has("tags") && !tag.getAsJsonArray("tags").isEmpty();
    }

    public String getTypeId() {
        return tag.has("typeId") ? tag.get("typeId").getAsString() : null;
    }
}
