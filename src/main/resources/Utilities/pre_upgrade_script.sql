BEGIN
    -- Prepares the schema for the upgrade: empties its recycle bin, so that no dropped table of an
    -- earlier run stays behind.
    EXECUTE IMMEDIATE 'PURGE RECYCLEBIN';
END;
/
