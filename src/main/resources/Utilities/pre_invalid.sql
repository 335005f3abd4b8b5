BEGIN
    -- Compiles the invalid objects of the schema before the delta is applied.
    FOR o IN (SELECT OBJECT_NAME, OBJECT_TYPE FROM USER_OBJECTS WHERE STATUS = 'INVALID'
              AND OBJECT_TYPE IN ('VIEW', 'TRIGGER', 'FUNCTION', 'PROCEDURE', 'PACKAGE', 'PACKAGE BODY', 'TYPE', 'TYPE BODY')) LOOP
        BEGIN
            EXECUTE IMMEDIATE 'ALTER ' || REPLACE(o.OBJECT_TYPE, ' BODY') || ' "' || o.OBJECT_NAME || '" COMPILE'
                || CASE WHEN o.OBJECT_TYPE LIKE '% BODY' THEN ' BODY' END;
        EXCEPTION
            WHEN OTHERS THEN NULL; -- an object with errors stays invalid
        END;
    END LOOP;
END;
/
