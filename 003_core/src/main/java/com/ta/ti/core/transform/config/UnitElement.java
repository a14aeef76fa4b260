/*
 * Fixed-length field element whose kind is always UNIT. ConfigureLocator builds it from a unit's
 * length attribute.
 */
package com.ta.ti.core.transform.config;

/**
 * A field of length bytes.
 */
public class UnitElement extends AbstractElement {

	private final int length;

	public UnitElement(String name, String property, int length) {
		super(Content.UNIT, name, property);
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
