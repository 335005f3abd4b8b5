/*
 * A key constraint whose kind is fixed to PRIMARY_KEY; the name may stay null until it is set.
 */
package com.ec.upgrade.schema.model;

/**
 * The primary key of a table as the database holds it.
 */
public class PrimaryKeyConstraint extends TableConstraint {

    public PrimaryKeyConstraint() {
        this(null);
    }

    public PrimaryKeyConstraint(String name) {
        super(Table.ConstraintType.PRIMARY_KEY, name);
    }
}
