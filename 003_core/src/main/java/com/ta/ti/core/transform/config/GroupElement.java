package com.ta.ti.core.transform.config;

/**
 * A nested group (the group configuration named by ref), single or repeated as arrayType says.
 */
public class GroupElement extends AbstractElement {

	private final String ref;
	private final ArrayType arrayType;
	private final String arraySize;

	public GroupElement(String name, String property, String ref, ArrayType arrayType, String arraySize) {
		super(Content.GROUP, name, property);
		this.ref = ref;
		this.arrayType = arrayType;
		this.arraySize = arraySize;
	}

	public String getRef() {
		return ref;
	}

	public ArrayType getArrayType() {
		return arrayType;
	}

	public String getArraySize() {
		return arraySize;
	}
}
