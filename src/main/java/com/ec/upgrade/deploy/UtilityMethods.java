/*
 * Two static helpers move data between files and the deploy code. One loads configuration setting
 * bundles from a file. The other appends a failed step's statement to a script file. Each reads or
 * writes the whole text in a single call.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.ConfigurationSettingDataSerializationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.SortedMap;

/**
 * Only static methods; the class keeps no state.
 */
public class UtilityMethods {

    /**
     * Reads the configuration settings file (the bundles keyed by name, each tagged with its
     * class); a file that cannot be read raises UncheckedIOException.
     */
    public static SortedMap<String, ConfigurationSettingBundle> loadConfigSettingsDefinition(Path path) {
        try {
            // Files.readString decodes the file as UTF-8, so bytes that are not valid UTF-8 raise
            // an IOException instead of being misread.
            return new ConfigurationSettingDataSerializationProvider().deserialize(Files.readString(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Appends the failed step's statement to the script file (created if missing) as a block that
     * a line holding only "/" ends, so that DataModelStepProducerContext.getScriptBlocks reads it
     * back; a file that cannot be written raises UncheckedIOException.
     */
    public static void writeDMScriptFailures(String filePath, DataModelDeltaExecutionStepContext step) {
        try {
            // Each call appends, so recording the same failure twice writes it twice.
            Files.writeString(Paths.get(filePath), step.getStatement() + "\n/\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
