/*
 * Configures DbObjectDeltaContentGenerator for triggers by passing DbObjectType.TRIGGER and the
 * output file name, and adds no behaviour of its own.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * Writes TriggersDataModelDelta.yml from the trigger differences.
 */
public class TriggerDeltaContentGenerator extends DbObjectDeltaContentGenerator {

    public TriggerDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target, DbObjectType.TRIGGER, "TriggersDataModelDelta.yml");
    }
}
