package com.ec.upgrade.diff.sql;

public class AbstractDeltaContentSQLGenerator {
}
