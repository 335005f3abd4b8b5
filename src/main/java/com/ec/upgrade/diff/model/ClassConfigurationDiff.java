package com.ec.upgrade.diff.model;

public class ClassConfigurationDiff {
}
