/*
 * Holds the violation report for one database table: its name, overall violation type and
 * data-model status, an optional primary-key report, and sorted sets of column, check, index,
 * foreign-key and unique-key reports. Each field starts at a neutral value (NONE, UNDEFINED, null
 * or an empty TreeSet) so a freshly built report can be read without null checks on anything
 * except the primary key. Getters return the live sets, so callers fill a report by adding to them
 * directly. The setters store whatever set is passed in, and its ordering then replaces the
 * TreeSet ordering.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.deploy.model.ViolationType;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.Set;
import java.util.TreeSet;

public class TableViolationReportVO {

	private String tableName;

	private ViolationType violationType = ViolationType.NONE;

	private DataModelStatus status = DataModelStatus.UNDEFINED;

	/**
	 * Null means no primary-key report has been attached, so readers must check before use.
	 */
	private PrimaryKeyConstraintViolationReportVO primaryKeyConstraintViolationReportVO = null;

	/**
	 * A TreeSet orders its elements through their compareTo, so every element added must implement
	 * Comparable or the add fails with ClassCastException.
	 */
	private Set<ColumnViolationReportVO> columnViolationReportVOs = new TreeSet<ColumnViolationReportVO>();

	private Set<CheckConstraintViolationReportVO> checkConstraintViolationReportVOs = new TreeSet<CheckConstraintViolationReportVO>();

	private Set<IndexViolationReportVO> indexViolationReportVOs = new TreeSet<IndexViolationReportVO>();

	private Set<ForeignKeyConstraintViolationReportVO> foreignKeyConstraintViolationReportVOs = new TreeSet<ForeignKeyConstraintViolationReportVO>();

	/**
	 * Unique-key reports compare by name alone, so adding a second report with an existing name
	 * leaves the set unchanged and keeps the first report.
	 */
	private Set<UniqueKeyConstraintViolationReportVO> uniqueKeyConstraintViolationReportVOs = new TreeSet<UniqueKeyConstraintViolationReportVO>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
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

	public PrimaryKeyConstraintViolationReportVO getPrimaryKeyConstraintViolationReportVO() {
		return primaryKeyConstraintViolationReportVO;
	}

	public void setPrimaryKeyConstraintViolationReportVO(
			PrimaryKeyConstraintViolationReportVO primaryKeyConstraintViolationReportVO) {
		this.primaryKeyConstraintViolationReportVO = primaryKeyConstraintViolationReportVO;
	}

	/**
	 * Returns the set itself rather than a copy, so adding to it changes this report.
	 */
	public Set<ColumnViolationReportVO> getColumnViolationReportVOs() {
		return columnViolationReportVOs;
	}

	/**
	 * Stores the given set as is, so later changes to it show here and a null makes the getter
	 * return null.
	 */
	public void setColumnViolationReportVOs(Set<ColumnViolationReportVO> columnViolationReportVOs) {
		this.columnViolationReportVOs = columnViolationReportVOs;
	}

	public Set<CheckConstraintViolationReportVO> getCheckConstraintViolationReportVOs() {
		return checkConstraintViolationReportVOs;
	}

	public void setCheckConstraintViolationReportVOs(
			Set<CheckConstraintViolationReportVO> checkConstraintViolationReportVOs) {
		this.checkConstraintViolationReportVOs = checkConstraintViolationReportVOs;
	}

	public Set<IndexViolationReportVO> getIndexViolationReportVOs() {
		return indexViolationReportVOs;
	}

	public void setIndexViolationReportVOs(Set<IndexViolationReportVO> indexViolationReportVOs) {
		this.indexViolationReportVOs = indexViolationReportVOs;
	}

	public Set<ForeignKeyConstraintViolationReportVO> getForeignKeyConstraintViolationReportVOs() {
		return foreignKeyConstraintViolationReportVOs;
	}

	public void setForeignKeyConstraintViolationReportVOs(
			Set<ForeignKeyConstraintViolationReportVO> foreignKeyConstraintViolationReportVOs) {
		this.foreignKeyConstraintViolationReportVOs = foreignKeyConstraintViolationReportVOs;
	}

	public Set<UniqueKeyConstraintViolationReportVO> getUniqueKeyConstraintViolationReportVOs() {
		return uniqueKeyConstraintViolationReportVOs;
	}

	public void setUniqueKeyConstraintViolationReportVOs(
			Set<UniqueKeyConstraintViolationReportVO> uniqueKeyConstraintViolationReportVOs) {
		this.uniqueKeyConstraintViolationReportVOs = uniqueKeyConstraintViolationReportVOs;
	}

	@Override
	public String toString() {
		// Lists only the scalar fields, not the nested primary-key report or the sets.
		return "TableViolationReportVO [tableName=" + tableName + ", violationType=" + violationType + ", status="
				+ status + "]";
	}

}
