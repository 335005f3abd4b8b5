package com.ec.upgrade.commons;

public class QueryPropertiesUtility {

    public static String getQuery(String name) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
