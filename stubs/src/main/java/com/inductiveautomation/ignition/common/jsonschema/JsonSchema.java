// Stand-in for the Ignition SDK: a parsed JSON schema document, not validated against the spec.
package com.inductiveautomation.ignition.common.jsonschema;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public record JsonSchema(JsonObject document) {

    /**
     * Reads and closes the stream. Text that is not a JSON object throws.
     */
    public static JsonSchema parse(InputStream in) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonSchema(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
