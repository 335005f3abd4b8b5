package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * The delta of one column: its status and its values.
 */
public class ColumnDTO {

    private String columnName;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    /**
     * The declared type with its length, or precision and scale, for example VARCHAR2(30) or
     * NUMBER(10,2).
     */
    private String typeName;

    private Column.Nullable nullable;

    /**
     * The default expression as the dictionary holds it, or null when there is none.
     */
    private String columnDefault;

    public ColumnDTO() {
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Column.Nullable getNullable() {
        return nullable;
    }

    public void setNullable(Column.Nullable nullable) {
        this.nullable = nullable;
    }

    public String getColumnDefault() {
        return columnDefault;
    }

    public void setColumnDefault(String columnDefault) {
        this.columnDefault = columnDefault;
    }
}
