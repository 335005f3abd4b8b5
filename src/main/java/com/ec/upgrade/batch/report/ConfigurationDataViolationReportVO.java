/*
 * Holds one configuration violation for the report: name, violation type, status, and rows of
 * property comparisons. It starts as violation type NONE with status UNDEFINED, and creates its
 * row list on first access.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.AnalysisTableModel;
import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationDataViolationReportVO {

	private String name;

	private ViolationType violationType;

	private ConfigurationItemStatus status;

	private List<AnalysisTableModel> analysisTableList;

	public ConfigurationDataViolationReportVO() {
		violationType = ViolationType.NONE;
		status = ConfigurationItemStatus.UNDEFINED;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ViolationType getViolationType() {
		return violationType;
	}

	public void setViolationType(ViolationType violationType) {
		this.violationType = violationType;
	}

	public ConfigurationItemStatus getStatus() {
		return status;
	}

	public void setStatus(ConfigurationItemStatus status) {
		this.status = status;
	}

	public List<AnalysisTableModel> getAnalysisTableList() {

		// Lazy creation means callers can add rows straight to the returned list without a null
		// check.
		if(analysisTableList == null){
			analysisTableList = new ArrayList<AnalysisTableModel>();
		}
		return analysisTableList;
	}

	public void setAnalysisTableList(List<AnalysisTableModel> analysisTableList) {
		this.analysisTableList = analysisTableList;
	}

	public boolean hasViolation() {

		boolean violation = false;

		// Only MAJOR, MINOR and WARN count as a violation; NONE or any other type returns false.
		if (violationType == ViolationType.MAJOR
				|| violationType == ViolationType.MINOR || violationType == ViolationType.WARN) {
			violation = true;
		}

		return violation;
	}

}
