/*
 * Reads configuration rows from a database into ConfigurationItemGroup objects. of returns a
 * provider that, when fetched, loads the main table's rows as groups and then attaches each
 * related row to the group whose key values it carries. readRows builds each SELECT from schema
 * metadata, and value normalises every column so the same data yields the same Java types.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationItem;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

/**
 * Creates the provider that reads configuration groups from a database.
 */
public interface ConfigurationDataProviderFactory {

    ConfigurationDataProvider create();

    /**
     * Reads configuration groups, keyed by the name of their main row.
     */
    interface ConfigurationDataProvider {

        Map<String, ConfigurationItemGroup> fetchConfigurationData() throws SQLException, TimeoutException;
    }

    /**
     * Reads each row of the main table as a group keyed by its configuration item key, with the
     * rows of the related tables that hold its key values. The key columns of a table are its
     * primary key in the schema, and every column is a property; a row's parent keys are the main
     * table's key columns. Tables missing from the schema are skipped.
     */
    static ConfigurationDataProvider of(Database database, Schema schema, String mainTable, Collection<String> relatedTables) {
        // Nothing is queried until fetchConfigurationData is called, and each call reads the
        // database afresh. The TreeMap keeps groups sorted by configuration item key.
        return () -> {
            Map<String, ConfigurationItemGroup> groups = new TreeMap<>();
            Table main = schema.findTableBy(mainTable);
            if (main == null) {
                return groups;
            }
            // Groups are indexed by their whole key-column map, for example {CODE=7}. Related rows
            // are matched to it through map equality on their parent keys, so both sides need the
            // same normalised value types.
            Map<Map<String, Object>, ConfigurationItemGroup> byKeys = new HashMap<>();
            for (ConfigurationItemGroup group : readRows(database, main, List.of(), ConfigurationItemGroup::new)) {
                groups.put(group.getConfigurationItemKey(), group);
                byKeys.put(group.getKeys(), group);
            }
            for (String relatedTable : relatedTables) {
                Table related = schema.findTableBy(relatedTable);
                if (related == null) {
                    continue;
                }
                // Parent keys are read from the related row's own columns that share names with
                // the main table's key columns. The link therefore relies on matching column
                // names, and rows that match no group are dropped.
                for (ConfigurationItem row : readRows(database, related, keyColumns(main), ConfigurationItem::new)) {
                    ConfigurationItemGroup group = byKeys.get(row.getParentKeys());
                    if (group != null) {
                        group.addRelated(relatedTable, List.of(row));
                    }
                }
            }
            return groups;
        };
    }

    private static List<String> keyColumns(Table table) {
        // A table without a primary key constraint has no key columns, so its rows are read
        // unordered and its keys map stays empty.
        return table.getPrimaryKeyConstraint() == null ? List.of() : table.getPrimaryKeyConstraint().getColumns();
    }

    private static <T extends ConfigurationItem> List<T> readRows(Database database, Table table, List<String> parentColumns,
            Supplier<T> newItem) throws SQLException {
        List<String> columns = new ArrayList<>();
        for (Column column : table.getColumns()) {
            columns.add(column.getColumnName());
        }
        List<String> keyColumns = keyColumns(table);
        // Columns are listed in schema order so that result-set index i lines up with
        // columns.get(i - 1) below.
        String sql = "SELECT " + String.join(", ", columns) + " FROM " + table.getName();
        if (!keyColumns.isEmpty()) {
            // Ordering by the key gives rows, and so the related rows attached to each group, a
            // stable order from run to run.
            sql += " ORDER BY " + String.join(", ", keyColumns);
        }
        List<T> rows = new ArrayList<>();
        try (Statement statement = database.getConnection().createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                T row = newItem.get();
                for (int i = 1; i <= columns.size(); i++) {
                    int type = meta.getColumnType(i);
                    // DATE and TIMESTAMP columns are read with getTimestamp, which keeps the time
                    // of day and gives one Java type for both.
                    row.getProperties().put(columns.get(i - 1),
                            value(type == Types.DATE || type == Types.TIMESTAMP ? rs.getTimestamp(i) : rs.getObject(i)));
                }
                for (String key : keyColumns) {
                    row.getKeys().put(key, row.getPropertyValue(key));
                }
                for (String key : parentColumns) {
                    row.getParentKeys().put(key, row.getPropertyValue(key));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * A column value in the form the delta files keep and compare: whole numbers as Integer or
     * Long, other numbers as Double, dates and timestamps as Date.
     */
    private static Object value(Object value) {
        if (value instanceof Number) {
            // Going through the decimal text treats every Number type alike. stripTrailingZeros
            // turns 5.00 into 5, so it counts as whole.
            BigDecimal number = new BigDecimal(value.toString()).stripTrailingZeros();
            // A positive scale means a fractional part. For example, 2.50 strips to 2.5 with scale
            // 1 and becomes the Double 2.5.
            if (number.scale() > 0) {
                return number.doubleValue();
            }
            long whole = number.longValue();
            // The int cast round trip picks Integer when the value fits in 32 bits. For example, 7
            // gives Integer 7 and 3000000000 gives Long 3000000000, so equal whole values get the
            // same type.
            return whole == (int) whole ? (Object) (int) whole : (Object) whole;
        }
        // A Date subclass such as java.sql.Timestamp becomes a plain java.util.Date of the same
        // millisecond. Other values pass through unchanged.
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }
}
