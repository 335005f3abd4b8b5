/*
 * Turns a configured Oracle address into a thin-driver JDBC url once, in the constructor, and
 * returns it from getJdbcUrl.
 */
package com.ec.upgrade.infrastructure;

import org.apache.commons.lang3.StringUtils;

/**
 * An Oracle account. The configured url is host:port/name, with or without a leading "@" or "//".
 * It is reached by service name, or, with the sid flag, by SID.
 */
public class OracleDatabase extends Database {

    private final String jdbcUrl;

    public OracleDatabase(String user, String password, String url) {
        this(user, password, url, false);
    }

    public OracleDatabase(String user, String password, String url, boolean sid) {
        super(user, password, url);
        // Every "@" and "//" in the url is removed, wherever it stands. Example: "@//db:1521/ORCL"
        // becomes "db:1521/ORCL", giving "jdbc:oracle:thin:@//db:1521/ORCL". With sid it gives
        // "jdbc:oracle:thin:@db:1521:ORCL", since the last '/' turns into ':'.
        String address = StringUtils.replace(StringUtils.replace(url, "@", ""), "//", "");
        if (sid) {
            int slash = address.lastIndexOf('/');
            // Without a '/', the address is used as it is.
            address = slash < 0 ? address : address.substring(0, slash) + ":" + address.substring(slash + 1);
            this.jdbcUrl = "jdbc:oracle:thin:@" + address;
        } else {
            this.jdbcUrl = "jdbc:oracle:thin:@//" + address;
        }
    }

    @Override
    protected String getJdbcUrl() {
        return jdbcUrl;
    }
}
