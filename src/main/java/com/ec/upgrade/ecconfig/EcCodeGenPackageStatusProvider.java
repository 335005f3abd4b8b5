package com.ec.upgrade.ecconfig;

import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;

/**
 * Reads the code generation switches of a database.
 */
public class EcCodeGenPackageStatusProvider {

    public static EcCodeGenPackageStatus getEcCodeGenPackageStatus(Database database) throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
