/*
 * Keeps the target schema, the table deltas and the table violation results of a data model
 * analysis, with deltas and results keyed by table name. reset empties each of them and then drops
 * the reference.
 */
package com.ec.upgrade.batch.deployment.model;

import com.ec.upgrade.deploy.model.TableViolationResult;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Schema;

import java.util.Map;
import java.util.SortedMap;

/**
 * Holds the state of the data model analysis.
 */
public class DataModelAnalysisModel {

	private Schema targetSchema;

	/**
	 * All table violations found keyed by name
	 */
	private Map<String, TableViolationResult> analysisResult;

	/**
	 * All table deltas keyed by name
	 */
	private Map<String, TableDTO> tableDelta;

	public void reset() {
		resetAnalysisResult();
		resetDelta();
		resetTargetSchema();
	}

	/**
	 * The schema's table collection is cleared in place before the reference is dropped, so any
	 * other holder of the same Schema object also sees no tables.
	 */
	private void resetTargetSchema() {
		if (this.targetSchema != null) {
			this.targetSchema.getTables().clear();
		}
		this.targetSchema = null;
	}

	private void resetDelta() {
		if (this.tableDelta != null) {
			this.tableDelta.clear();
		}
		this.tableDelta = null;
	}

	private void resetAnalysisResult() {
		if (this.analysisResult != null) {
			this.analysisResult.clear();
		}
		this.analysisResult = null;
	}

	public Map<String, TableViolationResult> getAnalysisResult() {
		return this.analysisResult;
	}

	/**
	 * Returns true as soon as one non-null result reports a violation; a null or empty result map
	 * gives false.
	 */
	public boolean hasViolations() {
		boolean hasViolations = false;
		if (this.analysisResult != null && !this.analysisResult.isEmpty()) {
			for (Map.Entry<String, TableViolationResult> result : this.analysisResult.entrySet()) {
				if (result.getValue() != null && result.getValue().hasViolation()) {
					hasViolations = true;
					break;
				}
			}
		}
		return hasViolations;
	}

	/**
	 * This overload first clears the previously held map in place, so its earlier contents vanish
	 * for any other holder. The Map overload below only replaces the reference.
	 */
	public void setAnalysisResult(SortedMap<String, TableViolationResult> analysisResult) {
		resetAnalysisResult();
		this.analysisResult = analysisResult;
	}

	public Schema getTargetSchema() {
		return this.targetSchema;
	}

	public void setTargetSchema(Schema targetSchema) {
		this.targetSchema = targetSchema;
	}

	public Map<String, TableDTO> getTableDelta() {
		return tableDelta;
	}

	public void setTableDelta(Map<String, TableDTO> tableDelta) {
		this.tableDelta = tableDelta;
	}

	public void setAnalysisResult(Map<String, TableViolationResult> analysisResult) {
		this.analysisResult = analysisResult;
	}

}
