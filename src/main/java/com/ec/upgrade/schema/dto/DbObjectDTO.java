/*
 * Holds one view, package, trigger or declared type for the object delta files: its name, kind,
 * difference status, source text and optional body. getObjects in DatabaseSchemaProvider fills the
 * name, type, source and body and leaves the status UNDEFINED. The no-argument constructor and the
 * setters let a reader build the object field by field.
 */
package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * The delta of one view, package, trigger or user declared type: its status and its source text.
 */
public class DbObjectDTO {

    private String name;

    /**
     * Stays UNDEFINED until a kind is set.
     */
    private DbObjectType type = DbObjectType.UNDEFINED;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    /**
     * The object's source text as the dictionary holds it: a view's query, or the USER_SOURCE text
     * of a trigger, or of a package's or declared type's head.
     */
    private String source;

    /**
     * The body of a package or declared type, null when it has none.
     */
    private String body;

    public DbObjectDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DbObjectType getType() {
        return type;
    }

    public void setType(DbObjectType type) {
        this.type = type;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
