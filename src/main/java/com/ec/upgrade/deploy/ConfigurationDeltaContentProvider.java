package com.ec.upgrade.deploy;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;

/**
 * Reads from the delta package what the source side holds for a changed configuration item.
 */
public interface ConfigurationDeltaContentProvider {

    ConfigurationItemGroup getTargetConfiguration(String name);
}
