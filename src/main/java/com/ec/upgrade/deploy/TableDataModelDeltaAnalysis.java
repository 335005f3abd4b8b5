/*
 * Walks each delta table, finds the target's current table and converts it to the delta's DTO
 * form. It then grades the table and each of its columns, keys, checks and indexes through one
 * generic routine that compares parts by reflection. Per-part grades fill the
 * TableViolationResult's lists. The worst of them, together with the table's own grade, becomes
 * the table's grade.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.CheckConstraintViolationResult;
import com.ec.upgrade.deploy.model.ColumnViolationResult;
import com.ec.upgrade.deploy.model.ForeignKeyConstraintViolationResult;
import com.ec.upgrade.deploy.model.IndexViolationResult;
import com.ec.upgrade.deploy.model.PrimaryKeyConstraintViolationResult;
import com.ec.upgrade.deploy.model.TableViolationResult;
import com.ec.upgrade.deploy.model.UniqueKeyConstraintViolationResult;
import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.diff.DataModelCompareExecutor;
import com.ec.upgrade.diff.DataModelDeltaContentGenerator;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.ForeignKeyConstraintDTO;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.PrimaryKeyConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;
import com.ec.upgrade.util.FileUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Compares the table delta with the target's tables as they stand now, and grades each change by
 * how the target meets it: NONE when the target is as the delta expects; WARN when it is already in
 * the wanted state (an added part there as wanted, a modified part already so, a deleted part or
 * table gone); MINOR when the apply still gets there (a missing modified part is added instead, an
 * added column there with its type gets its other properties); MAJOR when the change conflicts with
 * the target (a modified table missing, an added table or part there otherwise, a key, check or
 * index on a column the table will not have).
 */
public class TableDataModelDeltaAnalysis {

    /**
     * One result per table of the delta, holding one per part that the delta carries for it. An
     * added table found on the target is compared with the source's whole table in the package.
     */
    public SortedMap<String, TableViolationResult> analyze(Map<String, TableDTO> delta, Schema targetSchema,
            String packagePath) {
        // A TreeMap keeps results in table name order whatever the delta map's order.
        SortedMap<String, TableViolationResult> results = new TreeMap<>();
        for (TableDTO table : delta.values()) {
            // A null schema counts as an empty target, so every table is then not found.
            Table found = targetSchema == null ? null : targetSchema.findTableBy(table.getName());
            TableViolationResult result = new TableViolationResult(table.getName(), ViolationType.NONE);
            results.put(table.getName(), result);
            // A deleted table is graded on existence alone and its parts are not examined: WARN
            // when already gone, NONE when still there to drop.
            if (table.getStatus() == DataModelStatus.DELETED) {
                result.setViolationType(found == null ? ViolationType.WARN : ViolationType.NONE);
                continue;
            }
            // The target's table in the delta's form, so that parts compare field by field.
            TableDTO target = DataModelCompareExecutor.whole(found == null ? new Table(table.getName()) : found,
                    DataModelStatus.UNDEFINED);
            // columns holds every column that exists now or that the delta adds or modifies.
            // Columns the delta deletes are not taken out of it.
            Set<String> columns = new HashSet<>();
            target.getColumns().forEach(column -> columns.add(column.getColumnName()));
            table.getColumns().stream().filter(column -> column.getStatus() != DataModelStatus.DELETED)
                    .forEach(column -> columns.add(column.getColumnName()));
            PrimaryKeyConstraintDTO key = table.getCnstPrimaryKey();
            if (key != null) {
                // A table has one primary key, whatever its name.
                result.setCnstPrimaryKey(new PrimaryKeyConstraintViolationResult(key.getName(),
                        grade(key, target.getCnstPrimaryKey(), columns)));
            }
            // own is the table's grade before its parts count. A missing table is fine only when
            // it is to be added. An added table already on the target is WARN only when it matches
            // the package's source file.
            ViolationType own = ViolationType.NONE;
            if (found == null) {
                own = table.getStatus() == DataModelStatus.ADDED ? ViolationType.NONE : ViolationType.MAJOR;
            } else if (table.getStatus() == DataModelStatus.ADDED) {
                String wanted = FileUtils.readDeltaFromDisk(packagePath, "DataModel/" + table.getName() + ".yml");
                // The match is exact text equality between the target serialized as SOURCE_TABLE
                // and the file content; null content never equals, giving MAJOR.
                boolean same = DataModelDeltaContentGenerator.SOURCE_TABLE.serialize(target).equals(wanted);
                own = same ? ViolationType.WARN : ViolationType.MAJOR;
            }
            // The table shows the worst grade of its own and of its parts.
            result.setViolationType(Collections.max(List.of(own,
                    key == null ? ViolationType.NONE : result.getCnstPrimaryKey().getViolationType(),
                    grade(table.getColumns(), ColumnDTO::getColumnName, target::findColumnBy, columns,
                            ColumnViolationResult::new, result.getColumns()),
                    grade(table.getCnstUniqueKeys(), UniqueKeyConstraintDTO::getName, target::findCnstUniqueBy, columns,
                            UniqueKeyConstraintViolationResult::new, result.getCnstUniqueKeys()),
                    grade(table.getCnstForeignKeys(), ForeignKeyConstraintDTO::getName, target::findCnstForeignBy, columns,
                            ForeignKeyConstraintViolationResult::new, result.getCnstForeignKeys()),
                    grade(table.getCnstChecks(), CheckConstraintDTO::getName, target::findCnstCheckBy, columns,
                            CheckConstraintViolationResult::new, result.getCnstChecks()),
                    grade(table.getIndexes(), IndexDTO::getIndexName, target::findIndexBy, columns,
                            IndexViolationResult::new, result.getIndexes()))));
        }
        return results;
    }

    /** Grades each part against the target's part of its name, and tells the worst grade. */
    private static <D, R> ViolationType grade(List<D> parts, Function<D, String> name, Function<String, D> target,
            Set<String> columns, BiFunction<String, ViolationType, R> result, List<R> into) {
        // worst starts at NONE, so a kind with no parts adds nothing. Grades compare by
        // ViolationType's declaration order, the natural order of enums that Collections.max uses.
        ViolationType worst = ViolationType.NONE;
        for (D part : parts) {
            // The target part is found by the delta part's name, and null means the target lacks
            // it. Every part gets a result entry, whatever its grade.
            ViolationType type = grade(part, target.apply(name.apply(part)), columns);
            into.add(result.apply(name.apply(part), type));
            worst = Collections.max(List.of(worst, type));
        }
        return worst;
    }

    /**
     * The grade of one part of the delta against the target's part of that name (null when the
     * target has none); columns are those the table has once the delta's columns are applied.
     */
    private static ViolationType grade(Object part, Object target, Set<String> columns) {
        // status is read reflectively, so every part class needs a field named status.
        DataModelStatus status = read(part, "status");
        // status is left out of the comparison because the target's parts come from
        // DataModelCompareExecutor.whole with status UNDEFINED.
        boolean same = target != null && EqualsBuilder.reflectionEquals(part, target, "status");
        if (status == DataModelStatus.DELETED) {
            return target == null ? ViolationType.WARN : ViolationType.NONE;
        }
        // Keys, checks and indexes need all their listed columns among columns. Example: an added
        // or modified unique key on (A, C), where the table will have A and B, is MAJOR.
        if (!(part instanceof ColumnDTO) && !columns.containsAll(read(part, "columns"))) {
            return ViolationType.MAJOR;
        }
        // Missing on the target is MINOR because the apply adds it; already identical is WARN;
        // present but different is the expected case.
        if (status == DataModelStatus.MODIFIED) {
            return target == null ? ViolationType.MINOR : same ? ViolationType.WARN : ViolationType.NONE;
        }
        // Statuses other than added, modified or deleted, and added parts the target lacks, are
        // the expected case.
        if (status != DataModelStatus.ADDED || target == null) {
            return ViolationType.NONE;
        }
        if (same) {
            return ViolationType.WARN;
        }
        // An added part that is present but differs is MINOR only if it is a column with the same
        // type name; any other part, or a column of another type, is MAJOR.
        boolean sameType = part instanceof ColumnDTO
                && Objects.equals(((ColumnDTO) part).getTypeName(), ((ColumnDTO) target).getTypeName());
        return sameType ? ViolationType.MINOR : ViolationType.MAJOR;
    }

    /** A field that every part of a table delta has (status, and columns for keys, checks and indexes). */
    @SuppressWarnings("unchecked")
    private static <T> T read(Object part, String field) {
        try {
            // Access is forced so private fields can be read; the cast to T is unchecked, so a
            // field of the wrong type only fails at the caller.
            return (T) FieldUtils.readField(part, field, true);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
