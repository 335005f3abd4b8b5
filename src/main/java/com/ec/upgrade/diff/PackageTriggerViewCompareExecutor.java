/*
 * Compares views, packages and triggers through the shared text comparison, making one pass per
 * type into a single list and then sorting that list.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Compares the views, packages and triggers of the source with those of the target.
 */
public class PackageTriggerViewCompareExecutor extends DbObjectCompareExecutor {

    public PackageTriggerViewCompareExecutor(Database source, Database target) {
        super(source, target);
    }

    /**
     * One difference per view, package or trigger that is added, deleted or modified.
     */
    @Override
    protected void collect(DatabaseSchemaProvider source, DatabaseSchemaProvider target, List<DbObjectDiff> diffs) throws SQLException {
        // collect narrows its throws clause to SQLException, since compare declares nothing else.
        compare(source, target, DbObjectType.VIEW, diffs);
        compare(source, target, DbObjectType.PACKAGE, diffs);
        compare(source, target, DbObjectType.TRIGGER, diffs);
        // The final order is DbObjectDiff's natural order, not the order of the passes above.
        Collections.sort(diffs);
    }
}
