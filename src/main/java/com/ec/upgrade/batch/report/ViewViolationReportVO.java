/*
 * Report entry for a view, typed VIEW on construction and sorted by its name in String order.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.schema.dto.DbObjectType;

public class ViewViolationReportVO extends DBObjectViolationReportVO implements Comparable<ViewViolationReportVO> {

	public ViewViolationReportVO() {
		super();
		setType(DbObjectType.VIEW);
	}

	@Override
	public int compareTo(ViewViolationReportVO o) {
		return this.getName().compareTo(o.getName());
	}

}
