/*
 * Collects, per kind, the generated objects a deployment drops. Each kind is kept in a TreeMap, so
 * it iterates in name order, and a repeated name keeps a single entry: the last one put.
 */
package com.ec.upgrade.deploy.model;

import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.Map;
import java.util.TreeMap;

/**
 * The auto generated objects of the target that a deployment drops, by kind, each keyed by object
 * name.
 */
public class DropAutoGenObject {

    /**
     * The naming rule of the objects that code generation makes for a table or object T: journal
     * trigger T_AP_JN, pinc trigger T_PINC, insert/update trigger T_IU, view T_V, package T_PCK.
     */
    public static final String JOURNAL_TRIGGER = "%s_AP_JN";
    /**
     * These are String.format patterns taking a table name; for example,
     * String.format(PINC_TRIGGER, "T1") gives T1_PINC.
     */
    public static final String PINC_TRIGGER = "%s_PINC";
    public static final String IU_TRIGGER = "%s_IU";
    public static final String VIEW = "%s_V";
    public static final String PACKAGE = "%s_PCK";

    /**
     * All four maps are final and returned directly, so callers fill them through the getters. The
     * maps themselves are never replaced.
     */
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
