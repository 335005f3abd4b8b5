BEGIN
    -- Compiles the invalid objects of the schema, in the order of their dependencies, after the
    -- delta has been applied.
    DBMS_UTILITY.COMPILE_SCHEMA(schema => USER, compile_all => FALSE);
END;
/
