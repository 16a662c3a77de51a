// Stand-in for the Ignition SDK: the nodes that one browse found.
package com.inductiveautomation.ignition.common.browsing;

import java.util.List;

public class Results<T> {
    private final List<T> results;

    public Results(List<T> results) {
        this.results = results;
    }

    public List<T> getResults() {
        return results;
    }
}
