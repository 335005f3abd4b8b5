package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key of a table as the database holds it.
 */
public class ForeignKeyConstraint {

    /**
     * What happens to the referring rows when the referred key is updated or deleted.
     */
    public enum Action {
        NO_ACTION,
        CASCADE,
        SET_NULL
    }

    private String name;

    private Table.ConstraintType type = Table.ConstraintType.FOREIGN_KEY;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * The table whose key the foreign key refers to.
     */
    private String primaryTable = "";

    private Action updateAction;

    private Action deleteAction;

    public ForeignKeyConstraint() {
    }

    public ForeignKeyConstraint(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Table.ConstraintType getType() {
        return type;
    }

    public void setType(Table.ConstraintType type) {
        this.type = type;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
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
