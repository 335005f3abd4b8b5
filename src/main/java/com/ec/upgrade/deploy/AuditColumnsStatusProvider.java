package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.AuditColumnsStatus;
import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;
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

    public Map<String, AuditColumnsStatus> getAuditColumnsStatus(List<String> tablesOrViews) throws SQLException {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
