// Stand-in for the Ignition SDK: a parsed JSON schema document, not validated against the spec.
package com.inductiveautomation.ignition.common.jsonschema;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public record JsonSchema(JsonObject document) {

    /**
     * Text that is not a JSON object throws.
     */
    public static JsonSchema parse(InputStream in) {
        return new JsonSchema(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }
}
