package com.ec.upgrade.deploy.model;

import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.Map;
import java.util.TreeMap;

/**
 * The auto generated objects of the target that a deployment drops, by kind, each keyed by object
 * name.
 */
public class DropAutoGenObject {

    private final Map<String, DbObjectDTO> apJnTriggers = new TreeMap<>();

    private final Map<String, DbObjectDTO> iuTriggers = new TreeMap<>();

    private final Map<String, DbObjectDTO> views = new TreeMap<>();

    private final Map<String, DbObjectDTO> packages = new TreeMap<>();

    /**
     * Journal and pinc triggers.
     */
    public Map<String, DbObjectDTO> getApJnTriggers() {
        return apJnTriggers;
    }

    public Map<String, DbObjectDTO> getIuTriggers() {
        return iuTriggers;
    }

    public Map<String, DbObjectDTO> getViews() {
        return views;
    }

    public Map<String, DbObjectDTO> getPackages() {
        return packages;
    }
}
