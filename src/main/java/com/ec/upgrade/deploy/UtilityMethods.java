package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;

import java.nio.file.Path;
import java.util.SortedMap;

public class UtilityMethods {

    public static SortedMap<String, ConfigurationSettingBundle> loadConfigSettingsDefinition(Path path) {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }

    public static void writeDMScriptFailures(String filePath, DataModelDeltaExecutionStepContext step) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
