/*
 * Describes one database object difference and builds lists of them. collect compares two
 * name-keyed maps of one object type and appends DbObjectDiff entries to a list the caller owns.
 * Instances are immutable.
 */
package com.ec.upgrade.diff.model;

import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * One database object (table, user declared type, view, package or trigger) that differs between
 * source and target, with how it differs. Ordered by name, then by type.
 */
public class DbObjectDiff implements Comparable<DbObjectDiff> {

    /**
     * Null names sort first. Ties on name are broken by the text of the type, so a trigger and a
     * view with the same name always keep a fixed order.
     */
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

    /**
     * Adds to the list one difference per object of the two maps (keyed by name) that only the
     * source has (ADDED), only the target has (DELETED), or both have but not the same (MODIFIED).
     */
    public static <T> void collect(Map<String, T> source, Map<String, T> target, DbObjectType type, BiPredicate<T, T> same,
            List<DbObjectDiff> into) {
        for (Map.Entry<String, T> object : source.entrySet()) {
            T other = target.get(object.getKey());
            // The predicate is called only when both maps hold the name. For example, source {A,B}
            // and target {B,C} with B unchanged give A as ADDED here and C as DELETED below.
            if (other == null || !same.test(object.getValue(), other)) {
                into.add(new DbObjectDiff(object.getKey(), type, other == null ? DataModelStatus.ADDED : DataModelStatus.MODIFIED));
            }
        }
        // Names held by both maps were handled above, so each name yields at most one entry.
        // Entries are appended in map order, not sorted.
        for (String name : target.keySet()) {
            if (!source.containsKey(name)) {
                into.add(new DbObjectDiff(name, type, DataModelStatus.DELETED));
            }
        }
    }

    @Override
    public int compareTo(DbObjectDiff other) {
        return ORDER.compare(this, other);
    }
}
