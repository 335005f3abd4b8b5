/*
 * Report entry for a foreign key constraint violation, marked with the FOREIGN_KEY_CONSTRAINST
 * type and ordered by name.
 */
package com.ec.upgrade.batch.report;

/**
 * Contains the details about the foreign key constraint violation
 */
public class ForeignKeyConstraintViolationReportVO extends ViolationReportVO implements Comparable<ForeignKeyConstraintViolationReportVO>{

    public ForeignKeyConstraintViolationReportVO() {
        super();
        // setType runs after super(), so this type is the one each new object starts with.
        setType(ViolationReportConstraintType.FOREIGN_KEY_CONSTRAINST);

    }


    @Override
    public int compareTo(ForeignKeyConstraintViolationReportVO other) {
        // Orders by name using String's natural, case-sensitive order.
        return getName().compareTo(other.getName());
    }

    @Override
    public String toString() {
        return "ForeignKeyConstraintViolationReportVO [getName()=" + getName() + ", getViolationType()="
                + getViolationType() + ", getStatus()=" + getStatus() + ", getAnalysisTableList()="
                + getAnalysisTableList() + ", getType()=" + getType() + "]";
    }

}
