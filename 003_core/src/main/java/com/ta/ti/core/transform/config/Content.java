package com.ta.ti.core.transform.config;

/**
 * The kind of an element of a group: a fixed-length field, a nested group, or a shared (common)
 * group such as a message header.
 */
public enum Content {
	UNIT, GROUP, COMMON
}
