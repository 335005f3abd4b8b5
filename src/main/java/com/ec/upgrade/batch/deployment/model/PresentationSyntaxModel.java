/*
 * Turns up to three presentation syntax strings of the form key=value;key=value (delta, target and
 * expected) into table rows, one per key. getTableContent parses each string into its own map,
 * joins their keys, and builds a row holding the three values for each key. A value is blank where
 * a string lacks that key. The parsing maps and the row map are static and are cleared at the
 * start of every call, so they hold only the last call's data.
 */
package com.ec.upgrade.batch.deployment.model;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PresentationSyntaxModel {
	private String propertyName;
	private String targetProperty;
	private String deltaProperty;
	private String expected;
	private static final String SEMICOLON_SEPARATOR = ";";
	private static final String EQUAL_SEPERATOR = "=";
	private static final String BLANCK_STRING = "";
	private static final String PopupWhereOperator = "PopupWhereOperator";
	/**
	 * Rows keyed by property name; the TreeMap makes the returned array sorted by key in natural
	 * string order.
	 */
	private static SortedMap<String, Object> map = new TreeMap<String, Object>();
	private static Map<String, String> deltaPrestSyntaxMap = new HashMap<String, String>();
	private static Map<String, String> targetPrestSyntaxMap = new HashMap<String, String>();
	private static Map<String, String> expectedPrestSyntaxMap = new HashMap<String, String>();

	public PresentationSyntaxModel(String name, String deltaProp, String targetProp, String expected) {
		this.propertyName = name;
		this.deltaProperty = deltaProp;
		this.targetProperty = targetProp;
		this.expected = expected;

	}

	public String getName() {
		return propertyName;
	}

	public String getTargetProp() {
		return targetProperty;
	}

	public String getDeltaProp() {
		return deltaProperty;
	}

	public String getExpected() {
		return expected;
	}

	/**
	 * Null or empty strings are skipped. A later pair with the same key overwrites an earlier one
	 * within the same string. Example: delta A=1;B=2 and target B=3 give rows A with delta 1 and
	 * blank target and expected, and B with delta 2, target 3 and blank expected.
	 */
	public static Object[] getTableContent(String deltaStr, String targetStr, String expectedStr) {
		map.clear();
		deltaPrestSyntaxMap.clear();
		targetPrestSyntaxMap.clear();
		expectedPrestSyntaxMap.clear();
		String key = null;
		String value = null;
		if (deltaStr != null && deltaStr.length() > 0) {
			String[] splitdeltaStr = deltaStr.split(SEMICOLON_SEPARATOR);
			if (splitdeltaStr != null) {
				for (String str : splitdeltaStr) {
					// Only the part after the first equals sign is kept, so a=b=c yields b. A pair
					// with no value, such as a or a=, has no second element, and reading it throws
					// ArrayIndexOutOfBoundsException unless the key is the popup operator.
					String[] KeyValue = str.split(EQUAL_SEPERATOR);
					key = KeyValue[0];
					// the operator value itself is '=', so it is lost by the split
					if (key.equalsIgnoreCase(PopupWhereOperator)) {
						value = EQUAL_SEPERATOR;
					} else {
						value = KeyValue[1];
					}
					if (key != null && value != null) {
						deltaPrestSyntaxMap.put(key, value);
					}

				}
			}
		}
		if (targetStr != null && targetStr.length() > 0) {
			String[] splitTargetStr = targetStr.split(SEMICOLON_SEPARATOR);
			if (splitTargetStr != null) {
				for (String str : splitTargetStr) {
					String[] KeyValue = str.split(EQUAL_SEPERATOR);
					key = KeyValue[0];
					if (key.equalsIgnoreCase(PopupWhereOperator)) {
						value = EQUAL_SEPERATOR;
					} else {
						value = KeyValue[1];
					}
					if (key != null && value != null) {
						targetPrestSyntaxMap.put(key, value);
					}
				}

			}
		}
		if (expectedStr != null && expectedStr.length() > 0) {
			String[] splitExpectedStr = expectedStr.split(SEMICOLON_SEPARATOR);
			if (splitExpectedStr != null) {
				for (String str : splitExpectedStr) {
					String[] KeyValue = str.split(EQUAL_SEPERATOR);
					key = KeyValue[0];
					if (key.equalsIgnoreCase(PopupWhereOperator)) {
						value = EQUAL_SEPERATOR;
					} else {
						value = KeyValue[1];
					}
					if (key != null && value != null) {
						expectedPrestSyntaxMap.put(key, value);
					}
				}

			}
		}
		// Used only for its key set, the union of all three maps' keys, so which map's value wins
		// here does not matter.
		Map<String, String> groupedMap = new HashMap<String, String>();
		groupedMap.putAll(deltaPrestSyntaxMap);
		groupedMap.putAll(targetPrestSyntaxMap);
		groupedMap.putAll(expectedPrestSyntaxMap);
		if (groupedMap != null) {
			for (String s : groupedMap.keySet()) {
				String deltaValue = null;
				String targetValue = null;
				String expectedValue = null;
				if (deltaPrestSyntaxMap != null) {
					deltaValue = deltaPrestSyntaxMap.get(s);
				}
				if (targetPrestSyntaxMap != null && targetPrestSyntaxMap.containsKey(s)) {
					targetValue = targetPrestSyntaxMap.get(s);
				}
				if (expectedPrestSyntaxMap != null && expectedPrestSyntaxMap.containsKey(s)) {
					expectedValue = expectedPrestSyntaxMap.get(s);
				}
				if (deltaValue == null) {
					deltaValue = BLANCK_STRING;
				}
				if (targetValue == null) {
					targetValue = BLANCK_STRING;
				}
				if (expectedValue == null) {
					expectedValue = BLANCK_STRING;
				}
				// Arguments come in the order name, delta, target, expected, matching the
				// constructor.
				PresentationSyntaxModel model = new PresentationSyntaxModel(s, deltaValue, targetValue, expectedValue);
				map.put(s, model);
			}
		}
		return map.values().toArray();
	}
}
