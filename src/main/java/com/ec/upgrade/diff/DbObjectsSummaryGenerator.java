package com.ec.upgrade.diff;

public class DbObjectsSummaryGenerator {
}
