// Stand-in for the Ignition SDK: a plain type.
package com.inductiveautomation.ignition.gateway.web.pages.config.overviewmeta;

public interface ConfigOverviewContributor {
}
