/*
 * Report entry for a trigger that tags itself with the TRIGGER object type when built and sorts by
 * name.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.schema.dto.DbObjectType;

public class TriggerViolationReportVO extends DBObjectViolationReportVO
		implements Comparable<TriggerViolationReportVO> {

	public TriggerViolationReportVO() {
		super();
		setType(DbObjectType.TRIGGER);
	}

	@Override
	public int compareTo(TriggerViolationReportVO o) {
		return this.getName().compareTo(o.getName());
	}

}
