/*
 * Plain holder of a module name, a list of script names and a single script path, with no logic of
 * its own.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The data migration module and the release folders whose scripts go into the delta; as collected
 * by DataMigrationScriptCollector, one script of one release (its module and file).
 */
public class DataMigrationScriptModelObj {

    private String moduleName;
    /**
     * Starts as an empty list, so names can be added without first setting one.
     */
    private List<String> scriptNames = new ArrayList<>();
    private String scriptPath;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<String> getScriptNames() {
        return scriptNames;
    }

    public void setScriptNames(List<String> scriptNames) {
        this.scriptNames = scriptNames;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public void setScriptPath(String scriptPath) {
        this.scriptPath = scriptPath;
    }
}
