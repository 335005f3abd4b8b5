/*
 * Holds one table column: its name, declared type text, nullability and default expression. The
 * four-argument constructor sets all of them, as build does from each USER_TAB_COLUMNS row. The
 * no-argument constructor leaves every field null for filling through the setters.
 */
package com.ec.upgrade.schema.model;

/**
 * A column of a table as the database holds it.
 */
public class Column {

    /**
     * Whether a column accepts nulls.
     */
    public enum Nullable {
        YES,
        NO
    }

    private String columnName;

    /**
     * The declared type with its length, or precision and scale, for example VARCHAR2(30) or
     * NUMBER(10,2).
     */
    private String typeName;

    /**
     * Null after the no-argument constructor until a value is set.
     */
    private Nullable nullable;

    /**
     * The default expression as the dictionary holds it, or null when there is none.
     */
    private String columnDefault;

    public Column() {
    }

    /**
     * build passes null as the default when the dictionary value is blank or reads NULL.
     */
    public Column(String columnName, String typeName, Nullable nullable, String columnDefault) {
        this.columnName = columnName;
        this.typeName = typeName;
        this.nullable = nullable;
        this.columnDefault = columnDefault;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Nullable getNullable() {
        return nullable;
    }

    public void setNullable(Nullable nullable) {
        this.nullable = nullable;
    }

    public String getColumnDefault() {
        return columnDefault;
    }

    public void setColumnDefault(String columnDefault) {
        this.columnDefault = columnDefault;
    }
}
