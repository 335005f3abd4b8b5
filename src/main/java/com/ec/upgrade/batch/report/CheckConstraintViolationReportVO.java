/*
 * Report entry for a check-constraint violation. The constructor sets its type, instances sort by
 * name, and toString lists the inherited fields.
 */
package com.ec.upgrade.batch.report;

public class CheckConstraintViolationReportVO extends ViolationReportVO implements Comparable<CheckConstraintViolationReportVO>{
    public CheckConstraintViolationReportVO() {
        this.setType(ViolationReportConstraintType.CHECK_CONSTRAINST);
    }
	@Override
	public int compareTo(CheckConstraintViolationReportVO o) {
		
		// Case-sensitive String order, so both names must be non-null; "B" sorts before "a".
		return this.getName().compareTo(o.getName());

	}

	@Override
	public String toString() {
		return "CheckConstraintViolationReportVO [getName()=" + getName() + ", getViolationType()="
				+ getViolationType() + ", getStatus()=" + getStatus() + ", getAnalysisTableList()="
				+ getAnalysisTableList() + ", getType()=" + getType() + "]";
	}


	

}
