/*
 * A foreign key whose kind is fixed to FOREIGN_KEY. Besides the inherited name and columns, it
 * records the referred table and the update and delete actions.
 */
package com.ec.upgrade.schema.model;

/**
 * A foreign key of a table as the database holds it.
 */
public class ForeignKeyConstraint extends TableConstraint {

    /**
     * What happens to the referring rows when the referred key is updated or deleted.
     */
    public enum Action {
        /**
         * The names match Oracle's DELETE_RULE values with spaces turned into underscores, which
         * build relies on when it calls valueOf.
         */
        NO_ACTION,
        CASCADE,
        SET_NULL
    }

    /**
     * The table whose key the foreign key refers to.
     */
    private String primaryTable = "";

    /**
     * build sets only the delete action, so this stays null for keys read from the database.
     */
    private Action updateAction;

    private Action deleteAction;

    public ForeignKeyConstraint() {
        this(null);
    }

    public ForeignKeyConstraint(String name) {
        super(Table.ConstraintType.FOREIGN_KEY, name);
    }

    public String getPrimaryTable() {
        return primaryTable;
    }

    public void setPrimaryTable(String primaryTable) {
        this.primaryTable = primaryTable;
    }

    public Action getUpdateAction() {
        return updateAction;
    }

    public void setUpdateAction(Action updateAction) {
        this.updateAction = updateAction;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public void setDeleteAction(Action deleteAction) {
        this.deleteAction = deleteAction;
    }
}
