/*
 * Column violation report entry. The constructor sets the COLUMN type, instances sort by name, and
 * toString lists the inherited fields.
 */
package com.ec.upgrade.batch.report;

public class ColumnViolationReportVO extends ViolationReportVO implements Comparable<ColumnViolationReportVO>{
    public ColumnViolationReportVO() {
        this.setType(ViolationReportConstraintType.COLUMN);
    }
	@Override
	public int compareTo(ColumnViolationReportVO o) {
		
		// Uses String.compareTo, so names must be non-null and uppercase letters sort before
		// lowercase.
		return this.getName().compareTo(o.getName());

	}
	@Override
	public String toString() {
		return "ColumnViolationReportVO [getName()=" + getName() + ", getViolationType()=" + getViolationType()
				+ ", getStatus()=" + getStatus() + ", getAnalysisTableList()=" + getAnalysisTableList() + ", getType()="
				+ getType() + "]";
	}
	

	
	
}
