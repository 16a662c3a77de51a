// Stand-in for the Ignition SDK: what the Designer calls on a module's Designer hook.
package com.inductiveautomation.ignition.designer.model;

import com.inductiveautomation.ignition.common.licensing.LicenseState;

public abstract class AbstractDesignerModuleHook {

    public void startup(DesignerContext context, LicenseState activationState) throws Exception {
    }

    public void shutdown() {
    }
}
