/*
 * Gathers a whole violation report as seven maps keyed by String: one each for tables,
 * user-declared types, packages, triggers and views, plus two of configuration-data-group reports
 * kept under the class and config names. Each map starts as an empty TreeMap, so iteration runs in
 * key order and putting an existing key replaces the earlier entry. Getters hand out the live maps
 * for callers to fill. Setters swap in the caller's map as is, and that map's ordering and key
 * rules then apply.
 */
package com.ec.upgrade.batch.report;

import java.util.Map;
import java.util.TreeMap;

public class ViolationReportModelVO {
	/**
	 * A TreeMap with natural ordering throws NullPointerException on a null key, so every entry
	 * needs a non-null name.
	 */
	private Map<String, TableViolationReportVO> tableViolationReportVOMap = new TreeMap<>();

	/**
	 * This map and the next three share the value type DBObjectViolationReportVO, so nothing here
	 * stops an entry of one object kind being put in another kind's map.
	 */
	private Map<String, DBObjectViolationReportVO> userDeclaredTypeViolationReportVOMap = new TreeMap<>();

	private Map<String, DBObjectViolationReportVO> packageViolationReportVOMap = new TreeMap<>();

	private Map<String, DBObjectViolationReportVO> triggerViolationReportVOMap = new TreeMap<>();

	private Map<String, DBObjectViolationReportVO> viewsViolationReportVOMap = new TreeMap<>();

	/**
	 * The class and config maps hold the same value type and are told apart only by which map an
	 * entry sits in.
	 */
	private Map<String, ConfigurationDataGroupViolationReportVO> classViolationReportVOMap = new TreeMap<>();

	private Map<String, ConfigurationDataGroupViolationReportVO> configViolationReportVOMap = new TreeMap<>();

	public Map<String, ConfigurationDataGroupViolationReportVO> getConfigViolationReportVOMap() {
		return configViolationReportVOMap;
	}

	public void setConfigViolationReportVOMap(
			Map<String, ConfigurationDataGroupViolationReportVO> configViolationReportVOMap) {
		this.configViolationReportVOMap = configViolationReportVOMap;
	}

	public Map<String, ConfigurationDataGroupViolationReportVO> getClassViolationReportVOMap() {
		return classViolationReportVOMap;
	}

	public void setClassViolationReportVOMap(
			Map<String, ConfigurationDataGroupViolationReportVO> classViolationReportVOMap) {
		this.classViolationReportVOMap = classViolationReportVOMap;
	}

	public Map<String, TableViolationReportVO> getTableViolationReportVOMap() {
		return tableViolationReportVOMap;
	}

	public void setTableViolationReportVOMap(Map<String, TableViolationReportVO> tableViolationReportVOMap) {
		this.tableViolationReportVOMap = tableViolationReportVOMap;
	}

	public Map<String, DBObjectViolationReportVO> getUserDeclaredTypeViolationReportVOMap() {
		return userDeclaredTypeViolationReportVOMap;
	}

	public void setUserDeclaredTypeViolationReportVOMap(
			Map<String, DBObjectViolationReportVO> userDeclaredTypeViolationReportVOMap) {
		this.userDeclaredTypeViolationReportVOMap = userDeclaredTypeViolationReportVOMap;
	}

	public Map<String, DBObjectViolationReportVO> getPackageViolationReportVOMap() {
		return packageViolationReportVOMap;
	}

	public void setPackageViolationReportVOMap(Map<String, DBObjectViolationReportVO> packageViolationReportVOMap) {
		this.packageViolationReportVOMap = packageViolationReportVOMap;
	}

	public Map<String, DBObjectViolationReportVO> getTriggerViolationReportVOMap() {
		return triggerViolationReportVOMap;
	}

	public void setTriggerViolationReportVOMap(Map<String, DBObjectViolationReportVO> triggerViolationReportVOMap) {
		this.triggerViolationReportVOMap = triggerViolationReportVOMap;
	}

	public Map<String, DBObjectViolationReportVO> getViewsViolationReportVOMap() {
		return viewsViolationReportVOMap;
	}

	public void setViewsViolationReportVOMap(Map<String, DBObjectViolationReportVO> viewsViolationReportVOMap) {
		this.viewsViolationReportVOMap = viewsViolationReportVOMap;
	}

}
