/*
 * Configures DbObjectDeltaContentGenerator for views by passing DbObjectType.VIEW and the output
 * file name, and adds no behaviour of its own.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * Writes ViewsDataModelDelta.yml from the view differences.
 */
public class ViewDeltaContentGenerator extends DbObjectDeltaContentGenerator {

    public ViewDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target, DbObjectType.VIEW, "ViewsDataModelDelta.yml");
    }
}
