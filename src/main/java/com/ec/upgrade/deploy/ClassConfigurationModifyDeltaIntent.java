package com.ec.upgrade.deploy;

/**
 * Adjusts the intent of class configuration delta items to what the target actually holds.
 */
public class ClassConfigurationModifyDeltaIntent {

    private final ConfigurationDeltaContentProvider contentProvider;

    public ClassConfigurationModifyDeltaIntent(ConfigurationDeltaContentProvider contentProvider) {
        this.contentProvider = contentProvider;
    }
}
