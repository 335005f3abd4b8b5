package com.ec.upgrade.diff.model;

import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.Comparator;

/**
 * One database object (table, user declared type, view, package or trigger) that differs between
 * source and target, with how it differs. Ordered by name, then by type.
 */
public class DbObjectDiff implements Comparable<DbObjectDiff> {

    private static final Comparator<DbObjectDiff> ORDER = Comparator
            .comparing(DbObjectDiff::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(diff -> String.valueOf(diff.getType()));

    private final String name;
    private final DbObjectType type;
    private final DataModelStatus status;

    public DbObjectDiff(String name, DbObjectType type, DataModelStatus status) {
        this.name = name;
        this.type = type;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public DbObjectType getType() {
        return type;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    @Override
    public int compareTo(DbObjectDiff other) {
        return ORDER.compare(this, other);
    }
}
