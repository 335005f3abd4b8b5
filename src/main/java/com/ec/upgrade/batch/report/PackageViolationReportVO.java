package com.ec.upgrade.batch.report;

import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * Violation Report Value Object for holding the package violation details.
 */
public class PackageViolationReportVO extends DBObjectViolationReportVO implements Comparable<PackageViolationReportVO>{


    public PackageViolationReportVO() {
        super();
        setType(DbObjectType.PACKAGE);
    }

    @Override
    public int compareTo(PackageViolationReportVO other) {
        // Orders by name with case-sensitive String ordering. A null name on either side throws.
        return getName().compareTo(other.getName());
    }

}
