BEGIN
    -- Run as a user of the schema (such as its ENERGYX, REPORTING or TRANSFER user): creates a private
    -- synonym for each object granted to the user, or to its roles, that has none yet.
    FOR o IN (SELECT DISTINCT p.TABLE_SCHEMA, p.TABLE_NAME FROM ALL_TAB_PRIVS p
              WHERE p.TABLE_SCHEMA <> USER AND p.GRANTEE <> 'PUBLIC'
              AND NOT EXISTS (SELECT 1 FROM USER_SYNONYMS s WHERE s.SYNONYM_NAME = p.TABLE_NAME)) LOOP
        EXECUTE IMMEDIATE 'CREATE SYNONYM "' || o.TABLE_NAME || '" FOR "' || o.TABLE_SCHEMA || '"."' || o.TABLE_NAME || '"';
    END LOOP;
END;
/
