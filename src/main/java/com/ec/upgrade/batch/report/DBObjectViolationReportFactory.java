package com.ec.upgrade.batch.report;

import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * Factory used to create the appropriate violation report vo based on the DB object type
 */
public class DBObjectViolationReportFactory {

    /**
     * Factory method to create and return the appropriate DBObject violation report based on the db objects type
     *
     * @param type DB object type to create the respective violation report one of {@link DbObjectType}
     * @return DBObjectViolationReportVO
     */
    public static DBObjectViolationReportVO getDBObjectViolationReportVO(DbObjectType type) {
        // Any type not listed below, including UNDEFINED, yields null. Callers must handle that.
        DBObjectViolationReportVO dbObjectViolationReportVO = null;
        // A null type makes this enum switch throw NullPointerException.
        switch(type) {
        case USER_DECLARED:
            dbObjectViolationReportVO = new UserDeclaredTypeViolationReportVO();
            break;
        case PACKAGE:
            dbObjectViolationReportVO = new PackageViolationReportVO();
            break;
        case TRIGGER:
            dbObjectViolationReportVO = new TriggerViolationReportVO();
            break;
        case VIEW:
            dbObjectViolationReportVO = new ViewViolationReportVO();
            break;
        default:
            break;
        }

        return dbObjectViolationReportVO;
    }

}
