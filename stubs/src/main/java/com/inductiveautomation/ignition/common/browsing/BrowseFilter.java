// Stand-in for the Ignition SDK: a plain type.
package com.inductiveautomation.ignition.common.browsing;

public class BrowseFilter {
}
