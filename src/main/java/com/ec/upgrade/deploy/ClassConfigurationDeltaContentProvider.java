package com.ec.upgrade.deploy;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;

/**
 * Reads the source's configuration of a changed class from the delta package.
 */
public class ClassConfigurationDeltaContentProvider implements ConfigurationDeltaContentProvider {

    private final String deltaRootPath;

    public ClassConfigurationDeltaContentProvider(String deltaRootPath) {
        this.deltaRootPath = deltaRootPath;
    }

    @Override
    public ConfigurationItemGroup getTargetConfiguration(String className) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
