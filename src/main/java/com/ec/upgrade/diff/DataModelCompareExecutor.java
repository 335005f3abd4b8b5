/*
 * Finds table and user declared type differences, and builds the table deltas that the data model
 * generator writes. Tables are compared part by part: the primary key, columns, unique, foreign
 * and check constraints and indexes are each matched by name across the two sides, compared field
 * by field with reflection, and copied into DTOs with a status. tableDelta serves both as the
 * equality test during comparison, where null means equal, and later as the producer of MODIFIED
 * deltas; whole builds the ADDED delta and the full-table snapshot.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.dto.ForeignKeyConstraintDTO;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.PrimaryKeyConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.CheckConstraint;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.ForeignKeyConstraint;
import com.ec.upgrade.schema.model.Index;
import com.ec.upgrade.schema.model.Table;
import com.ec.upgrade.schema.model.UniqueKeyConstraint;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Compares the tables and user declared types of the source with those of the target.
 */
public class DataModelCompareExecutor extends DbObjectCompareExecutor {

    public DataModelCompareExecutor(Database source, Database target) {
        super(source, target);
    }

    /**
     * One difference per table or user declared type that is added, deleted or modified.
     */
    @Override
    protected void collect(DatabaseSchemaProvider source, DatabaseSchemaProvider target, List<DbObjectDiff> diffs)
            throws SQLException, TimeoutException {
        // Each side builds a schema over all of its own tables; a same-named pair counts as equal
        // only when tableDelta finds no differing part, so the delta built here is thrown away.
        DbObjectDiff.collect(source.build(source.getTables()).getTables(), target.build(target.getTables()).getTables(), DbObjectType.TABLE,
                (a, b) -> tableDelta(a, b) == null, diffs);
        compare(source, target, DbObjectType.USER_DECLARED, diffs);
    }

    /**
     * What brings the target's table to the source's: a MODIFIED table delta with the columns,
     * keys, checks and indexes that differ (ADDED and MODIFIED ones with the source's values,
     * DELETED ones with the target's), or null when the two tables are the same.
     */
    static TableDTO tableDelta(Table source, Table target) {
        TableDTO delta = new TableDTO();
        delta.setName(source.getName());
        delta.setStatus(DataModelStatus.MODIFIED);
        // The primary key goes through a temporary list because parts adds to lists while the
        // delta holds a single key.
        List<PrimaryKeyConstraintDTO> pk = new ArrayList<>();
        // A table has one primary key, so a renamed one is MODIFIED too.
        int changes = parts(list(source.getPrimaryKeyConstraint()), list(target.getPrimaryKeyConstraint()), k -> "",
                PrimaryKeyConstraintDTO.class, pk)
                + parts(source.getColumns(), target.getColumns(), Column::getColumnName, ColumnDTO.class, delta.getColumns())
                + parts(source.getUniqueKeyConstraints(), target.getUniqueKeyConstraints(), UniqueKeyConstraint::getName,
                        UniqueKeyConstraintDTO.class, delta.getCnstUniqueKeys())
                + parts(source.getForeignKeyConstraints(), target.getForeignKeyConstraints(), ForeignKeyConstraint::getName,
                        ForeignKeyConstraintDTO.class, delta.getCnstForeignKeys())
                + parts(source.getCheckConstraints(), target.getCheckConstraints(), CheckConstraint::getName,
                        CheckConstraintDTO.class, delta.getCnstChecks())
                + parts(source.getIndexes(), target.getIndexes(), Index::getIndexName, IndexDTO.class, delta.getIndexes());
        // Since the name function always returns an empty string, any source key matches any
        // target key, so pk holds at most one entry: MODIFIED or ADDED with the source's key, or
        // DELETED with the target's; with no entry the key is left unset.
        delta.setCnstPrimaryKey(pk.isEmpty() ? null : pk.get(0));
        // Worked case: source columns A and B against target columns A (differing in some field)
        // and C give A MODIFIED, B ADDED, C DELETED and changes 3; when every part matches,
        // changes is 0 and the result is null.
        return changes == 0 ? null : delta;
    }

    /**
     * The whole table as a delta: the table and each of its parts with the given status.
     */
    public static TableDTO whole(Table table, DataModelStatus status) {
        TableDTO dto = new TableDTO();
        dto.setName(table.getName());
        dto.setStatus(status);
        // A table without a primary key leaves the DTO's key unset; every list part below is
        // copied with the same status.
        if (table.getPrimaryKeyConstraint() != null) {
            dto.setCnstPrimaryKey(dto(table.getPrimaryKeyConstraint(), PrimaryKeyConstraintDTO.class, status));
        }
        table.getColumns().forEach(c -> dto.getColumns().add(dto(c, ColumnDTO.class, status)));
        table.getUniqueKeyConstraints().forEach(c -> dto.getCnstUniqueKeys().add(dto(c, UniqueKeyConstraintDTO.class, status)));
        table.getForeignKeyConstraints().forEach(c -> dto.getCnstForeignKeys().add(dto(c, ForeignKeyConstraintDTO.class, status)));
        table.getCheckConstraints().forEach(c -> dto.getCnstChecks().add(dto(c, CheckConstraintDTO.class, status)));
        table.getIndexes().forEach(c -> dto.getIndexes().add(dto(c, IndexDTO.class, status)));
        return dto;
    }

    private static <M> List<M> list(M part) {
        // Wraps the optional primary key so parts can treat it like any other list of parts.
        return part == null ? Collections.emptyList() : Collections.singletonList(part);
    }

    /** Adds the parts that differ, matched by name, to the delta list and tells how many. */
    private static <M, D> int parts(List<M> source, List<M> target, Function<M, String> name, Class<D> dtoType, List<D> into) {
        // The count is the growth of into, so entries the list already held do not inflate it.
        int before = into.size();
        for (M part : source) {
            M other = Table.find(target, name, name.apply(part));
            // reflectionEquals compares all non-transient fields, so any differing attribute, not
            // just the name, makes a part MODIFIED.
            if (other == null || !EqualsBuilder.reflectionEquals(part, other)) {
                into.add(dto(part, dtoType, other == null ? DataModelStatus.ADDED : DataModelStatus.MODIFIED));
            }
        }
        // This second pass finds parts that only the target has; they carry the target's values.
        for (M part : target) {
            if (Table.find(source, name, name.apply(part)) == null) {
                into.add(dto(part, dtoType, DataModelStatus.DELETED));
            }
        }
        return into.size() - before;
    }

    /** The delta of one part: each DTO is its model with a status. */
    private static <D> D dto(Object part, Class<D> dtoType, DataModelStatus status) {
        try {
            // The DTO type needs a no-argument constructor; without one, the failure ends as
            // IllegalStateException below.
            D dto = dtoType.getDeclaredConstructor().newInstance();
            // Fields declared in the model's superclasses are copied too, each into the DTO field
            // of the same name.
            for (Field field : FieldUtils.getAllFieldsList(part.getClass())) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    Object value = FieldUtils.readField(field, part, true);
                    // Lists are copied into new ArrayLists so that adding to a DTO's list never
                    // changes the model's list; the elements themselves are shared.
                    FieldUtils.writeField(dto, field.getName(), value instanceof List ? new ArrayList<>((List<?>) value) : value, true);
                }
            }
            // Written after the copy so the given status wins over any status field the model
            // carried.
            FieldUtils.writeField(dto, "status", status, true);
            return dto;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
