/*
 * Walks release, module and phase folders on disk and groups the .sql files by phase and file
 * name, so the same script across releases ends up in one list.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.DataMigrationScriptModelObj;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collects the data migration scripts of the given releases of a module from a repository folder.
 */
public class DataMigrationScriptCollector {

    /**
     * Reads {@code <repositoryPath>/<release>/<moduleName>/<phase>/*.sql}. The result maps
     * {@code <phase>/<script name>} to that script of each release holding it, in release order.
     */
    public Map<String, List<DataMigrationScriptModelObj>> collectScripts(String repositoryPath, List<String> releases,
            String moduleName) {
        Map<String, List<DataMigrationScriptModelObj>> scripts = new TreeMap<>();
        for (String release : releases) {
            // listFiles gives null when the release or module folder is missing, and the loop
            // below treats that as no phases.
            File[] phases = Paths.get(repositoryPath, release, moduleName).toFile().listFiles(File::isDirectory);
            for (File phase : phases == null ? new File[0] : phases) {
                for (File file : phase.listFiles((dir, name) -> name.endsWith(".sql"))) {
                    DataMigrationScriptModelObj script = new DataMigrationScriptModelObj();
                    script.setModuleName(moduleName);
                    script.setScriptPath(file.getPath());
                    // Keys sort by phase text, then by file name. For example, releases [r1, r2]
                    // that both hold pre/a.sql give one key pre/a.sql with the r1 script first.
                    scripts.computeIfAbsent(phase.getName() + "/" + file.getName(), k -> new ArrayList<>()).add(script);
                }
            }
        }
        return scripts;
    }
}
