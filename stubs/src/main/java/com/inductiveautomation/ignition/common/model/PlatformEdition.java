// Stand-in for the Ignition SDK: the edition of the stand-in Gateway, which is the standard one.
package com.inductiveautomation.ignition.common.model;

public class PlatformEdition {
    public static boolean isMaker() {
        return false;
    }
}
