package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.infrastructure.Database;

import java.util.List;

/**
 * Compares the views, packages and triggers of the source with those of the target.
 */
public class PackageTriggerViewCompareExecutor {

    private final Database source;
    private final Database target;

    public PackageTriggerViewCompareExecutor(Database source, Database target) {
        this.source = source;
        this.target = target;
    }

    /**
     * One difference per view, package or trigger that is added, deleted or modified.
     */
    public List<DbObjectDiff> execute() throws CompareException {
        throw new UnsupportedOperationException("pending: Delta creation, views, packages and triggers (DB_OBJECTS=PVT)");
    }
}
