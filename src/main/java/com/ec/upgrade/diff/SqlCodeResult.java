/*
 * Holds two lists of SqlCode, head and body, which callers set and read whole. Nothing here fills
 * them, so both stay null until their setters are called.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.schema.model.SqlCode;

import java.util.List;

/**
 * The source code of packages, split into their heads and their bodies.
 */
public class SqlCodeResult {

    private List<SqlCode> head;
    private List<SqlCode> body;

    public List<SqlCode> getHead() {
        return head;
    }

    public void setHead(List<SqlCode> head) {
        this.head = head;
    }

    public List<SqlCode> getBody() {
        return body;
    }

    public void setBody(List<SqlCode> body) {
        this.body = body;
    }
}
