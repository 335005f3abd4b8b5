/*
 * Works group by group. For each group named in the context's differences, it finds the group's
 * definition among the selected bundles, reads only the differing rows from source and target,
 * compares them, and writes a group delta file plus source row files. The bundle settings file
 * comes last, and only if at least one group wrote output. Read and write errors become
 * DeltaContentGenerationException.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationSettingDataSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationSettingGroupDataProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Writes ConfigurationSettings.yml of the selected bundles and one file per configuration group
 * with differences.
 */
public class ConfigurationGroupDeltaContentGenerator
        extends AbstractDeltaContentSQLGenerator<ConfigurationGroupDeltaGenerationContext> {

    public ConfigurationGroupDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    /**
     * For each selected group with differences, <GROUP>.yml holds the delta of its differing rows
     * keyed by file name (the row's configuration item key with characters other than letters,
     * digits, '_', '-' and '.' made '_'), and <GROUP>/<file name>.yml the source's row.
     */
    @Override
    public DeltaContentStatus generate(ConfigurationGroupDeltaGenerationContext context,
            DeltaGenerationProgressMonitor monitor) throws DeltaContentGenerationException {
        boolean written = false;
        try {
            // Copying into a TreeMap processes the groups in name order, whatever order the
            // context's map has.
            for (Map.Entry<String, List<ConfigurationSettingDiff>> groupDifferences : new TreeMap<>(context.getDifferences()).entrySet()) {
                // The non-short-circuit |= keeps every group processed, even after one has already
                // written.
                written |= generateGroup(context, groupDifferences.getKey(), groupDifferences.getValue(), monitor);
            }
            if (written) {
                // All configurations in the context are serialised, not only the groups that had
                // differences.
                write("ConfigurationSettings.yml", new ConfigurationSettingDataSerializationProvider().serialize(context.getConfigurations()));
            }
        } catch (SQLException | TimeoutException | IOException e) {
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
        return written ? DeltaContentStatus.YES : DeltaContentStatus.NO;
    }

    /**
     * Writes the files of one group when it is selected and has rows that differ.
     */
    private boolean generateGroup(ConfigurationGroupDeltaGenerationContext context, String groupName,
            List<ConfigurationSettingDiff> differences, DeltaGenerationProgressMonitor monitor) throws SQLException, IOException {
        // The first bundle, in the map's order, that resolves the name through findGroupByAnyKey
        // supplies the group.
        ConfigurationSettingGroup group = context.getConfigurations().values().stream()
                .map(bundle -> bundle.findGroupByAnyKey(groupName)).filter(Objects::nonNull).findFirst().orElse(null);
        // A group name that no selected bundle knows is skipped, and its differences are not
        // written.
        if (group == null) {
            return false;
        }
        monitor.setTaskName("Writing configuration delta for " + groupName);
        // Source and target are read with the same schema, group and difference list, so both
        // sides are fetched the same way.
        Map<String, ConfigurationItemGroup> sourceRows = new ConfigurationSettingGroupDataProvider(context.getSchema(), source,
                group, groupName, differences).fetchConfigurationData();
        Map<String, ConfigurationItemGroup> targetRows = new ConfigurationSettingGroupDataProvider(context.getSchema(), target,
                group, groupName, differences).fetchConfigurationData();
        SortedMap<String, ConfigurationItemGroupExtended> delta = new TreeMap<>();
        Map<String, ConfigurationItemGroup> sourceByFile = new TreeMap<>();
        ConfigurationItemGroupExtended.compare(sourceRows, targetRows).forEach((key, row) -> {
            // Keys become file-safe; for example, "A/B C" becomes "A_B_C". Two keys that map to
            // the same file name share one entry in delta and sourceByFile, and the one visited
            // last is kept.
            String fileName = key.replaceAll("[^\\w.-]", "_");
            delta.put(fileName, row);
            // Rows found only in the target get a delta entry but no source row file.
            if (sourceRows.containsKey(key)) {
                sourceByFile.put(fileName, sourceRows.get(key));
            }
        });
        // When a group is found but none of its rows differ, nothing is written for it.
        if (delta.isEmpty()) {
            return false;
        }
        write(groupName + ".yml", new ConfigurationDataExtendedSerializationProvider().serialize(delta));
        for (Map.Entry<String, ConfigurationItemGroup> row : sourceByFile.entrySet()) {
            // Row files reuse ClassDeltaContentGenerator's serializer, so class and group source
            // rows share one format.
            write(groupName + "/" + row.getKey() + ".yml", ClassDeltaContentGenerator.SOURCE_ROW.serialize(row.getValue()));
        }
        return true;
    }
}
