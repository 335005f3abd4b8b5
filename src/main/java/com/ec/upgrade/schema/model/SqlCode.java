package com.ec.upgrade.schema.model;

public class SqlCode {
}
