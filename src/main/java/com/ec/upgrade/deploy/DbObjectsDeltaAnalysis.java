/*
 * Classifies each object change against the target's object names without touching the database;
 * only the presence of an exact name matters.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DbObjectsViolationResult;
import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Compares the delta of views, packages, triggers or declared types with the names of those
 * objects on the target.
 */
public class DbObjectsDeltaAnalysis {

    /**
     * One result per object of the delta, keyed by name: WARN for a deleted object that is gone
     * already, MINOR for an added object that is there already (it is replaced) or a modified one
     * that is missing (it is created), NONE otherwise. The target names may be null when the delta
     * is empty.
     */
    public Map<String, DbObjectsViolationResult> analyze(Map<String, DbObjectDTO> delta, List<String> targetObjects) {
        // The TreeMap keeps results ordered by object name, whatever order the delta has.
        Map<String, DbObjectsViolationResult> results = new TreeMap<>();
        for (Map.Entry<String, DbObjectDTO> entry : delta.entrySet()) {
            DataModelStatus status = entry.getValue().getStatus();
            // Names are compared exactly, case included; null target names make every object count
            // as absent.
            boolean found = targetObjects != null && targetObjects.contains(entry.getKey());
            ViolationType type = ViolationType.NONE;
            if (status == DataModelStatus.DELETED && !found) {
                type = ViolationType.WARN;
            } else if (status == DataModelStatus.ADDED && found || status == DataModelStatus.MODIFIED && !found) {
                type = ViolationType.MINOR;
            }
            results.put(entry.getKey(), new DbObjectsViolationResult(entry.getKey(), type, status));
        }
        return results;
    }
}
