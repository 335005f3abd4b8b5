/*
 * Reports which audit columns each named table or view has, using one query over USER_TAB_COLUMNS
 * for all audit column names and adding each match to a status made in advance.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.AuditColumnsStatus;
import com.ec.upgrade.infrastructure.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells, for each table or view of the target, which audit columns it carries.
 */
public class AuditColumnsStatusProvider {

    private final Database database;

    public AuditColumnsStatusProvider(Database database) {
        this.database = database;
    }

    /**
     * One status for each named table or view, read from USER_TAB_COLUMNS; empty for a name that
     * has none of the audit columns.
     */
    public Map<String, AuditColumnsStatus> getAuditColumnsStatus(List<String> tablesOrViews) throws SQLException {
        // Every name gets a status before the query, so a name with no audit columns, or one
        // unknown to the database, still maps to an empty status; duplicate names share one
        // status.
        Map<String, AuditColumnsStatus> result = new HashMap<>();
        for (String name : tablesOrViews) {
            result.put(name, new AuditColumnsStatus(name));
        }
        List<String> columns = AuditColumnsStatus.AUDIT_COLUMNS;
        // One placeholder per audit column, so three columns give IN (?, ?, ?).
        String sql = "SELECT TABLE_NAME, COLUMN_NAME FROM USER_TAB_COLUMNS WHERE COLUMN_NAME IN ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
        try (PreparedStatement ps = database.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < columns.size(); i++) {
                ps.setString(i + 1, columns.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Rows of tables that were not asked for are dropped; the lookup is an exact,
                    // case-sensitive match on the name.
                    if (result.containsKey(rs.getString(1))) {
                        result.get(rs.getString(1)).addColumn(rs.getString(2));
                    }
                }
            }
        }
        return result;
    }
}
