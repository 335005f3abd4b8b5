package com.ec.upgrade.batch.deployment.model;

import com.ec.upgrade.deploy.model.DbObjectsViolationResult;
import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.List;
import java.util.Map;

/**
 * Holds the state of the packages, triggers, declared types and views analysis.
 */
public class PackageTriggerViewAnalysisModel {

	/**
	 * All package violations found keyed by object name
	 */
	private Map<String, DbObjectsViolationResult> packageAnalysisResult;
	
	/**
	 * All trigger violations found keyed by object name
	 */
	private Map<String, DbObjectsViolationResult> triggerAnalysisResult;

	/**
	 * All declared types violations found keyed by object name
	 */
	private Map<String, DbObjectsViolationResult> declaredTypesAnalysisResult;
	/**
	 * All view violations found keyed by object name
	 */
	private Map<String, DbObjectsViolationResult> viewsAnalysisResult;

	/**
	 * All package deltas keyed by object name
	 */
	private Map<String, DbObjectDTO> packageDelta;
	
	/**
	 * All view deltas keyed by object name
	 */
	private Map<String, DbObjectDTO> viewDelta;
	
	/**
	 * All trigger deltas keyed by object name
	 */
	private Map<String, DbObjectDTO> triggerDelta;
	
	
	/**
	 * All declared types deltas keyed by object name
	 */
	private Map<String, DbObjectDTO> declaredTypesDelta;

	/**
	 * All target package names
	 */
	private List<String> packages;

	/**
	 * All target view names
	 */
	private List<String> views;
	
	/**
	 * All target triggers names
	 */
	private List<String> triggers;

	/**
	 * All target Declared types names
	 */
	private List<String> declaredTypes;

	
	/**
	 * Only the four analysis-result maps are reset. The delta maps and the package, view, trigger
	 * and declared type name lists keep their values.
	 */
	public void reset() {
		resetPackageAnalysisResult();
		resetTriggerAnalysisResult();
		resetViewsAnalysisResult();
		resetDeclaredTypesAnalysisResult();
	}

	/**
	 * The previous map is cleared, not just dropped, so a caller still holding it sees it empty.
	 */
	private void resetPackageAnalysisResult() {
		if (this.packageAnalysisResult != null) {
			this.packageAnalysisResult.clear();
		}
		this.packageAnalysisResult = null;
	}

	private void resetTriggerAnalysisResult() {
		if (this.triggerAnalysisResult != null) {
			this.triggerAnalysisResult.clear();
		}
		this.triggerAnalysisResult = null;
	}
	private void resetViewsAnalysisResult() {
		if (this.viewsAnalysisResult != null) {
			this.viewsAnalysisResult.clear();
		}
		this.viewsAnalysisResult = null;
	}
	private void resetDeclaredTypesAnalysisResult() {
		if (this.declaredTypesAnalysisResult != null) {
			this.declaredTypesAnalysisResult.clear();
		}
		this.declaredTypesAnalysisResult = null;
	}

	public Map<String, DbObjectDTO> getViewDelta() {
		return viewDelta;
	}

	/**
	 * Setters store the given collections by reference. Later changes made by the caller show
	 * through the getters.
	 */
	public void setViewDelta(Map<String, DbObjectDTO> viewDelta) {
		this.viewDelta = viewDelta;
	}

	public Map<String, DbObjectDTO> getTriggerDelta() {
		return triggerDelta;
	}

	public void setTriggerDelta(Map<String, DbObjectDTO> triggerDelta) {
		this.triggerDelta = triggerDelta;
	}

	public Map<String, DbObjectDTO> getDeclaredTypesDelta() {
		return declaredTypesDelta;
	}

	public void setDeclaredTypesDelta(Map<String, DbObjectDTO> declaredTypesDelta) {
		this.declaredTypesDelta = declaredTypesDelta;
	}
	
	public Map<String, DbObjectDTO> getPackageDelta() {
		return packageDelta;
	}

	public void setPackageDelta(Map<String, DbObjectDTO> packageDelta) {
		this.packageDelta = packageDelta;
	}
	
	/**
	 * Writes the same field as setPackages, so the two setters are interchangeable and the last
	 * call wins.
	 */
	public void setTargetPackages(List<String> packages) {
		this.packages = packages;

	}
	/**
	 * Returns null until one of the package setters has been called.
	 */
	public List<String> getPackages(){
		return this.packages;
	}
	public void setPackages(List<String> packages) {
		this.packages = packages;
	}

	public List<String> getViews() {
		return views;
	}

	public void setViews(List<String> views) {
		this.views = views;
	}
	public List<String> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<String> triggers) {
		this.triggers = triggers;
	}
	public List<String> getDeclaredTypes() {
		return declaredTypes;
	}

	public void setDeclaredTypes(List<String> declaredTypes) {
		this.declaredTypes = declaredTypes;
	}

	/**
	 * Each result getter returns null before its setter is called and again after reset.
	 */
	public Map<String, DbObjectsViolationResult> getPackageAnalysisResult() {
		return packageAnalysisResult;
	}

	public void setPackageAnalysisResult(Map<String, DbObjectsViolationResult> packageAnalysisResult) {
		this.packageAnalysisResult = packageAnalysisResult;
	}

	public Map<String, DbObjectsViolationResult> getTriggerAnalysisResult() {
		return triggerAnalysisResult;
	}

	public void setTriggerAnalysisResult(Map<String, DbObjectsViolationResult> triggerAnalysisResult) {
		this.triggerAnalysisResult = triggerAnalysisResult;
	}

	public Map<String, DbObjectsViolationResult> getDeclaredTypesAnalysisResult() {
		return declaredTypesAnalysisResult;
	}

	public void setDeclaredTypesAnalysisResult(Map<String, DbObjectsViolationResult> declaredTypesAnalysisResult) {
		this.declaredTypesAnalysisResult = declaredTypesAnalysisResult;
	}

	public Map<String, DbObjectsViolationResult> getViewsAnalysisResult() {
		return viewsAnalysisResult;
	}

	public void setViewsAnalysisResult(Map<String, DbObjectsViolationResult> viewsAnalysisResult) {
		this.viewsAnalysisResult = viewsAnalysisResult;
	}
	
	
}
