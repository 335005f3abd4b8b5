package com.ec.upgrade.diff.model;

public class ConfigurationSettingDiff {
}
