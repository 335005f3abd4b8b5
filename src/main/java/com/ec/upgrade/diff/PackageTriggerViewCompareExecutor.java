package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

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
        try {
            DatabaseSchemaProvider s = new DatabaseSchemaProvider(source);
            DatabaseSchemaProvider t = new DatabaseSchemaProvider(target);
            List<DbObjectDiff> diffs = new ArrayList<>();
            compare(s, t, DbObjectType.VIEW, diffs);
            compare(s, t, DbObjectType.PACKAGE, diffs);
            compare(s, t, DbObjectType.TRIGGER, diffs);
            Collections.sort(diffs);
            return diffs;
        } catch (SQLException | TimeoutException e) {
            throw new CompareException(e.getMessage(), e);
        }
    }

    /**
     * Adds the objects of one type whose text differs: a package or declared type is MODIFIED when
     * its head or its body differs.
     */
    static void compare(DatabaseSchemaProvider source, DatabaseSchemaProvider target, DbObjectType type, List<DbObjectDiff> into)
            throws SQLException {
        DbObjectDiff.collect(source.getObjects(type), target.getObjects(type), type,
                (a, b) -> Objects.equals(a.getSource(), b.getSource()) && Objects.equals(a.getBody(), b.getBody()), into);
    }
}
