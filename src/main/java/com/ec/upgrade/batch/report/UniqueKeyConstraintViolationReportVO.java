/*
 * Report entry for a unique-key constraint that sets its constraint kind to UNIQUE_KEY_CONSTRAINST
 * when built and orders by name, so a TreeSet keeps one entry per name.
 */
package com.ec.upgrade.batch.report;

public class UniqueKeyConstraintViolationReportVO extends ViolationReportVO
		implements Comparable<UniqueKeyConstraintViolationReportVO> {

	public UniqueKeyConstraintViolationReportVO() {
		super();
		this.setType(ViolationReportConstraintType.UNIQUE_KEY_CONSTRAINST);
	}

	@Override
	public int compareTo(UniqueKeyConstraintViolationReportVO o) {
		// Both names must be set, as a null on either side makes this throw NullPointerException.
		return this.getName().compareTo(o.getName());
	}

	@Override
	public String toString() {
		return "UniqueKeyConstraintViolationReportVO [getName()=" + getName() + ", getViolationType()="
				+ getViolationType() + ", getStatus()=" + getStatus() + ", getAnalysisTableList()="
				+ getAnalysisTableList() + ", getType()=" + getType() + "]";
	}

}
