/*
 * Template for comparisons of database objects. execute creates fresh schema providers for both
 * databases, lets the subclass's collect fill one list, and turns SQL and timeout failures into
 * CompareException. compare is the shared helper for object types whose content is text, and
 * subclasses call it once per type.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Compares database objects of the source with those of the target.
 */
public abstract class DbObjectCompareExecutor {

    private final Database source;
    private final Database target;

    protected DbObjectCompareExecutor(Database source, Database target) {
        this.source = source;
        this.target = target;
    }

    /**
     * One difference per object that is added, deleted or modified.
     */
    public List<DbObjectDiff> execute() throws CompareException {
        try {
            List<DbObjectDiff> diffs = new ArrayList<>();
            // New providers are made on each call, so repeated execute calls read the databases
            // again.
            collect(new DatabaseSchemaProvider(source), new DatabaseSchemaProvider(target), diffs);
            return diffs;
        } catch (SQLException | TimeoutException e) {
            // The cause's message is reused as the CompareException message.
            throw new CompareException(e.getMessage(), e);
        }
    }

    protected abstract void collect(DatabaseSchemaProvider source, DatabaseSchemaProvider target, List<DbObjectDiff> into)
            throws SQLException, TimeoutException;

    /**
     * Adds the objects of one type whose text differs: a package or declared type is MODIFIED when
     * its head or its body differs.
     */
    protected static void compare(DatabaseSchemaProvider source, DatabaseSchemaProvider target, DbObjectType type,
            List<DbObjectDiff> into) throws SQLException {
        // Objects.equals treats two nulls as equal, so an object with no body on either side is
        // compared by its head alone.
        DbObjectDiff.collect(source.getObjects(type), target.getObjects(type), type,
                (a, b) -> Objects.equals(a.getSource(), b.getSource()) && Objects.equals(a.getBody(), b.getBody()), into);
    }
}
