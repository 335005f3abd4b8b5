/*
 * Holds the user, password and URL for one database, tests that they work, and on success keeps
 * the opened Database and the version description read through ECVersionProvider. Changing the
 * user, password or URL clears the connected flag and the Database, so the next testConnection
 * checks again. Equality and hashing use the URL, user and version without regard to case, which
 * ConnectionMain uses to reject a source that matches the target.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.ecconfig.ECVersionProvider;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.OracleDatabase;

import java.sql.SQLException;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents the connection to a specific database instance
 */

public class DbConnectionModel {
    private String user;
    private String password;
    private String url;
    /**
     * Set only by a successful testConnection; the setters leave it as it was.
     */
    private String version;
    private boolean isConnected;
    private Database database;

    public DbConnectionModel() {
    }

    public DbConnectionModel(String user, String password, String url) {
        this.user = user;
        this.password = password;
        this.url = url;
        this.isConnected = false;
        this.database = null;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
        this.isConnected = false;
        this.database = null;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        this.isConnected = false;
        this.database = null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        this.isConnected = false;
        this.database = null;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * The first OracleDatabase attempt uses the three settings; if it reports failure, a second
     * attempt with the extra true argument is made. Whichever attempt succeeds becomes the
     * database and supplies the version. Once connected, later calls return true without a new
     * attempt. An SQLException from these calls propagates to the caller.
     */
    public boolean testConnection() throws SQLException {
        if (!this.isConnected) {
            Database test = new OracleDatabase(user, password, url);
            this.isConnected = test.testConnection();
            if (!this.isConnected) {
                test = new OracleDatabase(user, password, url, true);
                this.isConnected = test.testConnection();

                if (this.isConnected) {
                    this.database = test;
                    ECVersionProvider provider = new ECVersionProvider(this.database);
                    this.version = provider.getECVersion().getDescription();
                }
            } else {
                this.database = test;
                ECVersionProvider provider = new ECVersionProvider(this.database);
                this.version = provider.getECVersion().getDescription();
            }
        }

        return this.isConnected;
    }

    public Database getDatabase() {
        return this.database;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The password is not used. Version is null until a connection succeeds. Letter case is
     * ignored, as in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((url == null) ? 0 : url.toUpperCase(Locale.ROOT).hashCode());
        result = prime * result + ((user == null) ? 0 : user.toUpperCase(Locale.ROOT).hashCode());
        result = prime * result + ((version == null) ? 0 : version.toUpperCase(Locale.ROOT).hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DbConnectionModel)) {
            return false;
        }
        DbConnectionModel other = (DbConnectionModel) obj;
        return (StringUtils.equalsIgnoreCase(this.url, other.url)
                && StringUtils.equalsIgnoreCase(this.user, other.user)
                && StringUtils.equalsIgnoreCase(this.version, other.version));
    }

    /**
     * The copy shares the same Database object as the model it was taken from; a null model fails
     * at the first field access.
     */
    public static DbConnectionModel getCopy(DbConnectionModel model) {
        DbConnectionModel copy = new DbConnectionModel(model.user, model.password, model.url);
        copy.isConnected = model.isConnected;
        copy.database = model.database;
        copy.version = model.version;
        return copy;
    }

}
