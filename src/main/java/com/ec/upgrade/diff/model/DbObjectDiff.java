package com.ec.upgrade.diff.model;

public class DbObjectDiff {
}
