/*
 * Derives the target's operational parameters from the USER_USERS row of the user the database
 * connection is logged in as. It returns them as a map from parameter name to value.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.infrastructure.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the target's operational parameters (tablespaces, roles, operation) by name.
 */
public class OperationalParametersProvider {

    /**
     * Only its connection is used. The statement and result set are closed after each read, but
     * the connection is left open.
     */
    private final Database database;

    public OperationalParametersProvider(Database database) {
        this.database = database;
    }

    /**
     * TS_DATA and TS_INDEX: the connected user's default tablespace; ROLE_READ and ROLE_WRITE: the
     * schema's roles as Utilities/create_missing_grants.sql names them; OPERATION: the user name
     * without its ECKERNEL_ prefix. A database error is raised unchecked, with the SQLException as
     * its cause.
     */
    public Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<>();
        try (PreparedStatement ps = database.getConnection().prepareStatement("SELECT USERNAME, DEFAULT_TABLESPACE FROM USER_USERS");
                ResultSet rs = ps.executeQuery()) {
            // When the query returns no row, the returned map is empty and nothing fails.
            if (rs.next()) {
                String user = rs.getString(1);
                parameters.put("TS_DATA", rs.getString(2));
                parameters.put("TS_INDEX", rs.getString(2));
                parameters.put("ROLE_READ", user + "_READ_ROLE");
                parameters.put("ROLE_WRITE", user + "_WRITE_ROLE");
                // Example: user ECKERNEL_ABC gives OPERATION ABC. replace removes every
                // occurrence, not just a leading one, and a name without it stays whole.
                parameters.put("OPERATION", user.replace("ECKERNEL_", ""));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read the operational parameters of the target", e);
        }
        return parameters;
    }
}
