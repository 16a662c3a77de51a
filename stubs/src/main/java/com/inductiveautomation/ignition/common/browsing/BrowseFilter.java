// Stand-in for the Ignition SDK: a plain type, with none of the real one's members.
package com.inductiveautomation.ignition.common.browsing;

public class BrowseFilter {
}
