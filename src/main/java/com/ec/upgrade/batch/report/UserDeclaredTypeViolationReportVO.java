/*
 * Report entry for a user-declared database type that marks itself with the USER_DECLARED object
 * type and orders by name.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.schema.dto.DbObjectType;

public class UserDeclaredTypeViolationReportVO extends DBObjectViolationReportVO
		implements Comparable<UserDeclaredTypeViolationReportVO> {

	public UserDeclaredTypeViolationReportVO() {
		super();
		setType(DbObjectType.USER_DECLARED);
	}

	@Override
	public int compareTo(UserDeclaredTypeViolationReportVO o) {
		return this.getName().compareTo(o.getName());
	}

}
