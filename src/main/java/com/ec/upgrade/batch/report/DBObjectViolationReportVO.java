package com.ec.upgrade.batch.report;

import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.model.DataModelStatus;

/**
 * Object for holding the db object violation report common properties.
 */
public class DBObjectViolationReportVO {

    private String name;

    private ViolationType violationType;

    /** Status, for details @see DataModelStatus **/
    private DataModelStatus status;

    private DbObjectType type;

    /**
     * Defaults until set: NONE, UNDEFINED and UNDEFINED. A report with type UNDEFINED is not
     * produced by the factory.
     */
    public DBObjectViolationReportVO() {
        violationType = ViolationType.NONE;
        status = DataModelStatus.UNDEFINED;
        type = DbObjectType.UNDEFINED;
    }


    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * @return the violationType
     */
    public ViolationType getViolationType() {
        return violationType;
    }

    /**
     * @param violationType the violationType to set
     */
    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }

    /**
     * @return the status
     */
    public DataModelStatus getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(DataModelStatus status) {
        this.status = status;
    }

    /**
     * @return the type
     */
    public DbObjectType getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(DbObjectType type) {
        this.type = type;
    }
}
