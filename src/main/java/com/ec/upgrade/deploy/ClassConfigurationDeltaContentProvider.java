/*
 * Serves source rows for the class configuration from the package's ClassDefinition folder, one
 * file per class.
 */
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

    /**
     * Reads ClassDefinition/&lt;className&gt;.yml.
     */
    @Override
    public ConfigurationItemGroup getTargetConfiguration(String className) {
        // For a class named A the file read is ClassDefinition/A.yml under the root; no file gives
        // null.
        return ConfigurationDeltaContentProvider.read(deltaRootPath, "ClassDefinition/" + className + ".yml");
    }
}
