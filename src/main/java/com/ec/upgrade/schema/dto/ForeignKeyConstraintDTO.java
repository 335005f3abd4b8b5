package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.ForeignKeyConstraint;
import com.ec.upgrade.schema.model.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The delta of one foreign key: its status and its values.
 */
public class ForeignKeyConstraintDTO {

    private String name;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    private Table.ConstraintType type = Table.ConstraintType.FOREIGN_KEY;

    /**
     * Column names in constraint order.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * The table whose key the foreign key refers to.
     */
    private String primaryTable = "";

    private ForeignKeyConstraint.Action updateAction;

    private ForeignKeyConstraint.Action deleteAction;

    public ForeignKeyConstraintDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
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

    public ForeignKeyConstraint.Action getUpdateAction() {
        return updateAction;
    }

    public void setUpdateAction(ForeignKeyConstraint.Action updateAction) {
        this.updateAction = updateAction;
    }

    public ForeignKeyConstraint.Action getDeleteAction() {
        return deleteAction;
    }

    public void setDeleteAction(ForeignKeyConstraint.Action deleteAction) {
        this.deleteAction = deleteAction;
    }
}
