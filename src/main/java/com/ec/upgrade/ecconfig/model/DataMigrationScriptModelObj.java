package com.ec.upgrade.ecconfig.model;

public class DataMigrationScriptModelObj {
}
