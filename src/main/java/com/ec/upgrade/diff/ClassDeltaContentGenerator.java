/*
 * Recomputes the class delta from the maps held in the generation context instead of reading the
 * databases. It then writes the delta file and one source file per changed class through the
 * inherited write method. Nothing is written when the configurations match.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;

/**
 * Writes ClassDefinitionDelta.yml from the source and target class configurations, and
 * ClassDefinition/<CLASS_NAME>.yml with the source's configuration of each changed class.
 */
public class ClassDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<ClassDeltaGenerationContext> {

    public ClassDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    /**
     * Writes one configuration row of the source with its related rows, as read back from the delta.
     */
    public static final YamlSerializationProvider<ConfigurationItemGroup> SOURCE_ROW = new YamlSerializationProvider<ConfigurationItemGroup>() {
    };

    @Override
    public DeltaContentStatus generate(ClassDeltaGenerationContext context, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        Map<String, ConfigurationItemGroup> source = context.getSourceConfiguration();
        SortedMap<String, ConfigurationItemGroupExtended> delta =
                ConfigurationItemGroupExtended.compare(source, context.getTargetConfiguration());
        // An empty delta returns NO before any task name is set or any file is written.
        if (delta.isEmpty()) {
            return DeltaContentStatus.NO;
        }
        monitor.setTaskName("Writing class configuration delta");
        try {
            write("ClassDefinitionDelta.yml", new ConfigurationDataExtendedSerializationProvider().serialize(delta));
            // Classes missing from the source still appear in the delta file, but they get no
            // ClassDefinition file.
            for (String name : delta.keySet()) {
                if (source.containsKey(name)) {
                    write("ClassDefinition/" + name + ".yml", SOURCE_ROW.serialize(source.get(name)));
                }
            }
        } catch (IOException e) {
            // The IOException's message becomes this exception's message, and the IOException
            // itself becomes its cause.
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
        return DeltaContentStatus.YES;
    }
}
