/*
 * Report entry for an index violation, marked with the INDEX type and ordered by name.
 */
package com.ec.upgrade.batch.report;

/**
 * Value Object for holding the index violation details.
 */
public class IndexViolationReportVO extends ViolationReportVO implements Comparable<IndexViolationReportVO>{

    public IndexViolationReportVO() {
        super();
        setType(ViolationReportConstraintType.INDEX);
    }

    @Override
    public int compareTo(IndexViolationReportVO other) {
        // Orders by name using String's natural, case-sensitive order, for example "IDX_A" before
        // "IDX_B".
        return getName().compareTo(other.getName());
    }

    @Override
    public String toString() {
        return "IndexViolationReportVO [getName()=" + getName() + ", getViolationType()=" + getViolationType()
                + ", getStatus()=" + getStatus() + ", getAnalysisTableList()=" + getAnalysisTableList() + ", getType()="
                + getType() + "]";
    }

}
