/*
 * Constraint kinds a violation report can describe, each carrying a label that toString returns in
 * place of the constant name, so FOREIGN_KEY_CONSTRAINST prints as its spaced label.
 */
package com.ec.upgrade.batch.report;

public enum ViolationReportConstraintType {

	COLUMN("COLUMN"), PRIMARY_KEY_CONSTRAINST("PRIMARY CONSTRAINST"), FOREIGN_KEY_CONSTRAINST(
			"FOREIGN CONSTRAINST"), UNIQUE_KEY_CONSTRAINST("UNIQUE CONSTRAINST"), CHECK_CONSTRAINST(
					"CHECK CONSTRAINST"), INDEX("INDEX"), UNDEFINED("UNDEFINED");

	private final String type;

	private ViolationReportConstraintType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return this.type;
	}

}
