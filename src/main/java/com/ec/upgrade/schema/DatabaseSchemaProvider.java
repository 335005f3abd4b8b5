/*
 * Reads an Oracle schema through the USER_ dictionary views and turns the rows into model objects.
 * Every read goes through query, which binds the parameters, hands each row to a Row callback and
 * turns a driver timeout into TimeoutException. build first creates the wanted tables and then
 * fills them in passes: columns, constraint columns, constraints, index columns and indexes. In
 * each pass a row is dropped when its table was not created. getObjects and the package readers
 * join the USER_SOURCE lines of each unit into one text per name.
 */
package com.ec.upgrade.schema;

import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.model.CheckConstraint;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.ForeignKeyConstraint;
import com.ec.upgrade.schema.model.Index;
import com.ec.upgrade.schema.model.PrimaryKeyConstraint;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.SqlCode;
import com.ec.upgrade.schema.model.Table;
import com.ec.upgrade.schema.model.UniqueKeyConstraint;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads tables, declared types, views, packages and triggers from the Oracle dictionary of a
 * database.
 */
public class DatabaseSchemaProvider {

    /** A NOT NULL column shows in Oracle as a system check constraint; it is kept on the column. */
    private static final String NOT_NULL_CHECK = "\"?[\\w$#]+\"? IS NOT NULL";

    private final Database database;

    public DatabaseSchemaProvider(Database database) {
        this.database = database;
    }

    /** One row of a query, its columns read in select order (Oracle LONG columns need that). */
    private interface Row {
        void read(ResultSet rs) throws SQLException;
    }

    /**
     * Runs one query and calls row once for each result row, in the order the query returns them.
     * Only the statement and its result set are closed here; the connection comes from database
     * and is not closed. A SQLTimeoutException becomes TimeoutException, and any other
     * SQLException passes to the caller.
     */
    private void query(String sql, Row row, Object... params) throws SQLException {
        try (PreparedStatement ps = database.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    row.read(rs);
                }
            }
        } catch (SQLTimeoutException e) {
            throw new TimeoutException(e.getMessage(), e);
        }
    }

    /**
     * Returns the names of the user's objects of one USER_OBJECTS type, such as TABLE or VIEW,
     * sorted by name. The list is empty when there are none.
     */
    private List<String> names(String objectType) throws SQLException {
        List<String> names = new ArrayList<>();
        query("SELECT OBJECT_NAME FROM USER_OBJECTS WHERE OBJECT_TYPE = ? ORDER BY OBJECT_NAME",
                rs -> names.add(rs.getString(1)), objectType);
        return names;
    }

    /**
     * The names of the tables.
     */
    public List<String> getTables() throws SQLException, TimeoutException {
        return names("TABLE");
    }

    /**
     * The named tables with their columns, keys, checks and indexes; names that are no table are
     * left out.
     */
    public Schema build(List<String> tables) throws SQLException, TimeoutException {
        Schema schema = new Schema();
        // A set, so a name given twice yields one table; checking against the existing tables
        // drops names the database does not hold.
        Set<String> wanted = new HashSet<>(tables);
        Set<String> existing = new HashSet<>(getTables());
        for (String name : wanted) {
            if (existing.contains(name)) {
                // Only tables created here receive columns, constraints and indexes below, because
                // every later pass skips rows for which findTableBy returns null.
                schema.addTable(new Table(name));
            }
        }
        // Ordered by COLUMN_ID, so each table's columns are appended in their declared order. Rows
        // of tables outside the schema are read and dropped.
        query("SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, CHAR_LENGTH, NULLABLE,"
                + " DATA_DEFAULT FROM USER_TAB_COLUMNS ORDER BY TABLE_NAME, COLUMN_ID", rs -> {
                    Table table = schema.findTableBy(rs.getString(1));
                    if (table != null) {
                        String name = rs.getString(2);
                        // Precision and scale go through integer so that a NULL value stays null
                        // rather than 0. With 0, a plain NUMBER would come out as NUMBER(0).
                        String type = typeName(rs.getString(3), rs.getLong(4), integer(rs, 5), integer(rs, 6), rs.getLong(7));
                        Column.Nullable nullable = "Y".equals(rs.getString(8)) ? Column.Nullable.YES : Column.Nullable.NO;
                        // A default dropped with DEFAULT NULL reads "NULL": it is no default.
                        String dflt = StringUtils.trimToNull(rs.getString(9));
                        table.getColumns().add(new Column(name, type, nullable, "NULL".equalsIgnoreCase(dflt) ? null : dflt));
                    }
                });
        // Maps each constraint name to its column names in position order. It must be filled
        // before the constraint pass, which looks up each constraint's columns here.
        Map<String, List<String>> columns = new HashMap<>();
        query("SELECT CONSTRAINT_NAME, COLUMN_NAME FROM USER_CONS_COLUMNS ORDER BY CONSTRAINT_NAME, POSITION, COLUMN_NAME",
                rs -> columns.computeIfAbsent(rs.getString(1), k -> new ArrayList<>()).add(rs.getString(2)));
        // The left join to R gives a foreign key the table of the key it refers to; for other
        // constraint kinds that column is null. Only primary (P), unique (U), foreign (R) and
        // check (C) constraints are read.
        query("SELECT C.TABLE_NAME, C.CONSTRAINT_NAME, C.CONSTRAINT_TYPE, R.TABLE_NAME, C.DELETE_RULE, C.SEARCH_CONDITION"
                + " FROM USER_CONSTRAINTS C LEFT JOIN USER_CONSTRAINTS R ON R.CONSTRAINT_NAME = C.R_CONSTRAINT_NAME"
                + " WHERE C.CONSTRAINT_TYPE IN ('P', 'U', 'R', 'C') ORDER BY C.TABLE_NAME, C.CONSTRAINT_NAME", rs -> {
                    Table table = schema.findTableBy(rs.getString(1));
                    String name = rs.getString(2);
                    String type = rs.getString(3);
                    String referred = rs.getString(4);
                    String deleteRule = rs.getString(5);
                    String condition = rs.getString(6);
                    // A constraint with no rows in USER_CONS_COLUMNS gets an empty column list
                    // rather than null.
                    List<String> cols = columns.getOrDefault(name, new ArrayList<>());
                    // All six values are read in select order before a row is dropped. The Row
                    // contract asks for this because of LONG columns such as SEARCH_CONDITION.
                    if (table == null) {
                        return;
                    }
                    if (type.equals("P")) {
                        table.setPrimaryKeyConstraint(new PrimaryKeyConstraint(name));
                        table.getPrimaryKeyConstraint().setColumns(cols);
                    } else if (type.equals("U")) {
                        UniqueKeyConstraint uk = new UniqueKeyConstraint(name);
                        uk.setColumns(cols);
                        table.getUniqueKeyConstraints().add(uk);
                    } else if (type.equals("R")) {
                        ForeignKeyConstraint fk = new ForeignKeyConstraint(name);
                        fk.setColumns(cols);
                        fk.setPrimaryTable(referred);
                        // Oracle's DELETE_RULE text becomes the enum name: SET NULL turns into
                        // SET_NULL, NO ACTION into NO_ACTION, and CASCADE stays as it is.
                        fk.setDeleteAction(ForeignKeyConstraint.Action.valueOf(deleteRule.replace(' ', '_')));
                        table.getForeignKeyConstraints().add(fk);
                    } else if (!condition.trim().matches(NOT_NULL_CHECK)) {
                        CheckConstraint check = new CheckConstraint(name);
                        check.setColumns(cols);
                        check.setSearchCondition(condition.trim());
                        table.getCheckConstraints().add(check);
                    }
                });
        // Maps each index name to its column names in COLUMN_POSITION order. It is filled before
        // the index pass that reads it.
        Map<String, List<String>> indexColumns = new HashMap<>();
        query("SELECT INDEX_NAME, COLUMN_NAME FROM USER_IND_COLUMNS ORDER BY INDEX_NAME, COLUMN_POSITION",
                rs -> indexColumns.computeIfAbsent(rs.getString(1), k -> new ArrayList<>()).add(rs.getString(2)));
        // The indexes that carry a primary or unique key come and go with their constraint.
        query("SELECT TABLE_NAME, INDEX_NAME, UNIQUENESS FROM USER_INDEXES WHERE INDEX_TYPE <> 'LOB' AND INDEX_NAME NOT IN"
                + " (SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS WHERE CONSTRAINT_TYPE IN ('P', 'U'))"
                + " ORDER BY TABLE_NAME, INDEX_NAME", rs -> {
                    // LOB indexes and indexes named like a primary or unique key never reach here.
                    // The rest attach to their table if that table was created above.
                    Table table = schema.findTableBy(rs.getString(1));
                    if (table != null) {
                        Index index = new Index(rs.getString(2));
                        // Any UNIQUENESS other than UNIQUE gives NO. Only the name, uniqueness and
                        // columns are set; the other flags and the storage values stay null.
                        index.setIsUnique("UNIQUE".equals(rs.getString(3)) ? Index.Flag.YES : Index.Flag.NO);
                        index.setColumns(indexColumns.getOrDefault(index.getIndexName(), new ArrayList<>()));
                        table.getIndexes().add(index);
                    }
                });
        return schema;
    }

    /**
     * getInt gives 0 for SQL NULL, so wasNull tells a real 0 from a missing value and returns null
     * for the missing one.
     */
    private static Integer integer(ResultSet rs, int column) throws SQLException {
        int value = rs.getInt(column);
        return rs.wasNull() ? null : value;
    }

    /** The declared type, for example VARCHAR2(60), NUMBER(10,2), NUMBER or DATE. */
    private static String typeName(String type, long length, Integer precision, Integer scale, long charLength) {
        // Builds the type text from the dictionary values. VARCHAR2 with CHAR_LENGTH 60 gives
        // VARCHAR2(60), RAW with DATA_LENGTH 16 gives RAW(16), and unlisted types such as DATE
        // come back bare.
        switch (type) {
            case "VARCHAR2":
            case "NVARCHAR2":
            case "CHAR":
            case "NCHAR":
                // Character types use the length in characters, not DATA_LENGTH, which counts
                // bytes.
                return type + "(" + charLength + ")";
            case "RAW":
                return type + "(" + length + ")";
            case "FLOAT":
                return type + "(" + precision + ")";
            case "NUMBER":
                if (precision == null) {
                    // With no precision, a null scale gives NUMBER and a scale of 0 gives
                    // NUMBER(*,0).
                    return scale == null ? type : type + "(*," + scale + ")";
                }
                // A scale of 0 or null is left out. Precision 10 with scale 0 gives NUMBER(10);
                // precision 10 with scale 2 gives NUMBER(10,2).
                return type + "(" + precision + (scale == null || scale == 0 ? "" : "," + scale) + ")";
            default:
                return type;
        }
    }

    /**
     * The names of the user declared types.
     */
    public List<String> getTypes() throws SQLException, TimeoutException {
        return names("TYPE");
    }

    /**
     * The names of the views.
     */
    public List<String> getViews() throws SQLException, TimeoutException {
        return names("VIEW");
    }

    /**
     * The names of the packages.
     */
    public List<String> getPackages() throws SQLException, TimeoutException {
        return names("PACKAGE");
    }

    /**
     * The names of the triggers.
     */
    public List<String> getTriggers() throws SQLException, TimeoutException {
        return names("TRIGGER");
    }

    /**
     * The views, packages, triggers or declared types of the database by name, as delta entries
     * without status: the source is the view's query (USER_VIEWS.TEXT) or the unit's USER_SOURCE
     * text (for packages and types the head); the body is the package or type body, if any.
     */
    public Map<String, DbObjectDTO> getObjects(DbObjectType type) throws SQLException, TimeoutException {
        Map<String, DbObjectDTO> objects = new TreeMap<>();
        Map<String, String> texts = new TreeMap<>();
        Map<String, String> bodies = new HashMap<>();
        if (type == DbObjectType.VIEW) {
            // USER_VIEWS holds a view's query as a single TEXT value, so no lines need joining.
            query("SELECT VIEW_NAME, TEXT FROM USER_VIEWS", rs -> texts.put(rs.getString(1), rs.getString(2)));
        } else {
            // USER_SOURCE calls declared types TYPE, so USER_DECLARED maps to that name. Other
            // kinds use the enum name, such as PACKAGE or TRIGGER.
            String kind = type == DbObjectType.USER_DECLARED ? "TYPE" : type.name();
            sources(kind, texts);
            // Bodies are read under the kind plus BODY, for example PACKAGE BODY. A kind with no
            // body rows leaves bodies empty.
            sources(kind + " BODY", bodies);
        }
        // Only names with a head or view text are emitted. A body whose head was not read is
        // dropped, and a head without a body gets a null body.
        for (Map.Entry<String, String> text : texts.entrySet()) {
            DbObjectDTO object = new DbObjectDTO();
            object.setName(text.getKey());
            object.setType(type);
            object.setSource(text.getValue());
            object.setBody(bodies.get(text.getKey()));
            objects.put(text.getKey(), object);
        }
        return objects;
    }

    /** The USER_SOURCE text of every unit of the given kind, by unit name. */
    private void sources(String kind, Map<String, String> into) throws SQLException {
        // Rows come in LINE order for each name, and merge appends each line to the text already
        // held, so lines A then B become AB. A null line is added as an empty string.
        query("SELECT NAME, TEXT FROM USER_SOURCE WHERE TYPE = ? ORDER BY NAME, LINE",
                rs -> into.merge(rs.getString(1), StringUtils.defaultString(rs.getString(2)), String::concat), kind);
    }

    /**
     * Returns the named units of one USER_SOURCE kind, in the order of the given list. Names with
     * no source are left out, and a name given twice appears twice.
     */
    private List<SqlCode> codes(String kind, List<String> packages) throws SQLException {
        Map<String, String> texts = new TreeMap<>();
        sources(kind, texts);
        List<SqlCode> codes = new ArrayList<>();
        for (String name : packages) {
            if (texts.containsKey(name)) {
                codes.add(new SqlCode(name, texts.get(name)));
            }
        }
        return codes;
    }

    /**
     * The head source of each named package.
     */
    public List<SqlCode> buildPackageHead(List<String> packages) throws SQLException {
        return codes("PACKAGE", packages);
    }

    /**
     * The body source of each named package.
     */
    public List<SqlCode> buildPackageBody(List<String> packages) throws SQLException {
        return codes("PACKAGE BODY", packages);
    }
}
