/*
 * Report entry for a primary key constraint violation, marked with the PRIMARY_KEY_CONSTRAINST
 * type.
 */
package com.ec.upgrade.batch.report;

public class PrimaryKeyConstraintViolationReportVO extends ViolationReportVO {

    public PrimaryKeyConstraintViolationReportVO() {
        super();
        setType(ViolationReportConstraintType.PRIMARY_KEY_CONSTRAINST);
    }

    /**
     * Constraint violation object printout.
     */
    @Override
    public String toString() {

        // Prints name, violation type, status, row list and type.
        return "PrimaryKeyConstraintViolationReportVO [name=" + getName() + ", violationType=" + getViolationType().toString() + ", status="
                + getStatus().toString() + ", analysisTableList=" + getAnalysisTableList().toString()
                + ",type=" + getType().toString() + "+]";
    }

}
