/*
 * Stand-in for an Oracle database server: loads a SQL*Plus-style script into a stand-in database (an H2 file database
 * in Oracle mode, see OracleStandInDriver). It replaces the server for this project's example and tests.
 * The database <standin.dir>/<SERVICE or SID> is created if missing, with the given user and password as its admin;
 * then the script runs through the stand-in driver, so PL/SQL units land in USER_SOURCE. A statement ends with ";" at
 * the end of a line, or with a line holding only "/" (PL/SQL units and anonymous blocks, which end with "END;" and "/").
 * Lines starting with "--" are skipped outside PL/SQL units.
 * Usage: java -Dstandin.dir=DIR standin.LoadScript jdbc:oracle:thin:@//host:1521/SERVICE user password script.sql
 */
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Pattern;

public final class LoadScript {

    private static final Pattern PLSQL = Pattern.compile(
            "(?is)\\s*(?:CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:PACKAGE|TYPE|TRIGGER|PROCEDURE|FUNCTION)\\b|BEGIN\\b|DECLARE\\b)");

    private LoadScript() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java -Dstandin.dir=DIR standin.LoadScript URL USER PASSWORD SCRIPT");
            System.exit(2);
        }
        load(args[0], args[1], args[2], Paths.get(args[3]));
    }

    public static void load(String url, String user, String password, Path script) throws Exception {
        Properties props = new Properties();
        props.setProperty("user", user);
        props.setProperty("password", password);
        new org.h2.Driver().connect(OracleStandInDriver.h2Url(url, false), props).close(); // creates it if missing
        try (Connection c = new OracleStandInDriver().connect(url, props); Statement s = c.createStatement()) {
            StringBuilder buf = new StringBuilder();
            for (String line : Files.readAllLines(script)) {
                String t = line.trim();
                boolean plsql = PLSQL.matcher(buf).lookingAt();
                if (t.equals("/")) {
                    run(s, buf.toString(), script);
                    buf.setLength(0);
                } else if (t.startsWith("--") && !plsql || t.isEmpty() && buf.length() == 0) {
                    continue;
                } else {
                    buf.append(line).append('\n');
                    if (t.endsWith(";") && !PLSQL.matcher(buf).lookingAt()) {
                        run(s, buf.substring(0, buf.lastIndexOf(";")), script);
                        buf.setLength(0);
                    }
                }
            }
            // The text left after the last line runs even without a closing ";" or "/"; SQL*Plus
            // leaves such a statement in its buffer unrun.
            run(s, buf.toString(), script);
        }
    }

    private static void run(Statement s, String sql, Path script) throws SQLException {
        if (sql.isBlank()) {
            return;
        }
        try {
            s.execute(sql.stripTrailing());
        } catch (SQLException e) {
            // The first failing statement ends the whole load, whereas SQL*Plus by default reports
            // the error and goes on.
            throw new SQLException("Statement failed in " + script + ":\n" + sql.stripTrailing() + "\n--> " + e.getMessage(),
                    e.getSQLState(), e.getErrorCode(), e);
        }
    }
}
