package com.ta.ti.core.transform.config;

/**
 * How a repeated group gets its count: NONE is a single group, FIXED a literal count,
 * ASSIGN_DATA the value of an earlier element of the same group, ASSIGN_COMMON the value of an
 * element of a common group ("commonRef.elementName").
 */
public enum ArrayType {
	NONE, FIXED, ASSIGN_DATA, ASSIGN_COMMON
}
