package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.ConfigurationSettingDataSerializationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.SortedMap;

public class UtilityMethods {

    /**
     * Reads the configuration settings file (the bundles keyed by name, each tagged with its
     * class); a file that cannot be read raises UncheckedIOException.
     */
    public static SortedMap<String, ConfigurationSettingBundle> loadConfigSettingsDefinition(Path path) {
        try {
            return new ConfigurationSettingDataSerializationProvider().deserialize(Files.readString(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeDMScriptFailures(String filePath, DataModelDeltaExecutionStepContext step) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
