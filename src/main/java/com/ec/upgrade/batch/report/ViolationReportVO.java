/*
 * Base for constraint and column reports, holding a name, a constraint kind, a violation type, a
 * data-model status and a list of analysis tables. The kind starts as UNDEFINED, the violation
 * type as NONE and the status as UNDEFINED until a subclass or caller sets them.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.AnalysisTableModel;
import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.List;

public class ViolationReportVO {

	private String name;

	private ViolationReportConstraintType type = ViolationReportConstraintType.UNDEFINED;

	private ViolationType violationType = ViolationType.NONE;

	private DataModelStatus status = DataModelStatus.UNDEFINED;

	/**
	 * Stays null until set, so readers must handle a missing list.
	 */
	private List<AnalysisTableModel> analysisTableList;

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

	public DataModelStatus getStatus() {
		return status;
	}

	public void setStatus(DataModelStatus status) {
		this.status = status;
	}

	public List<AnalysisTableModel> getAnalysisTableList() {
		return analysisTableList;
	}

	public void setAnalysisTableList(List<AnalysisTableModel> analysisTableList) {
		this.analysisTableList = analysisTableList;
	}

	public ViolationReportConstraintType getType() {
		return type;
	}

	public void setType(ViolationReportConstraintType type) {
		this.type = type;
	}
	
}
