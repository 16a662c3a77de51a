// Stand-in for the Ignition SDK: what the Gateway calls on a module's Gateway hook.
package com.inductiveautomation.ignition.gateway.model;

import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.common.project.resource.adapter.ResourceTypeAdapterRegistry;
import com.inductiveautomation.ignition.gateway.dataroutes.RouteGroup;
import com.inductiveautomation.ignition.gateway.web.models.ConfigCategory;
import com.inductiveautomation.ignition.gateway.web.models.IConfigTab;
import com.inductiveautomation.ignition.gateway.web.pages.config.overviewmeta.ConfigOverviewContributor;
import com.inductiveautomation.ignition.gateway.web.pages.status.overviewmeta.OverviewContributor;

import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

/**
 * Every method here is abstract, so a hook must implement all of them; in the Ignition SDK this
 * abstract hook supplies defaults for most of them, leaving setup, startup and shutdown.
 */
public abstract class AbstractGatewayModuleHook {

    public abstract void setup(GatewayContext context);

    public abstract void startup(LicenseState activationState);

    public abstract void shutdown();

    public abstract List<? extends IConfigTab> getConfigPanels();

    public abstract List<ConfigCategory> getConfigCategories();

    public abstract Optional<String> getMountedResourceFolder();

    public abstract void mountRouteHandlers(RouteGroup routes);

    public abstract Optional<String> getMountPathAlias();

    public abstract boolean isFreeModule();

    public abstract boolean isMakerEditionCompatible();

    public abstract Optional<OverviewContributor> getStatusOverviewContributor();

    public abstract Optional<ConfigOverviewContributor> getConfigOverviewContributor();

    public abstract void initializeResourceTypeAdapterRegistry(ResourceTypeAdapterRegistry registry);

    public abstract void onMountedResourceRequest(String resourcePath, HttpServletResponse response);
}
