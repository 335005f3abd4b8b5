package com.ec.upgrade.batch.deployment.model;

import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * This class is used to display the result of comparing the source and target database object
 */
public class AnalysisDbObjectModel {
	/**
	 * Status is a free-form string; no fixed set of values is checked here.
	 */
	private String propertyNameEntry;
	
	private String statusEntry;
	
	private DbObjectType dbObjectType;
	
	/**
	 * Values are stored as given, with no null or blank checks, so any getter may return null.
	 */
	public AnalysisDbObjectModel(String propertyNameEntry, String statusEntry, DbObjectType dbObjectType) {
		this.propertyNameEntry = propertyNameEntry;
		this.statusEntry = statusEntry;
		this.dbObjectType = dbObjectType;
		
	} 
	
	/**
	 * Returns the package/trigger/declared types/views name
	 * 
	 * @return propertyNameEntry packages/triggers/declared types/views name.
	 */
	public String getPropertyNameEntry() {
		return propertyNameEntry;
	}
	/**
	 * Sets the package/trigger/declared types/views name
	 * 
	 * @param propertyNameEntry - The package/trigger/declared types/views name
	 */
	public void setPropertyNameEntry(String propertyNameEntry) {
		this.propertyNameEntry = propertyNameEntry;
	}
	/**
	 * Returns the comparison status of the package/trigger//declared types/views
	 * 
	 * @return statusEntry - The comparison status of the packages/trigger//declared types/views  
	 */
	public String getStatusEntry() {
		return statusEntry;
	}
	/**
	 * Sets the comparison status of the packages/trigger/declared types/view
	 * 
	 * @param statusEntry - The comparison status of the package/trigger/declared types/views
	 */
	public void setStatusEntry(String statusEntry) {
		this.statusEntry = statusEntry;
	}
	/**
	 * Returns the db object type of the package/trigger/views
	 * 
	 * @return dbObjectType - the db object type of the packages/triggers/views
	 */
	public DbObjectType getdbObjectType() {
		return dbObjectType;
	}
	/**
	 * Sets DB object type of the packages/triggers/views
	 * 
	 * @param dbObjectType - The db object type of the packages/triggers/views
	 */
	public void setdbObjectType(DbObjectType dbObjectType) {
		this.dbObjectType = dbObjectType;
	}
	

}
