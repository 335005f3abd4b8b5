package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.TableViolationResult;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Schema;

import java.util.Map;
import java.util.SortedMap;

/**
 * Compares the table delta with the target's tables.
 */
public class TableDataModelDeltaAnalysis {

    public SortedMap<String, TableViolationResult> analyze(Map<String, TableDTO> delta, Schema targetSchema,
            String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
