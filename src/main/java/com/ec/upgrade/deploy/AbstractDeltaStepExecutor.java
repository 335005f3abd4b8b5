/*
 * Base of the deploy step executors: each binds T to its step type and runs steps through execute
 * on the one database fixed at construction.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;

/**
 * Runs deployment steps of one kind against the target database. Subclasses decide what running a
 * step means; the database they run it on is given here.
 */
public abstract class AbstractDeltaStepExecutor<T> {

    private final Database database;

    protected AbstractDeltaStepExecutor(Database database) {
        this.database = database;
    }

    protected Database getDatabase() {
        return database;
    }

    public abstract void execute(T step) throws SQLException;
}
