package com.ec.upgrade.commons;

public class QueryPropertiesUtility {
}
