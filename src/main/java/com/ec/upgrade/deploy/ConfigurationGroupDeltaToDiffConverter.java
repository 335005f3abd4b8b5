package com.ec.upgrade.deploy;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;

import java.util.List;
import java.util.Map;

/**
 * Turns a configuration group delta read from the package back into the differences it records.
 */
public class ConfigurationGroupDeltaToDiffConverter {

    public static List<ConfigurationSettingDiff> convert(Map<String, ConfigurationItemGroupExtended> delta) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
