// Stand-in for the Ignition SDK: parses "[source]a/b/c" into a TagPath.
package com.inductiveautomation.ignition.common.tags.paths.parser;

import com.inductiveautomation.ignition.common.tags.model.TagPath;

import java.util.ArrayList;
import java.util.List;

public class TagPathParser {

    /**
     * Throws IllegalArgumentException for null or blank text and for an unclosed "[".
     */
    public static TagPath parse(String text) {
        if (text == null || text.isBlank()) {
            throw new IllegalArgumentException("Blank tag path");
        }
        String source = null;
        String rest = text.trim();
        if (rest.startsWith("[")) {
            int close = rest.indexOf(']');
            if (close < 0) {
                throw new IllegalArgumentException("Unclosed '[' in tag path: " + text);
            }
            source = rest.substring(1, close);
            rest = rest.substring(close + 1);
        }
        List<String> components = new ArrayList<>();
        for (String name : rest.split("/")) {
            if (!name.isEmpty()) {
                components.add(name);
            }
        }
        return new TagPath(source, components);
    }
}
