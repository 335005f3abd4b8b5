/*
 * A table constraint whose kind is always UNIQUE_KEY when it is built.
 */
package com.ec.upgrade.schema.model;

/**
 * A unique key of a table as the database holds it.
 */
public class UniqueKeyConstraint extends TableConstraint {

    /**
     * Gives a constraint with a null name, to be named later through setName.
     */
    public UniqueKeyConstraint() {
        this(null);
    }

    public UniqueKeyConstraint(String name) {
        super(Table.ConstraintType.UNIQUE_KEY, name);
    }
}
