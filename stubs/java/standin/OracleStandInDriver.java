/*
 * Stand-in for an Oracle database server: a JDBC driver that serves jdbc:oracle:thin: URLs from local H2
 * databases in Oracle mode. It replaces the server for this project's example and tests, where no Oracle
 * server can run. It is active only while the system property standin.dir names the folder of the databases
 * (<standin.dir>/<SERVICE or SID>.mv.db); otherwise it accepts no URL, so a real Oracle driver gets them.
 * On connect it makes sure the Oracle data dictionary views (USER_TABLES, USER_TAB_COLUMNS, ...) exist in the
 * schema STANDIN, and it wraps the connection so that Oracle-only SQL is handled: PL/SQL units are stored for
 * USER_SOURCE (never run), anonymous blocks and ALTER ... COMPILE do nothing, Oracle-only DDL clauses are dropped.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {

    static final String PREFIX = "jdbc:oracle:thin:";
    static final String NOOP = "SET @STANDIN_NOOP = 0";

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    // ---------------------------------------------------------------- driver

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX) && System.getProperty("standin.dir") != null;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties props = new Properties();
        if (info != null) {
            props.putAll(info);
        }
        Connection real = new org.h2.Driver().connect(h2Url(url, true), props);
        try {
            createDictionary(real);
        } catch (SQLException e) {
            real.close();
            throw e;
        }
        return (Connection) wrap(Connection.class, real, real, null, false);
    }

    /** The H2 URL of the database that stands in for the service or SID named in an Oracle thin URL. */
    static String h2Url(String url, boolean ifExists) throws SQLException {
        String dir = System.getProperty("standin.dir");
        if (dir == null) {
            throw new SQLException("Stand-in: system property standin.dir is not set");
        }
        String s = url.substring(PREFIX.length());
        s = s.substring(s.indexOf('@') + 1);
        if (s.indexOf('?') >= 0) {
            s = s.substring(0, s.indexOf('?'));
        }
        // Host and port are ignored, so every host maps to the same local database. Only the
        // //host:port/service and host:port:SID forms yield a name. A connect descriptor in
        // parentheses, which Oracle's thin driver accepts, fails the check below with an
        // SQLException.
        String name = s.startsWith("//") ? s.substring(s.lastIndexOf('/') + 1) : s.substring(s.lastIndexOf(':') + 1);
        if (!name.matches("[\\w.$#-]+")) {
            throw new SQLException("Stand-in: no service name or SID in " + url);
        }
        return "jdbc:h2:file:" + Paths.get(dir, name).toAbsolutePath() + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;DATABASE_TO_UPPER=TRUE"
                + (ifExists ? ";IFEXISTS=TRUE" : "");
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        // Fixed at 1.0, together with getMinorVersion, whereas Oracle's driver reports the numbers
        // of its own release.
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        // Returns false, whereas Oracle's thin driver reports itself as JDBC compliant.
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    // ---------------------------------------------------------------- data dictionary

    private static final String P = "WHERE %s.TABLE_SCHEMA = 'PUBLIC'";

    /**
     * Unlike Oracle's views, these show the PUBLIC schema whatever user is connected.
     * USER_TAB_PRIVS is always empty and USER_USERS always names the USERS tablespace. Every index
     * shows as NORMAL, every constraint and trigger as ENABLED, and every object as VALID. Indexes
     * that H2 builds for primary key and unique constraints are left out, and synonyms are missing
     * from USER_OBJECTS; Oracle lists both.
     */
    private static final String[] DICTIONARY = {
        "CREATE SCHEMA IF NOT EXISTS STANDIN",
        "CREATE TABLE IF NOT EXISTS STANDIN.SOURCE (NAME VARCHAR(128) NOT NULL, TYPE VARCHAR(12) NOT NULL,"
            + " LINE NUMBER(10) NOT NULL, TEXT VARCHAR(4000), TABLE_NAME VARCHAR(128), PRIMARY KEY (NAME, TYPE, LINE))",
        "CREATE TABLE IF NOT EXISTS STANDIN.VIEW_TEXT (VIEW_NAME VARCHAR(128) PRIMARY KEY, TEXT VARCHAR)",
        "CREATE TABLE IF NOT EXISTS STANDIN.DICTIONARY_VERSION (V INT)",
        "CREATE OR REPLACE VIEW STANDIN.USER_TABLES AS SELECT T.TABLE_NAME FROM INFORMATION_SCHEMA.TABLES T "
            + P.formatted("T") + " AND T.TABLE_TYPE = 'BASE TABLE'",
        "CREATE OR REPLACE VIEW STANDIN.USER_TAB_COLUMNS AS SELECT C.TABLE_NAME, C.COLUMN_NAME,"
            + " CASE WHEN C.DATA_TYPE = 'CHARACTER VARYING' THEN 'VARCHAR2' WHEN C.DATA_TYPE = 'CHARACTER' THEN 'CHAR'"
            + " WHEN C.DATA_TYPE = 'CHARACTER LARGE OBJECT' THEN 'CLOB' WHEN C.DATA_TYPE = 'BINARY LARGE OBJECT' THEN 'BLOB'"
            + " WHEN C.DATA_TYPE = 'BINARY VARYING' THEN 'RAW'"
            + " WHEN C.DATA_TYPE IN ('NUMERIC', 'DECFLOAT', 'INTEGER', 'BIGINT', 'SMALLINT', 'TINYINT') THEN 'NUMBER'"
            + " WHEN C.DECLARED_DATA_TYPE = 'FLOAT' THEN 'FLOAT' WHEN C.DATA_TYPE = 'REAL' THEN 'BINARY_FLOAT'"
            + " WHEN C.DATA_TYPE = 'DOUBLE PRECISION' THEN 'BINARY_DOUBLE'"
            + " WHEN C.DATA_TYPE = 'TIMESTAMP' AND C.DATETIME_PRECISION = 0 THEN 'DATE'"
            + " WHEN C.DATA_TYPE = 'TIMESTAMP' THEN 'TIMESTAMP(' || C.DATETIME_PRECISION || ')'"
            + " WHEN C.DATA_TYPE = 'TIMESTAMP WITH TIME ZONE' THEN 'TIMESTAMP(' || C.DATETIME_PRECISION || ') WITH TIME ZONE'"
            + " ELSE C.DATA_TYPE END DATA_TYPE,"
            + " CAST(CASE WHEN C.DATA_TYPE IN ('CHARACTER VARYING', 'CHARACTER', 'BINARY VARYING') THEN C.CHARACTER_MAXIMUM_LENGTH"
            + " WHEN C.DATA_TYPE IN ('CHARACTER LARGE OBJECT', 'BINARY LARGE OBJECT') THEN 4000"
            + " WHEN C.DECLARED_DATA_TYPE = 'FLOAT' THEN 22 WHEN C.DATA_TYPE = 'REAL' THEN 4 WHEN C.DATA_TYPE = 'DOUBLE PRECISION' THEN 8"
            + " WHEN C.DATA_TYPE = 'TIMESTAMP' AND C.DATETIME_PRECISION = 0 THEN 7 WHEN C.DATA_TYPE = 'TIMESTAMP' THEN 11"
            + " WHEN C.DATA_TYPE = 'TIMESTAMP WITH TIME ZONE' THEN 13 ELSE 22 END AS NUMBER(10)) DATA_LENGTH,"
            + " CAST(CASE WHEN C.DATA_TYPE = 'NUMERIC' THEN C.NUMERIC_PRECISION"
            + " WHEN C.DECLARED_DATA_TYPE = 'FLOAT' THEN COALESCE(C.DECLARED_NUMERIC_PRECISION, 126) END AS NUMBER(10)) DATA_PRECISION,"
            + " CAST(CASE WHEN C.DATA_TYPE = 'NUMERIC' THEN C.NUMERIC_SCALE"
            + " WHEN C.DATA_TYPE IN ('INTEGER', 'BIGINT', 'SMALLINT', 'TINYINT') THEN 0"
            + " WHEN C.DATA_TYPE LIKE 'TIMESTAMP%' AND C.DATETIME_PRECISION > 0 THEN C.DATETIME_PRECISION END AS NUMBER(10)) DATA_SCALE,"
            + " CAST(CASE WHEN C.DATA_TYPE IN ('CHARACTER VARYING', 'CHARACTER') THEN C.CHARACTER_MAXIMUM_LENGTH ELSE 0 END"
            + " AS NUMBER(10)) CHAR_LENGTH,"
            + " CASE WHEN C.IS_NULLABLE = 'YES' THEN 'Y' ELSE 'N' END NULLABLE, C.COLUMN_DEFAULT DATA_DEFAULT,"
            + " CAST(C.ORDINAL_POSITION AS NUMBER(10)) COLUMN_ID FROM INFORMATION_SCHEMA.COLUMNS C " + P.formatted("C"),
        "CREATE OR REPLACE VIEW STANDIN.USER_CONSTRAINTS AS SELECT T.CONSTRAINT_NAME, CASE T.CONSTRAINT_TYPE"
            + " WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U' WHEN 'FOREIGN KEY' THEN 'R' ELSE 'C' END CONSTRAINT_TYPE,"
            + " T.TABLE_NAME, R.UNIQUE_CONSTRAINT_NAME R_CONSTRAINT_NAME, K.CHECK_CLAUSE SEARCH_CONDITION,"
            + " CASE WHEN R.DELETE_RULE IN ('CASCADE', 'SET NULL') THEN R.DELETE_RULE WHEN R.DELETE_RULE IS NOT NULL"
            + " THEN 'NO ACTION' END DELETE_RULE, 'ENABLED' STATUS FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS T"
            + " LEFT JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R"
            + " ON R.CONSTRAINT_SCHEMA = T.CONSTRAINT_SCHEMA AND R.CONSTRAINT_NAME = T.CONSTRAINT_NAME"
            + " LEFT JOIN INFORMATION_SCHEMA.CHECK_CONSTRAINTS K"
            + " ON K.CONSTRAINT_SCHEMA = T.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = T.CONSTRAINT_NAME " + P.formatted("T"),
        "CREATE OR REPLACE VIEW STANDIN.USER_CONS_COLUMNS AS SELECT U.CONSTRAINT_NAME, U.TABLE_NAME, U.COLUMN_NAME,"
            + " CAST(U.ORDINAL_POSITION AS NUMBER(10)) POSITION FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE U " + P.formatted("U")
            + " UNION ALL SELECT U.CONSTRAINT_NAME, U.TABLE_NAME, U.COLUMN_NAME, CAST(NULL AS NUMBER(10))"
            + " FROM INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE U JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS T"
            + " ON T.CONSTRAINT_SCHEMA = U.CONSTRAINT_SCHEMA AND T.CONSTRAINT_NAME = U.CONSTRAINT_NAME "
            + P.formatted("U") + " AND T.CONSTRAINT_TYPE = 'CHECK'",
        // IS_GENERATED is TRUE for the indexes H2 makes for PK/UK/FK constraints; only CREATE INDEX ones are shown.
        "CREATE OR REPLACE VIEW STANDIN.USER_INDEXES AS SELECT I.INDEX_NAME, I.TABLE_NAME, CASE WHEN I.INDEX_TYPE_NAME"
            + " IN ('UNIQUE INDEX', 'PRIMARY KEY') THEN 'UNIQUE' ELSE 'NONUNIQUE' END UNIQUENESS, 'NORMAL' INDEX_TYPE"
            + " FROM INFORMATION_SCHEMA.INDEXES I " + P.formatted("I") + " AND NOT I.IS_GENERATED",
        "CREATE OR REPLACE VIEW STANDIN.USER_IND_COLUMNS AS SELECT C.INDEX_NAME, C.TABLE_NAME, C.COLUMN_NAME,"
            + " CAST(C.ORDINAL_POSITION AS NUMBER(10)) COLUMN_POSITION, C.ORDERING_SPECIFICATION DESCEND"
            + " FROM INFORMATION_SCHEMA.INDEX_COLUMNS C JOIN INFORMATION_SCHEMA.INDEXES I"
            + " ON I.INDEX_SCHEMA = C.INDEX_SCHEMA AND I.INDEX_NAME = C.INDEX_NAME " + P.formatted("C") + " AND NOT I.IS_GENERATED",
        "CREATE OR REPLACE VIEW STANDIN.USER_VIEWS AS SELECT V.TABLE_NAME VIEW_NAME, COALESCE(X.TEXT, V.VIEW_DEFINITION) TEXT"
            + " FROM INFORMATION_SCHEMA.VIEWS V LEFT JOIN STANDIN.VIEW_TEXT X ON X.VIEW_NAME = V.TABLE_NAME " + P.formatted("V"),
        "CREATE OR REPLACE VIEW STANDIN.USER_SOURCE AS SELECT NAME, TYPE, LINE, TEXT FROM STANDIN.SOURCE",
        "CREATE OR REPLACE VIEW STANDIN.USER_OBJECTS AS SELECT T.TABLE_NAME OBJECT_NAME,"
            + " CASE WHEN T.TABLE_TYPE = 'VIEW' THEN 'VIEW' ELSE 'TABLE' END OBJECT_TYPE, 'VALID' STATUS"
            + " FROM INFORMATION_SCHEMA.TABLES T " + P.formatted("T") + " AND T.TABLE_TYPE IN ('BASE TABLE', 'VIEW')"
            + " UNION ALL SELECT I.INDEX_NAME, 'INDEX', 'VALID' FROM INFORMATION_SCHEMA.INDEXES I "
            + P.formatted("I") + " AND NOT I.IS_GENERATED"
            + " UNION ALL SELECT SEQUENCE_NAME, 'SEQUENCE', 'VALID' FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_SCHEMA = 'PUBLIC'"
            + " UNION ALL SELECT NAME, TYPE, 'VALID' FROM STANDIN.SOURCE WHERE LINE = 1",
        "CREATE OR REPLACE VIEW STANDIN.USER_TRIGGERS AS SELECT NAME TRIGGER_NAME, TABLE_NAME, 'ENABLED' STATUS"
            + " FROM STANDIN.SOURCE WHERE TYPE = 'TRIGGER' AND LINE = 1",
        "CREATE OR REPLACE VIEW STANDIN.USER_SEQUENCES AS SELECT SEQUENCE_NAME FROM INFORMATION_SCHEMA.SEQUENCES"
            + " WHERE SEQUENCE_SCHEMA = 'PUBLIC'",
        "CREATE OR REPLACE VIEW STANDIN.USER_SYNONYMS AS SELECT SYNONYM_NAME, SYNONYM_FOR_SCHEMA TABLE_OWNER,"
            + " SYNONYM_FOR TABLE_NAME FROM INFORMATION_SCHEMA.SYNONYMS WHERE SYNONYM_SCHEMA = 'PUBLIC'",
        "CREATE OR REPLACE VIEW STANDIN.USER_TAB_PRIVS AS SELECT CAST(NULL AS VARCHAR(128)) GRANTEE,"
            + " CAST(NULL AS VARCHAR(128)) OWNER, CAST(NULL AS VARCHAR(128)) TABLE_NAME, CAST(NULL AS VARCHAR(40)) PRIVILEGE"
            + " FROM DUAL WHERE 1 = 0",
        "CREATE OR REPLACE VIEW STANDIN.USER_USERS AS SELECT CURRENT_USER USERNAME, 'USERS' DEFAULT_TABLESPACE FROM DUAL",
    };
    private static final int VERSION = String.join(";", DICTIONARY).hashCode();

    /** Creates or renews the dictionary views when their definitions changed, and puts them on the search path. */
    private static synchronized void createDictionary(Connection real) throws SQLException {
        try (Statement s = real.createStatement()) {
            boolean current;
            try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES"
                    + " WHERE TABLE_SCHEMA = 'STANDIN' AND TABLE_NAME = 'DICTIONARY_VERSION'")) {
                current = rs.next() && rs.getInt(1) > 0;
            }
            if (current) {
                try (ResultSet rs = s.executeQuery("SELECT V FROM STANDIN.DICTIONARY_VERSION")) {
                    current = rs.next() && rs.getInt(1) == VERSION;
                }
            }
            if (!current) {
                for (String ddl : DICTIONARY) {
                    s.execute(ddl);
                }
                s.execute("DELETE FROM STANDIN.DICTIONARY_VERSION");
                s.execute("INSERT INTO STANDIN.DICTIONARY_VERSION VALUES (" + VERSION + ")");
            }
            s.execute("SET SCHEMA_SEARCH_PATH PUBLIC, STANDIN");
        }
    }

    // ---------------------------------------------------------------- Oracle SQL handling

    private static final String NAME = "(?:\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(?:\"[^\"]+\"|[\\w$#]+))?";
    private static final String KIND = "(PACKAGE\\s+BODY|PACKAGE|TYPE\\s+BODY|TYPE|TRIGGER|PROCEDURE|FUNCTION)";
    private static final Pattern STORE = Pattern.compile("(?is)\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?" + KIND + "\\s+(" + NAME + ")");
    private static final Pattern DROP = Pattern.compile("(?is)\\s*DROP\\s+" + KIND + "\\s+(" + NAME + ")");
    private static final Pattern NO_EFFECT = Pattern.compile(
            "(?is)\\s*(?:BEGIN\\b|DECLARE\\b|\\{|ALTER\\s+(?:PACKAGE|TRIGGER|VIEW|TYPE|PROCEDURE|FUNCTION)\\s.*\\bCOMPILE\\b)");
    private static final Pattern TRIGGER_ON = Pattern.compile("(?is)\\bON\\s+(" + NAME + ")");
    private static final Pattern PART = Pattern.compile("\"[^\"]+\"|[\\w$#]+");
    private static final Pattern VIEW = Pattern.compile(
            "(?is)\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:FORCE\\s+)?VIEW\\s+(" + NAME + ")\\s*(?:\\([^)]*\\)\\s*)?AS\\b\\s*(.*)");
    private static final Pattern SLASH = Pattern.compile("(?s)\\s*\\n\\s*/\\s*$");
    private static final Pattern DDL = Pattern.compile("(?is)\\s*(?:CREATE\\s+(?:GLOBAL\\s+TEMPORARY\\s+)?TABLE|CREATE\\s+(?:UNIQUE\\s+)?INDEX|ALTER\\s+TABLE)\\b");
    // Oracle-only clauses after a closing parenthesis, NULL or CASCADE (removed one at a time, so chains of them go too).
    private static final Pattern CLAUSE = Pattern.compile("(?i)(\\)\\s*|\\b(?:NULL|CASCADE)\\s+)(?:TABLESPACE\\s+(?:\"[^\"]*\"|[\\w$#]+)"
            + "|STORAGE\\s*\\([^)]*\\)|(?:NO)?LOGGING\\b|PCTFREE\\s+\\d+|COMPUTE\\s+STATISTICS\\b|USING\\s+INDEX\\b|ENABLE\\b|(?:NO)?VALIDATE\\b)");
    private static final Pattern PURGE = Pattern.compile("(?is)(\\s*DROP\\s+TABLE\\s.*?)\\s+PURGE\\s*");
    private static final Pattern MODIFY = Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\s+(" + NAME + ")\\s+MODIFY\\s+(?!CONSTRAINT\\b|PRIMARY\\b|UNIQUE\\b)(.*)");
    private static final Pattern USER = Pattern.compile("(?is)\\s*CREATE\\s+USER\\s+(" + NAME + ")\\s+IDENTIFIED\\s+BY\\s+\"?([^\\s\";]+)\"?.*");
    private static final Pattern ADD_PK = Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\s+(" + NAME + ")\\s+ADD\\s+(?:CONSTRAINT\\s+" + NAME + "\\s+)?PRIMARY\\s+KEY\\s*\\(([^)]*)\\).*");

    /** Drops a trailing line holding only "/" (SQL*Plus' end of a PL/SQL unit). */
    static String unslash(String sql) {
        return SLASH.matcher(sql).replaceFirst("");
    }

    /** The object name as the dictionary keeps it: the last dotted part, unquoted or upper-cased. */
    private static String ident(String name) {
        String last = null;
        for (Matcher m = PART.matcher(name); m.find(); ) {
            last = m.group();
        }
        return last.startsWith("\"") ? last.substring(1, last.length() - 1) : last.toUpperCase();
    }

    /**
     * Whether the statement is one that H2 must not see (PL/SQL unit, DROP of one, anonymous block, ALTER ... COMPILE);
     * if perform is set, it also does what it means for the stand-in (store or remove source lines).
     */
    static boolean oracleOnly(Connection real, String sql, boolean perform) throws SQLException {
        sql = unslash(sql).stripTrailing();
        Matcher m = STORE.matcher(sql);
        if (m.lookingAt()) {
            if (perform) {
                String kind = m.group(1).toUpperCase().replaceAll("\\s+", " ");
                String text = sql.substring(m.start(1));
                String table = null;
                Matcher on = TRIGGER_ON.matcher(sql).region(m.end(2), sql.length());
                if (kind.equals("TRIGGER") && on.find()) {
                    table = ident(on.group(1));
                    table = table.equals("SCHEMA") || table.equals("DATABASE") ? null : table;
                }
                // A unit is stored as text whether or not it would compile, so its CREATE never
                // fails and the unit always shows VALID. Oracle compiles the unit at CREATE and
                // keeps one with errors as INVALID, with a compilation warning.
                store(real, ident(m.group(2)), kind, text, table);
            }
            return true;
        }
        m = DROP.matcher(sql);
        if (m.lookingAt()) {
            if (perform) {
                String kind = m.group(1).toUpperCase().replaceAll("\\s+", " ");
                String name = ident(m.group(2));
                try (PreparedStatement ps = real.prepareStatement("DELETE FROM STANDIN.SOURCE WHERE NAME = ? AND TYPE IN (?, ?)")) {
                    ps.setString(1, name);
                    ps.setString(2, kind);
                    ps.setString(3, kind.endsWith("BODY") ? kind : kind + " BODY");
                    if (ps.executeUpdate() == 0) {
                        throw new SQLException("ORA-04043: object " + name + " does not exist", "42000", 4043);
                    }
                }
                commitLikeDdl(real);
            }
            return true;
        }
        // A statement that opens with a JDBC escape brace, such as {call ...}, also does nothing
        // here; Oracle's driver runs the called procedure.
        return NO_EFFECT.matcher(sql).lookingAt();
    }

    private static void store(Connection real, String name, String kind, String text, String table) throws SQLException {
        try (PreparedStatement del = real.prepareStatement("DELETE FROM STANDIN.SOURCE WHERE NAME = ? AND TYPE = ?");
             PreparedStatement ins = real.prepareStatement("INSERT INTO STANDIN.SOURCE VALUES (?, ?, ?, ?, ?)")) {
            del.setString(1, name);
            del.setString(2, kind);
            del.executeUpdate();
            String[] lines = text.split("\r?\n", -1);
            for (int i = 0; i < lines.length; i++) {
                ins.setString(1, name);
                ins.setString(2, kind);
                ins.setInt(3, i + 1);
                ins.setString(4, i < lines.length - 1 ? lines[i] + "\n" : lines[i]); // Oracle: the last line has no newline
                ins.setString(5, table);
                ins.addBatch();
            }
            ins.executeBatch();
        }
        commitLikeDdl(real);
    }

    /** Oracle DDL commits; so does the stand-in's bookkeeping of it. */
    private static void commitLikeDdl(Connection real) throws SQLException {
        if (!real.getAutoCommit()) {
            real.commit();
        }
    }

    /** After a CREATE VIEW has run: keeps the query text as written, for USER_VIEWS.TEXT. */
    static void afterView(Connection real, String sql) throws SQLException {
        Matcher m = VIEW.matcher(unslash(sql).stripTrailing());
        if (m.matches()) {
            try (PreparedStatement ps = real.prepareStatement("MERGE INTO STANDIN.VIEW_TEXT KEY (VIEW_NAME) VALUES (?, ?)")) {
                ps.setString(1, ident(m.group(1)));
                ps.setString(2, m.group(2));
                ps.executeUpdate();
            }
            commitLikeDdl(real);
        }
    }

    /** Rewrites Oracle SQL that H2 rejects into H2 SQL (several statements are joined with ";"). */
    static String rewrite(String sql) {
        sql = unslash(sql);
        if (DDL.matcher(sql).lookingAt()) {
            for (String before = null; !sql.equals(before); ) {
                before = sql;
                sql = CLAUSE.matcher(sql).replaceFirst("$1");
            }
        }
        Matcher m = PURGE.matcher(sql);
        if (m.matches()) {
            return m.group(1);
        }
        m = USER.matcher(sql);
        if (m.matches()) { // the stand-in has no privileges of its own: every user may do everything
            // Oracle gives a new user no privileges, not even CREATE SESSION, until they are
            // granted.
            return "CREATE USER " + m.group(1) + " PASSWORD '" + m.group(2) + "' ADMIN";
        }
        m = ADD_PK.matcher(sql);
        if (m.matches()) { // Oracle makes primary key columns NOT NULL, H2 wants them so beforehand
            StringBuilder out = new StringBuilder();
            for (String col : m.group(2).split(",")) {
                out.append("ALTER TABLE ").append(m.group(1)).append(" ALTER COLUMN ").append(col.trim()).append(" SET NOT NULL;\n");
            }
            return out.append(sql).toString();
        }
        m = MODIFY.matcher(sql);
        return m.matches() ? modify(m.group(1), m.group(2).trim(), sql) : sql;
    }

    /** ALTER TABLE t MODIFY (c type DEFAULT x NOT NULL, ...): H2's own MODIFY would forget defaults, so use ALTER COLUMN. */
    private static String modify(String table, String body, String sql) {
        if (body.startsWith("(") && body.endsWith(")")) {
            body = body.substring(1, body.length() - 1);
        }
        List<String> out = new ArrayList<>();
        for (String item : splitTopLevel(body)) {
            Matcher m = Pattern.compile("(?is)\\s*(\"[^\"]+\"|[\\w$#]+)\\s*(.*?)\\s*").matcher(item);
            if (!m.matches()) {
                return sql;
            }
            String alter = "ALTER TABLE " + table + " ALTER COLUMN " + m.group(1) + " ";
            String spec = m.group(2);
            String nullability = null;
            Matcher n = Pattern.compile("(?is)(.*?)\\s*\\b(NOT\\s+)?NULL").matcher(spec);
            if (n.matches() && !n.group(1).matches("(?is).*\\bDEFAULT")) {
                nullability = n.group(2) != null ? "SET NOT NULL" : "DROP NOT NULL";
                spec = n.group(1);
            }
            Matcher d = Pattern.compile("(?is)(.*?)\\s*\\bDEFAULT\\b\\s*(.*)").matcher(spec);
            String type = d.matches() ? d.group(1) : spec;
            if (!type.isBlank()) {
                out.add(alter + "SET DATA TYPE " + type);
            }
            if (d.matches()) {
                out.add(alter + "SET DEFAULT " + d.group(2));
            }
            if (nullability != null) {
                out.add(alter + nullability);
            }
        }
        return out.isEmpty() ? sql : String.join(";\n", out);
    }

    private static List<String> splitTopLevel(String s) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }

    // ---------------------------------------------------------------- JDBC wrappers

    static Object wrap(Class<?> type, Object target, Connection real, String sql, boolean deferred) {
        Wrapper w = new Wrapper(target, real, sql, deferred);
        return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] {type}, w);
    }

    /**
     * Wraps the H2 Connection, Statement, PreparedStatement and CallableStatement. For prepared statements sql is the
     * original text; deferred means the real statement is a no-op and the Oracle-only action runs at execute.
     */
    private static final class Wrapper implements InvocationHandler {
        private final Object target;
        private final Connection real;
        private final String sql;
        private final boolean deferred;
        private final List<String> batch = new ArrayList<>();
        private Object connection;

        Wrapper(Object target, Connection real, String sql, boolean deferred) {
            this.target = target;
            this.real = real;
            this.sql = sql;
            this.deferred = deferred;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
            String n = m.getName();
            if (n.equals("equals") && a.length == 1) {
                return proxy == a[0];
            }
            if (n.equals("hashCode") && a == null) {
                return System.identityHashCode(proxy);
            }
            try {
                if (target instanceof Connection) {
                    connection = proxy;
                    if (n.equals("createStatement")) {
                        return child(m.getReturnType(), m.invoke(target, a), null, false);
                    }
                    if (n.equals("prepareStatement") || n.equals("prepareCall")) {
                        String original = (String) a[0];
                        boolean only = oracleOnly(real, original, false);
                        a[0] = only ? NOOP : rewrite(original);
                        return child(m.getReturnType(), m.invoke(target, a), original, only);
                    }
                    return m.invoke(target, a);
                }
                if (n.equals("getConnection")) {
                    return connection;
                }
                boolean execute = n.startsWith("execute") && !n.endsWith("Batch");
                if (execute && a != null && a.length > 0 && a[0] instanceof String) { // Statement.execute*(sql, ...)
                    String text = (String) a[0];
                    a[0] = oracleOnly(real, text, true) ? NOOP : rewrite(text);
                    Object result = m.invoke(target, a);
                    afterView(real, text);
                    return result;
                }
                if (execute && sql != null) { // PreparedStatement.execute*()
                    if (deferred) {
                        oracleOnly(real, sql, true);
                    }
                    Object result = m.invoke(target, a);
                    afterView(real, sql);
                    return result;
                }
                if (sql == null && n.equals("addBatch")) {
                    batch.add((String) a[0]);
                    return null;
                }
                if (sql == null && n.equals("clearBatch")) {
                    batch.clear();
                }
                if (sql == null && n.equals("executeBatch")) {
                    return executeBatch((Statement) proxy);
                }
                if (deferred && (n.startsWith("set") || n.startsWith("register") || n.equals("addBatch")
                        || n.equals("clearParameters")) && m.getReturnType() == void.class) {
                    return null; // parameters of a statement that does not reach H2
                }
                return m.invoke(target, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        private Object child(Class<?> type, Object target, String text, boolean only) {
            Wrapper w = new Wrapper(target, real, text, only);
            w.connection = connection;
            return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] {type}, w);
        }

        private int[] executeBatch(Statement self) throws SQLException {
            int[] counts = new int[batch.size()];
            try {
                for (int i = 0; i < counts.length; i++) {
                    try {
                        counts[i] = self.executeUpdate(batch.get(i));
                    } catch (SQLException e) {
                        throw new BatchUpdateException(e.getMessage(), e.getSQLState(), e.getErrorCode(), Arrays.copyOf(counts, i), e);
                    }
                }
                return counts;
            } finally {
                batch.clear();
            }
        }
    }
}
