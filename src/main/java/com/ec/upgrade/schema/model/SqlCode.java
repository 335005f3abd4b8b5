/*
 * Pairs a unit name with its source text. buildPackageHead and buildPackageBody make one for each
 * named package, holding the USER_SOURCE lines joined in line order.
 */
package com.ec.upgrade.schema.model;

/**
 * The source text of one named PL/SQL unit, such as a package head or body.
 */
public class SqlCode {

    private String name;

    private String code;

    public SqlCode() {
    }

    public SqlCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
