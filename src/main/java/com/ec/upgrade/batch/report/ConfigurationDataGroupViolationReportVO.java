package com.ec.upgrade.batch.report;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class to hold the report model for Config Analysis Config or data value
 */
public class ConfigurationDataGroupViolationReportVO extends ConfigurationDataViolationReportVO {

    /**
     * A TreeMap, so related tables are kept in key order. The setter can replace it with any
     * SortedMap, including null.
     */
    private SortedMap<String, List<ConfigurationDataViolationReportVO>> relatedConfigViolationReport;

    public ConfigurationDataGroupViolationReportVO() {
        // Created eagerly so callers can put entries into the getter's result without a null
        // check.
        relatedConfigViolationReport = new TreeMap<String, List<ConfigurationDataViolationReportVO>>();
    }

    /**
     * @return the relatedConfigViolationReport
     */
    public SortedMap<String, List<ConfigurationDataViolationReportVO>> getRelatedConfigViolationReport() {
        return relatedConfigViolationReport;
    }

    /**
     * @param relatedConfigViolationReport the relatedConfigViolationReport to set
     */
    public void setRelatedConfigViolationReport(
            SortedMap<String, List<ConfigurationDataViolationReportVO>> relatedConfigViolationReport) {
        this.relatedConfigViolationReport = relatedConfigViolationReport;
    }

}
