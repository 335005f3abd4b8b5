/*
 * Lists the kinds of delta package, each with a display description, a code and a flag marking it
 * as an upgrade kind. Static helpers look up a constant by description or list descriptions, in
 * declaration order.
 */
package com.ec.upgrade.batch.deploy.main;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum DeltaPackageType {

	// values and sub-list order is important!
	UPGRADE("Upgrade", "UPGRADE", true), 
	SERVICEPACKPATCHES("Service pack / Patch", "SERVICEPACKPATCHES", true), 
	CONFIGURATION("Configuration", "CONFIGURATION", false);
	
	
	private String description;
	private String code;
	private boolean isUpgrade;
	
	private DeltaPackageType(String description, String code, boolean isUpgrade) {
		this.description = description;
		this.code = code;
		this.isUpgrade = isUpgrade;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * The match is against the description, not the code, and ignores case, so "configuration"
	 * returns CONFIGURATION. Null or unmatched text returns null, so callers must check the
	 * result.
	 */
	public static DeltaPackageType valueOfDescripion(String description) {
		for (DeltaPackageType item : values()) {
			if (StringUtils.equalsIgnoreCase(description, item.description)) {
				return item;
			}
		}
		
		// TODO: consider raising exception
		return null;
	}
	
	/**
	 * values() returns constants in declaration order, so the array is Upgrade, Service pack /
	 * Patch, Configuration.
	 */
	public static String[] getAllDescriptions() {
		List<String> descriptions = new ArrayList<>();
		for (DeltaPackageType item : values()) {
			descriptions.add(item.getDescription());
		}
		
		return descriptions.toArray(new String[descriptions.size()]);
	}
	
	/**
	 * With true this returns Upgrade and Service pack / Patch in that order. With false it returns
	 * only Configuration.
	 */
	public static String[] getDescriptionBy(boolean upgrade) {
		List<String> descriptions = new ArrayList<>();
		for (DeltaPackageType item : values()) {
			if (item.isUpgrade == upgrade) {
				descriptions.add(item.getDescription());
			}
		}
		
		return descriptions.toArray(new String[descriptions.size()]);
	}

}
