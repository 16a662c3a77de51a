// Stand-in for the Ignition SDK: browses an in-memory tag tree read from a tag export file
// ({"tags": [...]}, each tag with name, tagType, and typeId, dataType or tags).
package com.inductiveautomation.ignition.gateway.tags.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.inductiveautomation.ignition.common.browsing.BrowseFilter;
import com.inductiveautomation.ignition.common.browsing.Results;
import com.inductiveautomation.ignition.common.tags.browsing.NodeDescription;
import com.inductiveautomation.ignition.common.tags.model.TagPath;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class GatewayTagManager {
    private final JsonObject root;

    public GatewayTagManager(Path tagExport) throws IOException {
        try (Reader reader = Files.newBufferedReader(tagExport)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Completes with the children of the node at the path, or exceptionally when no node is there.
     */
    public CompletableFuture<Results<NodeDescription>> browseAsync(TagPath path, BrowseFilter filter) {
        JsonArray tags = root.getAsJsonArray("tags");
        for (String name : path.pathComponents()) {
            JsonObject node = null;
            for (JsonElement tag : tags) {
                if (name.equals(tag.getAsJsonObject().get("name").getAsString())) {
                    node = tag.getAsJsonObject();
                }
            }
            if (node == null) {
                return CompletableFuture.failedFuture(new IllegalArgumentException("No tag at " + path));
            }
            tags = node.has("tags") ? node.getAsJsonArray("tags") : new JsonArray();
        }
        List<NodeDescription> children = new ArrayList<>();
        for (JsonElement tag : tags) {
            children.add(new NodeDescription(tag.getAsJsonObject()));
        }
        return CompletableFuture.completedFuture(new Results<>(children));
    }
}
