/*
 * Queries USER_TABLES for tables whose names start with CLASS and intersects the result with the
 * two fixed lists. getRelatedTables builds the ordered list, and getRelatedTableLinks turns it
 * into class-table to related-table pairs. Each call queries the database again.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.infrastructure.Database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Lists the class configuration tables that a database holds and the links between them.
 */
public class ClassConfigurationTableListProvider {

    /**
     * The tables that hold one row per class, the first present being the class table.
     */
    static final List<String> CLASS_TABLES = List.of("CLASS_CNFG", "CLASS");

    /**
     * The tables whose rows belong to a class through its CLASS_NAME, parents before children.
     */
    private static final List<String> RELATED_TABLES = List.of("CLASS_PROPERTY_CNFG", "CLASS_ATTRIBUTE_CNFG",
            "CLASS_ATTR_PROPERTY_CNFG", "CLASS_DEPENDENCY_CNFG", "CLASS_RELATION_CNFG", "CLASS_REL_PROPERTY_CNFG",
            "CLASS_TRIGGER_ACTN_CNFG", "CLASS_TRA_PROPERTY_CNFG", "CLASS_ATTRIBUTE", "CLASS_ATTR_DB_MAPPING",
            "CLASS_ATTR_EDITABLE", "CLASS_ATTR_PRESENTATION", "CLASS_ATTR_VALIDATION", "CLASS_DB_MAPPING",
            "CLASS_DEPENDENCY", "CLASS_METHOD", "CLASS_METHOD_DEF", "CLASS_RELATION", "CLASS_REL_DB_MAPPING",
            "CLASS_REL_PRESENTATION", "CLASS_TRIGGER_ACTION");

    private final Database database;

    public ClassConfigurationTableListProvider(Database database) {
        this.database = database;
    }

    /**
     * The class table first, then the related tables, as far as the database has them.
     */
    public List<String> getRelatedTables() throws SQLException {
        Set<String> present = new HashSet<>();
        try (Statement statement = database.getConnection().createStatement();
                ResultSet rs = statement.executeQuery("SELECT TABLE_NAME FROM USER_TABLES WHERE TABLE_NAME LIKE 'CLASS%'")) {
            while (rs.next()) {
                present.add(rs.getString(1));
            }
        }
        List<String> result = new ArrayList<>();
        // Only the first class table found in list order is taken, so CLASS_CNFG wins over CLASS.
        // The result follows the list order, not the row order of the query.
        CLASS_TABLES.stream().filter(present::contains).findFirst().ifPresent(result::add);
        // Without a class table no related table is returned. This matters because
        // getRelatedTableLinks treats index zero as the class table.
        if (!result.isEmpty()) {
            RELATED_TABLES.stream().filter(present::contains).forEach(result::add);
        }
        return result;
    }

    /**
     * One pair (class table, related table) for each related table present.
     */
    public List<Pair<String, String>> getRelatedTableLinks() throws SQLException {
        List<String> tables = getRelatedTables();
        List<Pair<String, String>> links = new ArrayList<>();
        // The loop starts at one because index zero is the class table. For example, [CLASS_CNFG,
        // CLASS_METHOD] gives (CLASS_CNFG, CLASS_METHOD), while an empty or one-table list gives
        // no links.
        for (int i = 1; i < tables.size(); i++) {
            links.add(Pair.of(tables.get(0), tables.get(i)));
        }
        return links;
    }
}
