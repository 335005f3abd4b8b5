BEGIN
    -- The grants of create_missing_grants.sql, for targets of release 11.2 SP03.
    FOR r IN (SELECT GRANTED_ROLE FROM USER_ROLE_PRIVS WHERE GRANTED_ROLE IN (USER || '_READ_ROLE', USER || '_WRITE_ROLE')) LOOP
        FOR o IN (SELECT OBJECT_NAME, OBJECT_TYPE FROM USER_OBJECTS
                  WHERE OBJECT_TYPE IN ('TABLE', 'VIEW', 'FUNCTION', 'PROCEDURE', 'PACKAGE', 'TYPE')) LOOP
            IF o.OBJECT_TYPE IN ('TABLE', 'VIEW') OR r.GRANTED_ROLE = USER || '_WRITE_ROLE' THEN
                EXECUTE IMMEDIATE 'GRANT '
                    || CASE WHEN o.OBJECT_TYPE NOT IN ('TABLE', 'VIEW') THEN 'EXECUTE'
                            WHEN o.OBJECT_TYPE = 'TABLE' AND r.GRANTED_ROLE = USER || '_WRITE_ROLE' THEN 'SELECT, INSERT, UPDATE, DELETE'
                            ELSE 'SELECT' END
                    || ' ON "' || o.OBJECT_NAME || '" TO ' || r.GRANTED_ROLE;
            END IF;
        END LOOP;
    END LOOP;
END;
/
