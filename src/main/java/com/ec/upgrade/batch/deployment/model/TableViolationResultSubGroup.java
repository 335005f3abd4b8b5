/*
 * Holds a named subgroup of table violation entries, such as columns or indexes, as a raw set, and
 * maps its name to a display label through a fixed table.
 */
package com.ec.upgrade.batch.deployment.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A named subgroup of table violation entries, such as
 *
 * <ul>
 * <li>cnstChecks</li>
 * <li>cnstForeignKeys</li>
 * <li>cnstPrimaryKey</li>
 * <li>cnstUniqueKeys</li>
 * <li>columns</li>
 * <li>indexes</li>
 * </ul>
 *
 */
public class TableViolationResultSubGroup {
	/** Name of the subgroup */
	private String name;

	/** Encapsulated entries */
	private Set entries;

	/**
	 * Labels are looked up by exact, case-sensitive name; the six keys are the subgroup names in
	 * the class comment above.
	 */
	private static Map<String, String> subGroupLabels = new HashMap<String, String>()
	{
		private static final long serialVersionUID = 2158365972652469140L;

		{
			put("cnstChecks", "Check constraints");
			put("cnstForeignKeys", "Foreign key constraints");
			put("cnstPrimaryKey", "Primary key constraints");
			put("cnstUniqueKeys", "Unique key constraints");
			put("columns", "Columns");
			put("indexes", "Indexes");
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set getEntries() {
		return entries;
	}

	public void setEntries(Set entries) {
		this.entries = entries;
	}

	/**
	 * Falls back to the raw name when it has no label, so an unknown subgroup still shows
	 * something; a null name returns null.
	 */
	public String getLabel() {
		if (subGroupLabels.containsKey(this.name)) {
			return subGroupLabels.get(this.name);
		}
		return this.name;
	}
}
