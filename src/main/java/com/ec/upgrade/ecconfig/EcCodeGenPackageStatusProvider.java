/*
 * Turns system attribute rows into an EcCodeGenPackageStatus in one pass: it collects every
 * attribute type whose text is Y, then tests the four known names against that set.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the code generation switches of a database: the rows CODEGEN_PINC_TRIGGERS,
 * CODEGEN_JOURNAL_TRIGGERS, CODEGEN_PACKAGES and CODEGEN_SYNCHRONISE of its CTRL_SYSTEM_ATTRIBUTE
 * table, a switch being on when its ATTRIBUTE_TEXT is Y.
 */
public class EcCodeGenPackageStatusProvider {

    public static EcCodeGenPackageStatus getEcCodeGenPackageStatus(Database database) throws SQLException, TimeoutException {
        Set<String> on = new HashSet<>();
        try (PreparedStatement ps = database.getConnection().prepareStatement(
                "SELECT ATTRIBUTE_TYPE FROM CTRL_SYSTEM_ATTRIBUTE WHERE ATTRIBUTE_TEXT = ?")) {
            // The comparison happens in SQL against exactly Y, so values such as N, y or null
            // leave a switch off. Other attribute types are collected but never read.
            ps.setString(1, "Y");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    on.add(rs.getString(1));
                }
            }
        }
        // A switch whose row is missing stays false, the same as one with any other text.
        EcCodeGenPackageStatus status = new EcCodeGenPackageStatus();
        status.setCreatePINCTriggersEnabled(on.contains("CODEGEN_PINC_TRIGGERS"));
        status.setJournalTriggersEnabled(on.contains("CODEGEN_JOURNAL_TRIGGERS"));
        status.setGeneratePackagesEnabled(on.contains("CODEGEN_PACKAGES"));
        status.setSynchroniseEnabled(on.contains("CODEGEN_SYNCHRONISE"));
        return status;
    }
}
