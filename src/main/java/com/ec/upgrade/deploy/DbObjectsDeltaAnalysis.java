package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DbObjectsViolationResult;
import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.List;
import java.util.Map;

/**
 * Compares the delta of views, packages, triggers or declared types with the names of those
 * objects on the target.
 */
public class DbObjectsDeltaAnalysis {

    public Map<String, DbObjectsViolationResult> analyze(Map<String, DbObjectDTO> delta, List<String> targetObjects) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
