/*
 * Holds one row of a table comparison: an entry name with its delta, target and expected values as
 * strings. All four are set by the constructor, and only the expected value can be changed
 * afterwards.
 */
package com.ec.upgrade.batch.deployment.model;

/**
 * This class is used to display the comparison result of the source and target database table
 */
public class AnalysisTableModel {
	

	private String nameEntry;
	
	private String deltaEntry;
	
	private String targetEntry;
	
	private String expectedEntry;
	
	
	/**
	 * Arguments come in the order name, delta, target, expected, with the fourth stored as
	 * expectedEntry.
	 */
	public AnalysisTableModel(String nameEntry, String deltaEntry, String targetEntry, String expected) {
		this.nameEntry = nameEntry;
		this.deltaEntry = deltaEntry;
		this.targetEntry = targetEntry;
		this.expectedEntry = expected;
	}
	
	
	public String getNameEntry() {
		return nameEntry;
	}
	public String getDeltaEntry() {
		return deltaEntry;
	}
	
	public String getTargetEntry() {
		return targetEntry;
	}
	
	
	public String getExpectedEntry() {
		return expectedEntry;
	}


	public void setExpectedEntry(String expectedEntry) {
		this.expectedEntry = expectedEntry;
	}
	
	
	
	
	
}
